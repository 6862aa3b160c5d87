/*
 * Pager adapter for the recommendation gallery. The constructor builds one full-stretch ImageView
 * for each entry in the DataCenter gallery list, and the pager methods attach and detach those
 * prebuilt views by position. An entry without a loaded image shows the hall logo while a
 * GalleryLoadTask fetches the image in the background; the task is given the entry, its image URL
 * and its index. Tapping an image opens its target URL in a viewer when that URL is http or https.
 */
package jalvatra.gamehall.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.app.tasks.GalleryLoadTask;
import jalvatra.gamehall.beans.RecommendGalleryInfo;
import jalvatra.gamehall.sdk.CGHallListActivity;
import jalvatra.gamehall.sdk.ui.ImageLoader;
import jalvatra.gamehall.utils.common.MyLog;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends PagerAdapter   {

	
	List<View> arrView = new ArrayList<View>();
	Context context;
	
	public GalleryAdapter( Context context  ) {
		this.context = context;
		int i = 0;
		for(RecommendGalleryInfo gInfo :  DataCenter.getInstance().getCGRecommendGalleryList() )
		{
			 ImageView iv = new ImageView(context);
			 iv.setScaleType(ImageView.ScaleType.FIT_XY);
			 if(gInfo.getImg()==null)
			 {
				 iv.setImageDrawable(ImageLoader.fetchDrawable("cghall_logo.png"));
				 GalleryLoadTask task = new GalleryLoadTask(this); 
				 // The index i matches the view's position in arrView, because every entry
				 // increments it whether or not it needed loading.
				 task.execute(gInfo, gInfo.getImgHref() , i  );
			 }
			 else
			 {
				 iv.setImageDrawable( gInfo.getImg());
			 }
			 i++;
			 iv.setTag(gInfo);
			 iv.setOnClickListener(new View.OnClickListener() {
				
				 
				@Override
				public void onClick(View v) {
					RecommendGalleryInfo gInfo = (RecommendGalleryInfo) v.getTag();
					// Other URL schemes are only logged. The VIEW intent is started through the
					// list activity's instance, not through the adapter's context.
					if (URLUtil.isHttpUrl(gInfo.getToURL()) || URLUtil.isHttpsUrl(gInfo.getToURL())) {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(gInfo.getToURL()));
						CGHallListActivity.getInstance().startActivity(intent);
					}
					 MyLog.e("Ai", gInfo.getToURL() +"");
				}
			});
			 arrView.add(iv);
		}
		
	}

	 public View  getItemAtIndex(int index){
	 		// Returns null past the end instead of throwing.
	 		if (index >= arrView.size())
	 		    return null;
	 			return arrView.get(index);
	 }
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		 ((ViewGroup) container).removeView(arrView.get(position));
		
	}

	@Override
	public void finishUpdate(View arg0) {
		
	}

	@Override
	public int getCount() {
		// The size is read from the live list, while arrView is fixed in the constructor, so the
		// list must keep the length it had then.
		return DataCenter.getInstance().getCGRecommendGalleryList().size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		 ((ViewGroup) container).addView(arrView.get(position), 0);
		return arrView.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View)object); 
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
		
	}




	
	

}
