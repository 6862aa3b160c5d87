package jalvatra.gamehall.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.beans.LocalGameInfo;
import jalvatra.gamehall.sdk.ui.ImageLoader;
import jalvatra.gamehall.sdk.utils.M;
import jalvatra.gamehall.sdk.view.AppDetailView;
import jalvatra.gamehall.utils.common.MyLog;
import jalvatra.gamehall.utils.common.Utility;
import jalvatra.gamehall.utils.download.MySingleThreadFileDownloader;
import jalvatra.gamehall.utils.download.SiteInfoBean;
import jalvatra.gamehall.utils.ui.StringUtil;
import cn.egame.terminal.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class AppDetailActivity extends Activity implements OnClickListener,OnItemSelectedListener,OnItemClickListener{
	TextView tvDesc,tvUpdate;
	ProgressBar progressBar;
	JSONObject descJSON;
	ImageView ivIcon;
	Button backBtn,downBtn;
	Gallery detailGallery,detailBigGallery;
	DetailGalleryAdapter galleryAdapter;
	ArrayList<String> imgUrls;
	LinearLayout viewGroup;
	AppDetailView appDetailView;
	DetailBigGalleryAdapter  galleryBigAdapter;
	CGRecommendInfo info=null;
	LocalGameInfo installedLocalInfo=null;
	LocalGameInfo downloadLocalInfo=null;
	int itemIndex;
	View desc_View;
	/**
	 * 介绍请求网络
	 */
	private Handler netHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			progressBar.setVisibility(View.GONE);
			desc_View.setVisibility(View.VISIBLE);
			
			// When the request returns null, only the spinner is hidden and the description view
			// is shown. No images or dots are set up.
			if(descJSON!=null){
				String strDesc=descJSON.optString("introduction");
				// This replaces the introduction text set earlier in onCreate with the one from
				// the network.
				tvDesc.setText(strDesc);

				imgUrls=new ArrayList<String>();
				try {
					JSONArray jsArrimgUrls=descJSON.getJSONArray("images");
					// Image URLs are added in reverse of the JSON order. Both galleries and the
					// dot row are indexed by this list.
					for(int i=jsArrimgUrls.length()-1;i>=0;i--){
						JSONObject urlObj=(JSONObject) jsArrimgUrls.get(i);
						imgUrls.add(urlObj.optString("imagename"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				galleryAdapter= new DetailGalleryAdapter(AppDetailActivity.this);
				detailGallery.setAdapter(galleryAdapter);
				viewGroup.setVisibility(View.VISIBLE);

				addGroupView();

				galleryBigAdapter= new DetailBigGalleryAdapter(AppDetailActivity.this);
				detailBigGallery.setAdapter(galleryBigAdapter);
				
			}
		}

	};
	/**
	 * 图片请求网络
	 */
	Handler imgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Both adapters exist before any image loads, because loaders start only from getView
			// after netHandler has set the adapters.
			galleryBigAdapter.notifyDataSetChanged();
			galleryAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * icon图标加载
	 */
	Handler iconHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ivIcon.setImageBitmap((Bitmap) msg.obj);
			// The icon is cached on the game info, so a later visit uses getIcon and skips the
			// download.
			info.getGameInfo().setIcon(new BitmapDrawable((Bitmap) msg.obj));
		}
	};
	
	ArrayList<DetailGalleryHold> imgHolderList=new ArrayList<AppDetailActivity.DetailGalleryHold>();
	
	/**
	 * One holder per position for the full-screen gallery. getView returns the same ImageView for
	 * a position instead of using convertView.
	 */
	public HashMap< Integer,  DetailGalleryHold > bigHolds=new HashMap<Integer, DetailGalleryHold>();
	
	public HashMap< Integer,  DetailGalleryHold > holds=new HashMap<Integer, DetailGalleryHold>();
	
	/**
	 * Decoded images are shared by both adapters and keyed by list position. It is synchronized
	 * because loader threads write to it while the UI thread reads it.
	 */
	public Map< Integer,  Bitmap > bitMaps=Collections.synchronizedMap(new HashMap<Integer, Bitmap>());

	int index=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		appDetailView=new  AppDetailView(AppDetailActivity.this);
		setContentView(appDetailView);
		Intent intent=getIntent();
		if(intent==null){
			finish();
		}
		else{
			String gameId = intent.getStringExtra("gameId");
			if(gameId !=null){
				// If no entry matches gameId, itemIndex keeps its previous value of 0 and the
				// first entry is shown.
				int i =0;
				for ( CGRecommendInfo info : DataCenter.getInstance().getCGRecommendInfoList()) {
					if(gameId.equalsIgnoreCase(info.getGameInfo().getGameId())){
						itemIndex = i;
						break;
					}
					i++;
				}
			}else{
				itemIndex =intent.getIntExtra("itemIndex", 0);
			}
			if(DataCenter.getInstance().getCGRecommendInfoList().size()==0){
				
				finish();
				
			}else{
				
			
				info=DataCenter.getInstance().getCGRecommendInfoList().get(itemIndex);
			
				desc_View= appDetailView.detail_desc_info;
				tvUpdate=appDetailView.detail_tv_updatetime;
				tvUpdate.setText(info.getUpdateTime());
				viewGroup= appDetailView.viewGroup ;
				TextView updateTitle=appDetailView.detail_tv_udatetitle;
				if(StringUtil.isEmpty(info.getUpdateTime())){
					updateTitle.setVisibility(View.INVISIBLE);
					tvUpdate.setVisibility(View.INVISIBLE);
				}
				
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						info=DataCenter.getInstance().getCGRecommendInfoList().get(itemIndex);
						String gameId=info.getGameInfo().getGameId();
						descJSON=Utility.getJSONObjFromURL("http://intro.example/ajax_data/GetGameIntro.ashx?gameid="+gameId);
						Message msg=netHandler.obtainMessage();
						msg.obj=descJSON;
						msg.sendToTarget();
					}
				}).start();
				progressBar= appDetailView.detail_progress;
				ivIcon= appDetailView.detail_id_ico;
	
				TextView tvName= appDetailView.detail_tv_name;
				TextView tvDownTimes= appDetailView.detail_ti_downtimes;
				tvDesc= appDetailView.detail_tv_desc;
	
				TextView tvFileSize= appDetailView.detail_tv_size;
				TextView tvVersionName= appDetailView.detail_tv_versionname;
	
				if(info==null){
					finish();
				}
				else{
					if(info.getGameInfo().getIcon()!=null){
						ivIcon.setImageDrawable(info.getGameInfo().getIcon());
					}
					else{
						new IconImgLoader().loadImg(info.getGameInfo().getIconurl());
					}
					ivIcon.setScaleType(ScaleType.FIT_CENTER);
					tvName.setText(info.getGameInfo().getGameName());
					tvDownTimes.setText(info.getDownTimes());
	                if(info.getIntroduction()==null||info.getIntroduction().trim().equals(""))
	                	tvDesc.setText("暂无简介");
	                else
					    tvDesc.setText(info.getIntroduction());
					tvVersionName.setText(info.getGameInfo().getVersionName());
					String strSize="";
					int fileByteSize=0;
					try
					{
						fileByteSize=Integer.valueOf(info.getGameInfo().getFileSize());
						// A size below 1 MiB shows as whole KB, e.g. 524288 bytes gives "512KB".
						// From 1048576 bytes it shows one decimal of MB, e.g. 1572864 gives
						// "1.5MB". A size that is not a number leaves the label empty.
						float sM=fileByteSize/1048576.0f;
						int sK=fileByteSize/1024;
						if(sM<1)
							strSize=sK+"KB";
						else
						{
							DecimalFormat format = new DecimalFormat("#.0");
							strSize=format.format(sM)+"MB";
						}
					}
					catch(Exception e)
					{
						
					}
					tvFileSize.setText(strSize);
					backBtn=appDetailView.detail_back;
					backBtn.setOnClickListener(this);
				
					downBtn=appDetailView.detail_download;
					detailGallery= appDetailView.detail_gallery;
					detailGallery.setOnItemSelectedListener(AppDetailActivity.this);
					detailGallery.setOnItemClickListener(AppDetailActivity.this);
	
					// scale relative to a 480x800 design size
					float xRate=DataCenter.getInstance().getW()/480.0f;
					float yRate=DataCenter.getInstance().getH()/800.0f;
					// The larger of the two ratios against the 480x800 design size sets the
					// gallery height. For example, 720x1280 gives 1.5 and 1.6, so the height is
					// 640 px.
					float rate=xRate>yRate?xRate:yRate;
					int w=(int)(300*rate);
					int h=(int)(400*rate);
					LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,h);
					detailGallery.setLayoutParams(params2);
					ViewParent parent=detailGallery.getParent();
					parent.requestLayout();
	
					detailBigGallery=appDetailView.detail_big_gallery;
					LayoutParams  params3 =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					detailBigGallery.setLayoutParams(params3);
					detailBigGallery.setOnItemClickListener(AppDetailActivity.this);
	
				
					String stateDown="1";
				    String stateInstall="0";
					LocalGameInfo localGameInfo=DataCenter.getInstance().getInstalledLocalGameInfoByPackageName(info.getGameInfo().getPackageName());
					
					// Installed takes priority. Otherwise, stateDown is "0" when a downloaded, not
					// yet installed copy is found, and "1" when none is.
					if(localGameInfo !=null){
						stateInstall="1";
					}else{
						localGameInfo=DataCenter.getInstance().getDownloadedNotInstallLocalGameInfoByPkgName(info.getGameInfo().getPackageName());
			
						if(localGameInfo !=null){
							stateDown="0";
						}
						else{
							stateDown="1";
						}
			
					}
					if("1".equalsIgnoreCase(stateInstall)){
						//已安装
						downBtn.setText("开始");
						downBtn.setOnClickListener(new View.OnClickListener() {
						
							@Override
							public void onClick(View v) {
								CGHallListActivity.getInstance().startCGHallIntent(info.getGameInfo().getPackageName());
							}
						});
					}else if("0".equalsIgnoreCase(stateDown)){
					 //已下载
						downBtn.setText("安装");
						final  String apkPath;
						final  String packageName;
						 final LocalGameInfo localInfo;
						if(localGameInfo !=null){
							apkPath = localGameInfo.getLocalFilePath();
						    packageName =localGameInfo.getGameInfo().getPackageName();
						    localInfo=localGameInfo;
						 }else{
							 apkPath = null;
						     packageName =null;
							 localInfo=null;
							 info.setStateDownload("1");//标记为未下载
						}
						downBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(apkPath != null && Utility.isExistApkPath(apkPath)){
									Utility.openFile(AppDetailActivity.this,new File(apkPath),packageName);
								}else{
									// The file is gone, so the downloaded record is dropped and
									// the game is marked as not downloaded.
									ToastUtils.showToast(AppDetailActivity.this, "安装文件不存在!");
									DataCenter.getInstance().deleteDownloadedNotInstalledLocalGameInfoByPkgName(packageName);
									localInfo.setStateDownload("1");
								}
							}
						});
					}else if("1".equalsIgnoreCase(stateDown)){
						//未下载
						downBtn.setText("下载");

						downBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MyLog.e("GameHall","RecommondListAdapter::getView() downloading:"+info.getGameInfo().getPackageName());
								btnDownloadClicked(CGHallListActivity.getInstance().handler,info);	
							}
						});
					}//下载按钮结束
				}
			}
		}
		
	}

	private void addGroupView(){
			// One dot per image, in the same order as the gallery. The first is filled because the
			// gallery starts at position 0.
			for(int i=0;i<imgUrls.size();i++){  
				ImageView iv=new ImageView(AppDetailActivity.this); 
				LinearLayout.LayoutParams ivParams=new LinearLayout.LayoutParams(
						M.W(10),M.H(10)); 
				ivParams.setMargins(M.W(2),
						M.H(10),
						M.W(2), M.H(2));
				iv.setLayoutParams(ivParams);  
				if (i == 0) {
					iv.setBackgroundDrawable(ImageLoader.fetchDrawable("pointfill.png"));  
				}else {
					iv.setBackgroundDrawable(ImageLoader.fetchDrawable("point.png"));  
				}  
				viewGroup.addView(iv);   
			} 
	}
	
	@Override
	public void onClick(View v) {
		if(v==tvDesc){
			ImageView im=appDetailView.detail_text_arrow;
			float centerX=im.getWidth()/2.0f;
			float centerY=im.getHeight()/2.0f;
			Animation rotateAnimation;
			// The description toggles between a fixed height of 100 px and WRAP_CONTENT. The arrow
			// turns 180 degrees when collapsed, and setFillAfter keeps it turned.
			if(tvDesc.getLayoutParams().height==LayoutParams.WRAP_CONTENT){
				tvDesc.getLayoutParams().height=100;
				rotateAnimation=new RotateAnimation(0, 180.0f, centerX, centerY); 
			}
			else
			{
				tvDesc.getLayoutParams().height=LayoutParams.WRAP_CONTENT;
				rotateAnimation=new RotateAnimation(180.0f, 0, centerX, centerY); 
			}

			rotateAnimation.setDuration(300);
			rotateAnimation.setFillAfter(true);
			im.startAnimation(rotateAnimation);
			// The height is changed on the existing LayoutParams object, so a layout pass must be
			// requested for the change to take effect.
			ViewParent parent=tvDesc.getParent();
			parent.requestLayout();
		}else if(v==backBtn){
			finish();
		}
	}

	private void btnDownloadClicked(Handler handler,CGRecommendInfo info){
		// Repeat taps while a download for this game is already running start nothing.
		if(DataCenter.getInstance().isDownloading(info)){
			return;
		}
		String fileSize=info.getGameInfo().getFileSize();// 大小为空或不是数字时按0计
		String strLocalDownloadDir=Utility.getAvailablePath(this,
				StringUtil.isNum(fileSize)?Integer.parseInt(fileSize):0);
		// A null path means no storage has room. The list activity's handler is told to report it,
		// and no file is created.
		if(strLocalDownloadDir==null){
			Message msg=Message.obtain();
			msg.what=Utility.WHAT_SDCARD_NO_ENOUGH;// notifysdcardFull
			handler.sendMessage(msg);
		}else{
			String strLatestDownloadURL=info.getDownloadApkURL();
			// The file name is the text after the last '/' of the URL, e.g. ".../x/game.apk" gives
			// "game.apk".
			String apkName=strLatestDownloadURL.substring(strLatestDownloadURL.lastIndexOf("/")+1);
			File dir=new File(strLocalDownloadDir);
			if(!dir.exists()){
				if(!dir.mkdirs())
					MyLog.e("GameHall","RecommondListAdapter::btnDownloadClicked():创建文件夹失败");
			}
			// The directory string is joined to the file name with no separator added, so the path
			// from getAvailablePath must already end in one.
			File file=new File(strLocalDownloadDir+apkName);
			try {
				file.createNewFile();
			} catch (IOException e) {
				MyLog.e("GameHall","RecommondListAdapter::btnDownloadClicked():创建文件失败");
				e.printStackTrace();
				return;
			}
			// If the permission change fails, only a log entry is written and no download starts.
			if(!Utility.chmod644(strLocalDownloadDir+apkName))
			{
				MyLog.e("GameHall","RecommondListAdapter::btnDownloadClicked():chmod失败!");
			}else{
				try{
					SiteInfoBean bean=new SiteInfoBean(info,handler, info.getDownloadApkURL(),
							strLocalDownloadDir, apkName,1);  
					MySingleThreadFileDownloader fileFetch = new MySingleThreadFileDownloader(bean);  
					fileFetch.startDown();
					// The downloader is added to the shared list after startDown has been called.
					DataCenter.getInstance().getDownloadList().add(fileFetch);
					MyLog.e("GameHall","aa");
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("onItemSelected", "onItemSelected="+position);
		// index holds the previous selection. Its dot is cleared and its thumbnail dimmed before
		// the new position is marked.
		DetailGalleryHold hold=holds.get(index);
		
		ImageView v=(ImageView) viewGroup.getChildAt(index);
		ImageView v1=(ImageView) viewGroup.getChildAt(position);
		v.setBackgroundDrawable(ImageLoader.fetchDrawable("point.png"));  
		v1.setBackgroundDrawable(ImageLoader.fetchDrawable("pointfill.png"));  
		if(hold!=null){
			hold.imgView.setAlpha(64);
		}
		ImageView iv=holds.get(position).imgView;
		if(iv!=null)
			iv.setAlpha(255);
		
		index=position;
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a thumbnail opens the full-screen gallery at the same position. Tapping the
		// full-screen image closes it and moves the thumbnail gallery to match.
		if(parent==detailGallery){
			detailBigGallery.setVisibility(View.VISIBLE);
			detailBigGallery.setSelection(position);
			galleryBigAdapter.notifyDataSetChanged();
		}else if(parent==detailBigGallery){
			detailBigGallery.setVisibility(View.GONE);
			detailGallery.setSelection(position);
		}
	}


	public void onBackPressed() {
		// The first back press closes the full-screen viewer, and only the next one leaves the
		// activity.
		if(detailBigGallery.getVisibility()==View.VISIBLE){
			detailBigGallery.setVisibility(View.GONE);
			detailGallery.requestLayout();
		}else{
			super.onBackPressed();
		}
		
	}

	class DetailGalleryAdapter extends BaseAdapter { 
		int mGalleryItemBackground; 
		private Context mContext; 
		public DetailGalleryAdapter(Context context) {
			mContext = context;
		} 
		public int getCount() {
			return imgUrls.size();
		} 
		public Object getItem(int position) { 
			return position; 
		} 
		public long getItemId(int position) { 
			return position; 
		} 
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("getView", "position="+position);
			DetailGalleryHold hold;
			ImageView iv;
			// Each position builds its ImageView once and then reuses it. New thumbnails start
			// dimmed at alpha 64, and only the selected one is raised to 255.
			if(holds.get(position)==null){
				hold=new DetailGalleryHold();
				iv = new ImageView(mContext); 
				iv.setAlpha(64);
				hold.imgView=iv;
				hold.imgUrl=imgUrls.get(position);
				hold.position=position;
				if(bitMaps.get(position)==null){
					new DetailImgLoader(hold).loadImg();
				}
				else{
					hold.bitmap=bitMaps.get(position);
				}
				holds.put(position, hold);
			}
			else{
				hold=holds.get(position);
				iv=hold.imgView;
			}
			float xRate=DataCenter.getInstance().getW()/480.0f;
			float yRate=DataCenter.getInstance().getH()/800.0f;
			// Thumbnails use the smaller ratio, unlike the gallery height in onCreate. For
			// example, 720x1280 gives a width of 450 px.
			float rate=xRate>yRate?yRate:xRate;
			int w=(int)(300*rate);
			int h=(int)(140*rate);
			iv.setLayoutParams(new Gallery.LayoutParams(w, LayoutParams.MATCH_PARENT));
			if(hold.bitmap!=null){
				iv.setImageBitmap(hold.bitmap); 
			}
			

			return iv; 
		} 

		public ArrayList<DetailGalleryHold> getImgHolderList() {
			return imgHolderList;
		}

	}

	class DetailGalleryHold{
		public ImageView imgView=null;
		public Bitmap bitmap=null;
		public String imgUrl=null;
		public boolean isDowned=false;
		public	Integer position=null;
		
	}

	class DetailImgLoader {
		DetailGalleryHold mHolder;
		public DetailImgLoader(DetailGalleryHold holder){ 
			mHolder=holder;
			// Only holders that started a download are listed here. onDestroy recycles bitmaps
			// from this list alone.
			imgHolderList.add(holder);
		}
		public void loadImg(){
			new Thread(new Runnable() {
				@Override
				public void run() {
					mHolder.bitmap=jalvatra.gamehall.utils.common.ImageLoader.loadImage(mHolder.imgUrl);
					bitMaps.put(mHolder.position, mHolder.bitmap);
					Message msg=imgHandler.obtainMessage();
					msg.sendToTarget();
				}
			}).start();
		}
	}
	
	class IconImgLoader {

		public void loadImg(final String imgURL){
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap=jalvatra.gamehall.utils.common.ImageLoader.loadImage(imgURL);
					Message msg=iconHandler.obtainMessage();
					msg.obj=bitmap;
					msg.sendToTarget();
				}
			}).start();
		}
	}
	
	class DetailBigGalleryAdapter extends BaseAdapter { 
		int mGalleryItemBackground; 
		private Context mContext; 
		public DetailBigGalleryAdapter(Context context) {
			mContext = context;
		} 
		public int getCount() {
			return imgUrls.size();
		} 
		public Object getItem(int position) { 
			return position; 
		} 
		public long getItemId(int position) { 
			return position; 
		} 
		public View getView(int position, View convertView, ViewGroup parent) {
			DetailGalleryHold hold;
			ImageView iv;
			if(bigHolds.get(position)==null){
				hold=new DetailGalleryHold();
				iv = new ImageView(mContext); 
				hold.imgView=iv;
				hold.imgUrl=imgUrls.get(position);
				hold.position=position;
				if(bitMaps.get(position)==null){
					new DetailImgLoader(hold).loadImg();
				}
				else{
					hold.bitmap=bitMaps.get(position);
				}
				bigHolds.put(position, hold);
			}	
			else{
				hold=bigHolds.get(position);
				iv=hold.imgView;
			}
			iv.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_XY); 
			if(hold.bitmap!=null){
				iv.setImageBitmap(hold.bitmap); 
			}
			return iv; 
		} 

		public ArrayList<DetailGalleryHold> getImgHolderList() {
			return imgHolderList;
		}
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are recycled only after both galleries stop using them. Any later draw of these
		// images would fail.
		for(DetailGalleryHold holder:imgHolderList){
			if(holder.bitmap!=null)
				holder.bitmap.recycle();
		}
		super.onDestroy();
	}
}
