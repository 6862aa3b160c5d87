/*
 * List adapter for recommended games. getView binds each CGRecommendInfo to a recycled
 * RecommendGameView row, alternates the row backgrounds, starts at most one icon load per item,
 * and picks the button's action from the install state held by DataCenter. Tapping a row opens the
 * detail screen for its position. The download action finds a storage directory, creates the
 * target file, starts a single-thread downloader and adds it to the DataCenter download list; a
 * full SD card is reported through the handler given at construction. updata swaps in the latest
 * DataCenter list and refreshes the view.
 */
package jalvatra.gamehall.app.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.app.tasks.ImageLoadTask;
import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.beans.LocalGameInfo;
import jalvatra.gamehall.sdk.CGHallListActivity;
import jalvatra.gamehall.sdk.ui.ImageLoader;
import jalvatra.gamehall.sdk.view.RecommendGameView;
import jalvatra.gamehall.utils.common.MyLog;
import jalvatra.gamehall.utils.common.Utility;
import jalvatra.gamehall.utils.download.MySingleThreadFileDownloader;
import jalvatra.gamehall.utils.download.SiteInfoBean;
import jalvatra.gamehall.utils.ui.StringUtil;
import cn.egame.terminal.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecommondListAdapter extends BaseAdapter
{
	LayoutInflater mInflater;
	Handler mHandler;
	private ArrayList<CGRecommendInfo> data;

	int maxNum = 50;
	private Context context;
	
	
	boolean flagBusy;
	
	
	public boolean isFlagBusy() {
		return flagBusy;
	}

	public ArrayList<CGRecommendInfo> getData() {
		return data;
	}
 
	public void setData(ArrayList<CGRecommendInfo> data) {
		this.data = data;
	}

	public void setFlagBusy(boolean flagBusy) {
		this.flagBusy = flagBusy;
	}
	@Override
	public int getCount()
	{
		return data.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		// Positions beyond the list yield null, and getView then leaves the row in its reset
		// state.
		if (data.size() > position)
			return data.get(position);
		else
			return null;
	}
	
	public List getCgList()
	{
		return data;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public RecommondListAdapter(Context context, Handler handler, LayoutInflater inflater,  ArrayList<CGRecommendInfo> data)
	{

		mInflater = inflater;
		mHandler = handler;
		this.data = data;
		this.context  = context;
		

	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		final CGRecommendInfo info;
		RecommendGameViewHolder holder;

		
		
		// A new row stores its holder in the view tag. A recycled row is reset first so that no
		// text or icon from its previous item shows.
		if (convertView == null)
		{
			holder = new RecommendGameViewHolder();
			
			convertView = new RecommendGameView(context,1);
			holder.icon =  ((RecommendGameView) convertView).ico;
			holder.name =  ((RecommendGameView) convertView).nameText;
			holder.info = ( (RecommendGameView) convertView).infoText;
			holder.downloadBtn = ((RecommendGameView) convertView).btn;
			holder.listLayout = ((RecommendGameView) convertView).listLayout;
			
			convertView.setTag(holder);
			
		}
		else
		{
			holder = (RecommendGameViewHolder) convertView.getTag();	
			holder.reset();
		}
		
		info = (CGRecommendInfo) getItem(position);
		if (info !=null) {
			holder.listLayout.setOnClickListener(new AppDetailOnClick(context, position));
			holder.name.setText(info.getGameInfo().getGameName());
			

			
			// Even positions get the first background and odd ones the second; for example,
			// position 3 gets products_bg2.png.
			if (position % 2 == 0)
			{
				convertView.setBackgroundDrawable(ImageLoader.fetchDrawable("products_bg1.png"));
			}
			else
			{
				convertView.setBackgroundDrawable(ImageLoader.fetchDrawable("products_bg2.png"));
			}

			if(info.getGameInfo().getIcon()==null)
			{
				// The per-item loading flag stops repeated getView calls for the same item from
				// starting more than one ImageLoadTask. The task receives this adapter, the
				// holder, the icon URL and the position.
				if (!info.isIconLoading())
				{
					ImageLoadTask imageLoadTask = new ImageLoadTask( this);
					imageLoadTask.execute(holder, info.getGameInfo().getIconurl(), position);
					info.setIconLoading(true);
				}
			
			}
			else
			{
				holder.icon.setImageDrawable(info.getGameInfo().getIcon());
			}
			
			String stateDown = "1";
			String stateInstall  = "0";
		
			
			// An installed package takes precedence over a downloaded APK. stateDown stays "1"
			// only when neither record exists, so exactly one of the three branches below sets the
			// button listener.
			LocalGameInfo localGameInfo = DataCenter.getInstance().getInstalledLocalGameInfoByPackageName(info.getGameInfo().getPackageName());
			if (localGameInfo != null)
			{
				 stateInstall = "1";
			}
			else
			{
				localGameInfo = DataCenter.getInstance().getDownloadedNotInstallLocalGameInfoByPkgName(info.getGameInfo().getPackageName());
				if(localGameInfo!=null){
					stateDown = "0";
				}else{
					stateDown = "1";
				}
			}
			
			if("1".equalsIgnoreCase(stateInstall))
			{
				holder.downloadBtn.setText("开始");
				holder.downloadBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						CGHallListActivity.getInstance().startCGHallIntent(info.getGameInfo().getPackageName());						
					}
				});
			}	
			else if("0".equalsIgnoreCase(stateDown))
			{
				holder.downloadBtn.setText("安装");
				
				final String apkPath;
				final String pkgName;
				final LocalGameInfo localInfo;
				String apkPath1 = null;
				String pkgName1 = null;
				if (localGameInfo != null) {
					apkPath1 = localGameInfo.getLocalFilePath();
					pkgName1 =  localGameInfo.getGameInfo().getPackageName();
				} else {
					info.setStateDownload("1");
				}
				// Final copies let the click listener capture the path, package and record as they
				// are at bind time.
				apkPath = apkPath1;
				pkgName = pkgName1;
				localInfo = localGameInfo;
				
				holder.downloadBtn.setOnClickListener( new View.OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
							
						// If the APK is missing or deleted, its downloaded record is dropped from
						// DataCenter and the item is marked for download again.
						if (apkPath !=null && Utility.isExistApkPath(apkPath) ){
							Utility.openFile(context, new File(apkPath),pkgName);
						}
						else
						{
							ToastUtils.showToast(context, "安装文件不存在!");
							DataCenter.getInstance().deleteDownloadedNotInstalledLocalGameInfoByPkgName(pkgName);
							localInfo.setStateDownload("1");
						}
							
					}
				
				});
				
			}	
			else if("1".equalsIgnoreCase(stateDown))
			{
				holder.downloadBtn.setText("下载");
				holder.downloadBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						MyLog.e("Ai", "RecommondListAdapter::getView() downloading:" + info.getGameInfo().getPackageName());
						btnDownloadClicked(mHandler, info);
					}
				});
			}		
		}
	
		
		return convertView;

	}
	
	private void btnDownloadClicked(Handler handler, CGRecommendInfo info)
	{
		
		// A second tap while this item is already downloading does nothing.
		if (DataCenter.getInstance().isDownloading(info)) 
		{
			return;
		}
		
		String fileSize = info.getGameInfo().getFileSize();// 大小为空或不是数字时按0计
		String strLocalDownloadDir = Utility.getAvailablePath(CGHallListActivity.getInstance(), StringUtil.isNum(fileSize) ? Integer.parseInt(fileSize) : 0);
		
		// A null directory means there was no space for the file. The handler is told, and nothing
		// is created.
		if (strLocalDownloadDir == null)
		{
			
			// no local space for the download
			Message msg = Message.obtain();
			msg.what = Utility.WHAT_SDCARD_NO_ENOUGH;
			handler.sendMessage(msg);
			return ;
		}

		String strLatestDownloadURL = info.getDownloadApkURL();
		
	
		// The file name is everything after the last slash; for example, a URL ending in
		// /games/abc.apk gives abc.apk. The directory string is joined to it directly, so it must
		// already end with a separator.
		String strApkName = strLatestDownloadURL.substring(strLatestDownloadURL.lastIndexOf("/") + 1);
		File download_dir = new File(strLocalDownloadDir);
		if (!download_dir.exists()) {
			// A failed mkdirs is only logged. The download stops only if creating or chmodding the
			// file fails next.
			if (!download_dir.mkdirs() ) {
				MyLog.e("Ai", "RecommondListAdapter::btnDownloadClicked():创建文件夹失败");
				
			}
		}
		File f = new File(strLocalDownloadDir+strApkName);
		try {
			f.createNewFile();
		} catch (IOException e) {
			MyLog.e("Ai", "RecommondListAdapter::btnDownloadClicked():创建文件失败");
			e.printStackTrace();
			return ;
		}
		// The file is given mode 644, readable by group and others, before downloading; if that
		// fails, the download is aborted.
		if (!Utility.chmod644(strLocalDownloadDir + strApkName)) {
			MyLog.e("Ai", "RecommondListAdapter::btnDownloadClicked():chmod失败!");
			return;
		}
		
		int method = 1;
		
		SiteInfoBean site = null;
		try {
			site = new SiteInfoBean(info, handler, info.getDownloadApkURL(), strLocalDownloadDir, strApkName, method);
			MySingleThreadFileDownloader fileFetch = new MySingleThreadFileDownloader(site);
			fileFetch.startDown();
			// The downloader is added to the DataCenter list only after startDown returns. Any
			// exception from building or starting it is printed and swallowed, and nothing is
			// registered.
			DataCenter.getInstance().getDownloadList().add(fileFetch);
			MyLog.e("Ai", "aa");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}



	public int getMaxNum() {
		return maxNum;
	}



	public void updata() {
		// A null list from DataCenter leaves the current data in place and skips the refresh.
		ArrayList<CGRecommendInfo>  data = (ArrayList<CGRecommendInfo>) DataCenter.getInstance().getCGRecommendInfoList();
		if (data != null) {
			this.data = data;
		

		notifyDataSetChanged();
		}
	
	}



}
