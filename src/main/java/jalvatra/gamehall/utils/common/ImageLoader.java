package jalvatra.gamehall.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络加载图片（图标、热点图、截图），在后台线程中调用
 */
public class ImageLoader {

	/** 下载并解码图片，失败时返回null */
	public static Bitmap loadImage(String sURL) {
		Bitmap bmp = null;
		HttpURLConnection http = null;
		try {
			http = (HttpURLConnection) new URL(sURL).openConnection();
			http.setDoInput(true);
			if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = http.getInputStream();
				bmp = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
			MyLog.e("Ai", "ImageLoader.loadImage():" + sURL + " " + e);
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
		return bmp;
	}
}
