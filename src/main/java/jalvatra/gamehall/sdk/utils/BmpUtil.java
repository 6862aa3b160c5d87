/*
 * Decodes images from classpath resources or from the app's assets into Bitmaps, BitmapDrawables
 * or NinePatchDrawables. Resource methods open streams with Class.getResourceAsStream. Asset
 * methods open through the AssetManager, print any IOException and return null.
 */
package jalvatra.gamehall.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

public class BmpUtil {
	public static NinePatchDrawable decodeSrcDrawable9P(Resources res, Class clz,
			String path) {

		InputStream input = clz.getResourceAsStream(path);
		Bitmap bmp = BitmapFactory.decodeStream(input);
		// The chunk holds the stretch regions and is present only when the image was compiled as a
		// nine-patch. The empty Rect sets the padding to zero.
		byte[] chunk = bmp.getNinePatchChunk();
		NinePatchDrawable dw9p = new NinePatchDrawable(res, bmp, chunk,
				new Rect(), null);
		return dw9p;
	}

	public static Bitmap decodeSrcBitmap(Resources res, Class clz, String path) {

		InputStream input = clz.getResourceAsStream(path);
		Bitmap bmp = BitmapFactory.decodeStream(input);
		return bmp;
	}

	public static Drawable decodeAssetDrawable(Context context, String path) {
		Drawable dw = null;
		try {
			Bitmap temp = BitmapFactory.decodeStream(context.getAssets().open(
					path));
			// Passing Resources lets the drawable scale the bitmap for the display density.
			dw = new BitmapDrawable(context.getResources(), temp);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dw;
	}

	public static NinePatchDrawable decodeAssetDrawable9P(Context context,
			String path) {
		NinePatchDrawable dw9p = null;
		try {
			Bitmap bmp = BitmapFactory.decodeStream(context.getAssets().open(
					path));
			// As with resources, the chunk comes only from an asset compiled as a nine-patch.
			byte[] chunk = bmp.getNinePatchChunk();
			dw9p = new NinePatchDrawable(context.getResources(), bmp, chunk,
					new Rect(), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dw9p;
	}

	/**
	 * Returns null when the asset cannot be opened.
	 */
	public static Bitmap decodeAssetBitmapd(Context context, String path) {
		Bitmap temp = null;
		try {
			temp = BitmapFactory.decodeStream(context.getAssets().open(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return temp;
	}
}
