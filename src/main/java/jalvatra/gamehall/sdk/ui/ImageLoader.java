/*
 * Loads images bundled as classpath resources into Drawables, either as they are or resized. Scale
 * decodes a Bitmap, then stretches it to the width and height returned by M.W and M.H for the
 * original dimensions.
 */
package jalvatra.gamehall.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import jalvatra.gamehall.sdk.utils.M;

import com.belnotec.gamehall.net.engine.LogUtil;

import java.io.InputStream;

public class ImageLoader {
	/**
	 * The path resolves through clz's resource lookup, so a path without a leading slash is
	 * relative to clz's package. A missing resource, decoding error or OutOfMemoryError is logged
	 * and yields null.
	 */
	public static Drawable fetchDrawable(Class clz, String path) {
		Drawable d = null;
		try (InputStream input = clz.getResourceAsStream(path)) {
			d = BitmapDrawable.createFromStream(input, path);
		} catch (Exception e) {
			LogUtil.error("[ERR]", "fetchDrawable: " + e);
		} catch (OutOfMemoryError ee) {
			LogUtil.error("[ERR]", "fetchDrawable: " + ee);
		}
		return d;
	}
	
	/**
	 * Same as the Class overload, but paths resolve relative to ImageLoader's own package.
	 */
	public static Drawable fetchDrawable(String path) {
		Drawable d = null;
		try (InputStream input = ImageLoader.class.getResourceAsStream(path)) {
			d = BitmapDrawable.createFromStream(input, path);
		} catch (Exception e) {
			LogUtil.error("[ERR]", "fetchDrawable: " + e);
		} catch (OutOfMemoryError ee) {
			LogUtil.error("[ERR]", "fetchDrawable: " + ee);
		}
		return d;
	}
	
	public static Drawable Scale(String path)
	{
		Bitmap bmp = null;
		try (InputStream input = ImageLoader.class.getResourceAsStream(path)) {
			bmp = BitmapFactory.decodeStream(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Covers a missing resource or unreadable image data, before any width is read from the
		// bitmap.
		if (bmp == null)
			return null;
		
		Drawable d = null;
		int bmp_w = bmp.getWidth();
		int bmp_h = bmp.getHeight();
		
		int w = M.W(bmp_w);
		int h = M.H(bmp_h);
		
		// Each axis gets its own factor, so the aspect ratio may change; e.g. a 200x100 bitmap
		// with W giving 300 and H giving 150 scales by 1.5 on both axes.
		float scaleWight = ((float)w)/bmp_w;
		float scaleHeight = ((float)h)/bmp_h;
		Matrix matrix = new Matrix();  
		matrix.postScale(scaleWight, scaleHeight);
        // The filter flag set to true applies bilinear smoothing while resampling.
        Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmp_w, bmp_h,matrix, true); 
		d = new BitmapDrawable(newbmp);
		return d;
	}
}
