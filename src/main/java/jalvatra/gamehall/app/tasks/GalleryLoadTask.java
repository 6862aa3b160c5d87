/*
 * Loads a gallery image on a background thread. Parameters are passed as (RecommendGalleryInfo,
 * String path, Integer position). On success the bitmap is stored on the info, shown in the
 * adapter's ImageView at that position, and the adapter is refreshed.
 */
package jalvatra.gamehall.app.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.webkit.URLUtil;
import android.widget.ImageView;

import jalvatra.gamehall.app.adapters.GalleryAdapter;
import jalvatra.gamehall.beans.RecommendGalleryInfo;
import jalvatra.gamehall.utils.common.ImageLoader;

public class GalleryLoadTask extends AsyncTask<Object, Void, Bitmap> {

	GalleryAdapter adapter;
	RecommendGalleryInfo info;
	int position;

	public GalleryLoadTask(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		info = (RecommendGalleryInfo) params[0];
		String path = (String) params[1];

		Bitmap bm = null;
		if (!URLUtil.isHttpUrl(path)) {
			return bm;
		}
		// The position is read only after the URL check, because it is needed only when an image
		// will be shown.
		position = (Integer) params[2];

		bm = ImageLoader.loadImage(path);
		return bm;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			info.setImg(new BitmapDrawable(result));
			ImageView iv = (ImageView) adapter.getItemAtIndex(position);
			iv.setImageDrawable(info.getImg());
			adapter.notifyDataSetChanged();
		}

	}
}
