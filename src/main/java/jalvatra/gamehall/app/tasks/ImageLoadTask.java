/*
 * Fetches a game icon on a background thread. Parameters are (RecommendGameViewHolder, String
 * path, Integer position). On the UI thread, the bitmap becomes the icon of the recommendation at
 * that adapter position, and the adapter is refreshed.
 */
package jalvatra.gamehall.app.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import jalvatra.gamehall.app.adapters.RecommendGameViewHolder;
import jalvatra.gamehall.app.adapters.RecommondListAdapter;
import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.utils.common.ImageLoader;

public class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

	RecommondListAdapter adapter;
	RecommendGameViewHolder mHolder;
	int position;

	public ImageLoadTask(RecommondListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		mHolder = (RecommendGameViewHolder) params[0];
		String path = (String) params[1];
		position = (Integer) params[2];

		Bitmap bm = ImageLoader.loadImage(path);

		return bm;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {

			// The item is looked up again by position when loading ends, so if the list changed
			// meanwhile the icon goes to whichever item sits there now.
			CGRecommendInfo cinfo = (CGRecommendInfo) adapter.getItem(position);
			if (cinfo != null) {
				cinfo.getGameInfo().setIcon(new BitmapDrawable(result));
				adapter.notifyDataSetChanged();
			}
		}
	}
}
