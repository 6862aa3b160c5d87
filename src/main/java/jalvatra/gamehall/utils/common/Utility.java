/*
 * Static helpers for the game hall app: sizing a ListView to its content and converting between
 * dip and pixels, storing bitmaps as database blobs, reading this package's version, fetching text
 * or JSON over HTTP, and picking a download directory and downloading into it. Download progress
 * goes to the caller's Handler as messages tagged with the WHAT_ codes. A typical install path is
 * getAvailablePath to choose a directory, a download method to fill the file, then openFile to
 * pass it to the system installer and queue an install record. The class also handles uninstall,
 * browser and launcher-shortcut intents, reads an APK's icon through reflection, and returns
 * device identifiers. The constants are its only shared fields; no mutable state is kept between
 * calls, and addShortcut and getApkIcon are instance methods, so they need a Utility object.
 */
package jalvatra.gamehall.utils.common;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.beans.Record;
import jalvatra.gamehall.push.BelnoTecSDK;

import com.belnotec.gamehall.net.engine.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**杂乱的功能函数*/
public class Utility {

	/**
	 * Codes for Message.what sent to a Handler; in this file the download methods send
	 * WHAT_START_DOWN and WHAT_TIP_DOWN_PROGRESS, with the percent in arg1.
	 */
	public static final int WHAT_TIP_UPDATE = 0;
	public static final int WHAT_TIP_FORCE_UPDATE = 1;
	public static final int WHAT_START_DOWN = 2;
	public static final int WHAT_TIP_DOWN_PROGRESS = 3;
	public static final int WHAT_DOWN_END = 4;
	public static final int WHAT_SDCARD_NOT_AVAIL = 5;
	public static final int WHAT_SDCARD_NO_ENOUGH = 6;
	public static final int WHAT_RECOMMEN_NOTIFY = 7;
	public static final int WHAT_DOWNLOAD_ERR = 8;
	// 游戏ID
	public static final String gameID = "122";
	
    /**
     * 判断是否存在指定路径的文件
     * @param strPath 文件路径
     * @return 是否存在
     */
    public static boolean isExistApkPath(String strPath){
        File f = new File(strPath);
        return f.exists();
    }
	
    /**重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的效果，在嵌套使用时起冲突的问题*/
	public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the current layout height is left
        // unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs for both axes, so each row reports its
            // natural height rather than one limited by a parent.
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
            // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers; for example 3 rows of 80px with a 2px divider give 240 + 2 *
        // 2 = 244px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // (listAdapter.getCount() - 1) listView的分隔符数量
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
	
	/**转换像素点到dip,用来适应android不同版本下的显示尺寸问题
	 * @param cx 用来获取当前设备的实际像素密度
	 * @param px 要转换的像素点数值*/
	public static int convertpxTodip(Context cx,int px){
		 float scale  = cx.getResources().getDisplayMetrics().density;
         // Adding 0.5 with the sign of px before the int cast rounds half away from zero; at
         // density 1.5, 100px gives 66.67 + 0.5 = 67.17, so 67.
         return (int) ((px>=0?1:-1) * 0.5f + px / scale);
	}
	
	/**转换dip点到像素,用来适应android不同版本下的显示尺寸问题
	 * @param cx 用来获取当前设备的实际像素密度
	 * @param dip 要转换的dip数值*/
	public static int convertdipTopx(Context cx,int dip){
		 float scale = cx.getResources().getDisplayMetrics().density;
         // Same rounding as convertpxTodip: at density 1.5, 10dip gives 15 + 0.5 = 15.5, so 15,
         // and -3dip gives -4.5 - 0.5 = -5.
         return (int) ((dip>=0?1:-1) * 0.5f + dip * scale);
	}
	
	/**Bitmap转字节流，用于将bitmap存进数据库*/
	public static byte[] bmpToByteArray(final Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// JPEG at quality 100 keeps the most detail JPEG allows, but JPEG holds no alpha
			// channel, so transparency is lost on the way into the database.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] buf = baos.toByteArray();
		return buf;
	}

	/**字节流转Bitmap，用于将数据库中的bitmap读进内存*/
	public static Bitmap cursorToBmp(final Cursor c,final int columnIndex) {
		Bitmap ret = null;
		// A null blob yields a null bitmap, and any decoding exception is swallowed, so callers
		// must handle a null return.
		byte[] data = c.getBlob(columnIndex);
		try {
			if(data!=null)
				ret = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**获取版本标识*/
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// A missing or empty versionName and a failed package lookup both end as "", so
			// callers never get null.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {

		}
		return versionName;
	}
	/**获取版本代码*/
	public static int getAppVersionCode(Context context) {
		int versionCode=0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Stays 0 if the package lookup throws, so 0 means the code could not be read.
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**从web请求一个JSON obj数据*/
	public static JSONObject getJSONObjFromURL(String sURL) {
		MyLog.e("Ai", "Utility::getJSONObjFromURL():"+sURL);
		JSONObject jSonObj = null;
		HttpURLConnection http = null;
		String recvedData;
		
		try {
			URL url;
			url = new URL(sURL);
			http = (HttpURLConnection) url.openConnection();
			http.setDoInput(true);
			http.setDoOutput(true);
			// Reading the content length and then the response code both make the connection; a
			// length of -1 means the server gave no Content-Length.
			int len = http.getContentLength();
			int nRC = http.getResponseCode();
			if (nRC == HttpURLConnection.HTTP_OK) {

				InputStream is = http.getInputStream();
				BufferedInputStream bin = new BufferedInputStream(is);
				boolean toEnd = len < 0;// 没有Content-Length(如chunked)时读到流结束,缓冲区满了就加大
				if (toEnd)
					len = 1024;
				byte[] bytearray = new byte[len];
				int offset = 0;// 读取的偏移量
				int thisBytercv = 0;// 读取的返回值
				// When the length is known the buffer is exactly len bytes and the loop stops once
				// they arrive; when it is unknown the buffer doubles each time it fills, e.g. 1024
				// grows to 2048 with 1024 free, then to 4096 with 2048 free.
				while ((thisBytercv = bin.read(bytearray, offset, len)) != -1) {
					offset += thisBytercv;
					len -= thisBytercv;
					if (len <= 0 && toEnd) {
						bytearray = Arrays.copyOf(bytearray, bytearray.length + offset);
						len = offset;
					} else if (len <= 0)
						break;
				}
				bin.close();
				is.close();
				recvedData = new String(bytearray, 0, offset, "UTF-8");
				jSonObj = new JSONObject(recvedData);// 将请求到的数据转化为jsonobject
				MyLog.e("Ai", "Utility.getJSONObjFromURL() result:" + recvedData);
			} else {
				MyLog.e("Ai", "Utility::getJSONObjFromURL():getResponseCode !=HttpURLConnection.HTTP_OK");
			}
		} catch (Exception e) {
			try{
				// On any exception the caller gets a placeholder object with two empty string
				// fields instead of null; a non-200 response still returns null.
				jSonObj = new JSONObject("{'xx':'','x':''}");
			}catch(JSONException ex){
				ex.printStackTrace();
			}
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}

		return jSonObj;
	}
	
	/**
	 * 从url请求数据
	 * @param sURL 请求的url
	 */
	public static String getResultFromURL(String sURL) {
		Log.e("Ai", "Utility::getResultFromURL1:"+sURL);
		String recvedData = null;
		HttpURLConnection http = null;
		try {
			URL url;
			url = new URL(sURL);
			http = (HttpURLConnection) url.openConnection();
			http.setDoInput(true);
			http.setDoOutput(true);
			int len = http.getContentLength();
			int nRC = http.getResponseCode();
			if (nRC == HttpURLConnection.HTTP_OK) {

				InputStream is = http.getInputStream();
				BufferedInputStream bin = new BufferedInputStream(is);
				boolean toEnd = len < 0;// 没有Content-Length(如chunked)时读到流结束,缓冲区满了就加大
				if (toEnd)
					len = 1024;
				// Unlike getJSONObjFromURL the buffer has 16 spare bytes, but reads are still
				// limited to len, so the reading and growth rules are the same.
				byte[] bytearray = new byte[len + 16];
				int offset = 0;// 读取的偏移量
				int thisBytercv = 0;// 读取的返回值
				while ((thisBytercv = bin.read(bytearray, offset, len)) != -1) {
					offset += thisBytercv;
					len -= thisBytercv;
					if (len <= 0 && toEnd) {
						bytearray = Arrays.copyOf(bytearray, bytearray.length + offset);
						len = offset;
					} else if (len <= 0)
						break;
				}
				bin.close();
				is.close();

				recvedData = new String(bytearray, 0, offset, "UTF-8");
				MyLog.e("Ai", "Utility.getResultFromURL() result:" + recvedData);
			} else {
				MyLog.e("Ai", "Utility::getResultFromURL():getResponseCode !=HttpURLConnection.HTTP_OK");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (http != null) {
				http.disconnect();
			}
		}
		// Null when the response is not 200 or an exception occurs; otherwise the body decoded as
		// UTF-8.
		return recvedData;
	}
	
	/**获取下载需要存放的目录*/
	public static String getAvailablePath(Context context, int fileSize){
		String strLocalDownloadDir;
		
		boolean canDown = false;
		strLocalDownloadDir = "/";
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())&&(getSDcardAvailSpace()*1024l*1024l)>fileSize) {
			strLocalDownloadDir = Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ strLocalDownloadDir;
			strLocalDownloadDir = strLocalDownloadDir
					+ "cghalldownload/";
			canDown = true;
		}

		if (!canDown) {
			// External storage is preferred; the app cache dir is used only when external storage
			// is not mounted or lacks room.
			strLocalDownloadDir = context.getCacheDir()
					.getAbsolutePath();
			long cacheSize = Utility.getAvailableSpace(strLocalDownloadDir)*1024l*1024l;
			strLocalDownloadDir = strLocalDownloadDir + "/";
			if(cacheSize>fileSize)
				canDown = true;
		}
		if (canDown) {
			File dir = new File(strLocalDownloadDir);
			if (!dir.exists()) {
				// A mkdirs failure is only logged and the path is still returned, so the later
				// file write is where it surfaces.
				if(!dir.mkdirs()){
					MyLog.e("Ai",
							"RecommondListAdapter::btnDownloadClicked():"
									+ "创建文件夹失败");
				}
			}
			return strLocalDownloadDir;
		}
		// Null means neither location had more free space than fileSize.
		return null;
	}
	/**使系统改变文件权限：其他用户(安装程序)可读，只有本应用可写*/
	public static boolean chmod644(String fileName) {
		String permission="644";
		String[] command = { "chmod", permission, fileName };
		ProcessBuilder publicapk = new ProcessBuilder(command);
		try {
			// start() launches chmod without waiting, so true means the process was started, not
			// that the mode change succeeded.
			publicapk.start();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**根据路径参数获取具体路径下的可用空间，以M为单位*/
	public static long getAvailableSpace(String path) {
		StatFs statFs = new StatFs(path);
		long blockSize = statFs.getBlockSize();
		long totalBlocks = statFs.getBlockCount();
		long availableBlocks = statFs.getAvailableBlocks();
		// Multiplying before dividing keeps whole blocks exact; e.g. 25600 available blocks of
		// 4096 bytes give 104857600 / 1048576 = 100 MB.
		return (availableBlocks * blockSize / 1024 / 1024);
	}
	
	/**获取SDCard的可用内存，以M为单位*/
	public static long getSDcardAvailSpace() {
		long nAvailaBlock;
		long nSDFreeSize = 0;
		String sDcString = Environment.getExternalStorageState();
		// When external storage is not mounted the method returns 0, which getAvailablePath treats
		// as no room.
		if (sDcString.equals(Environment.MEDIA_MOUNTED)) {
			File pathFile = Environment.getExternalStorageDirectory();

			android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());

			// 获取SDCard上BLOCK总数   
			long nTotalBlocks = statfs.getBlockCount();

			// 获取SDCard上每个block的SIZE
			long nBlocSize = statfs.getBlockSize();

			// 获取可供程序使用的Block的数量   
			nAvailaBlock = statfs.getAvailableBlocks();

			// 获取剩下的所有Block的数量(包括预留的一般程序无法使用的块)
			long nFreeBlock = statfs.getFreeBlocks();

			// 计算SDCard 总容量大小M
			long nSDTotalSize = nTotalBlocks * nBlocSize / 1024 / 1024;

			// 计算 SDCard 剩余大小M
			nSDFreeSize = nAvailaBlock * nBlocSize / 1024 / 1024;
			MyLog.e("Ai", "Utility::nSDFreeSize:"+nSDFreeSize);
		}
		
		// The returned figure uses available blocks, those usable by ordinary apps, not the
		// free-block count that also holds reserved blocks.
		return nSDFreeSize;
	}
	
	/**
	 * 从指定url位置下载文件到toLocalFile指定的文件（包括路径），可带进度条反馈
	 * @param mHandler 用于进度的反馈
	 * @param gameInfo 一个游戏下载信息对象
	 * @param toLocalFile 保存文件的本地路径
	 * 
	 * @return 返回本地文件,服务器返回错误或下载中断时返回null
	 */
	public static File downloadGameAPKtoDownloadDir(final Handler mHandler,final CGRecommendInfo gameInfo,final String toLocalFile) {
		File ret = null;
		int numRead = -1;
		long len = 0;
		int d=0;
		int per=0;
		HttpURLConnection conn= null;
		FileOutputStream fos = null;
		InputStream is = null;
		byte[] buf = new byte[1024];
		try {
			URL url = new URL(gameInfo.getDownloadApkURL());
			conn = (HttpURLConnection) url.openConnection();
			HttpURLConnection.setFollowRedirects(true);
			// -1 here means no Content-Length, which turns off the completeness check after the
			// loop.
			len = conn.getContentLength();
			is = conn.getInputStream();
			MyLog.e("Ai", "Utility::len:"+len+",d"+d);
			if (is != null) {
				ret = new File(toLocalFile);
				fos = new FileOutputStream(ret);
				conn.connect();
				// The target file was already created by the FileOutputStream above, so returning
				// null on a 4xx or 5xx response can leave an empty file behind.
				if(conn.getResponseCode()>=400){
					return null;
				}else{
					while ((numRead = is.read(buf)) > 0) {
						fos.write(buf, 0, numRead);
						d+=numRead;
						//设置进度条
						int tmp = (int)(((float)d/len)*100);
						if(tmp!=per){
							per = tmp;
							Message msg = new Message();
							msg.what = WHAT_TIP_DOWN_PROGRESS;
							msg.arg1 = per;
							// The game info rides in obj so the handler can tell which download
							// the progress belongs to.
							msg.obj = gameInfo;
							mHandler.sendMessage(msg);
						}
						try {
							// A 2ms pause after each 1KB chunk slows the loop and spaces out
							// progress messages.
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// With a known length, a byte count that differs means the connection dropped partway, so
		// the partial file is reported as null.
		if(len>=0&&d!=len){//文件下载不完整(连接中途断开)
			ret = null;
		}

		return ret;
	}
	
	/**
	 * Same flow as downloadGameAPKtoDownloadDir but for any URL: it sends WHAT_START_DOWN once
	 * before reading, progress messages carry no obj, and only IOException is caught.
	 */
	public static File downLoadFile(final Handler mHandler,final String fromHttpUrl,
			final String toLocalFile) {
		File ret = null;
		int numRead = -1;
		long len = 0;
		int d=0;
		int per=0;
		HttpURLConnection conn= null;
		FileOutputStream fos = null;
		InputStream is = null;
		byte[] buf = new byte[1024];
		try {
			URL url = new URL(fromHttpUrl);
			conn = (HttpURLConnection) url.openConnection();
			HttpURLConnection.setFollowRedirects(true);
			len = conn.getContentLength();
			is = conn.getInputStream();
			MyLog.e("Ai", "Utility::len:"+len+",d"+d);
			if (is != null) {
				ret = new File(toLocalFile);
				fos = new FileOutputStream(ret);
				conn.connect();
				if(conn.getResponseCode()>=400){
					return null;
				}else{
					Message msg1 = new Message();
					msg1.what = WHAT_START_DOWN;
					mHandler.sendMessage(msg1);
					while ((numRead = is.read(buf)) > 0) {
						fos.write(buf, 0, numRead);
						d+=numRead;
						//设置进度条
						int tmp = (int)(((float)d/len)*100);
						if(tmp!=per){
							per = tmp;
							Message msg = new Message();
							msg.what = WHAT_TIP_DOWN_PROGRESS;
							msg.arg1 = per;
							mHandler.sendMessage(msg);
						}
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
			ret = null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(len>=0&&d!=len){//文件下载不完整(连接中途断开)
			ret = null;
		}

		return ret;
	}
	
	/**从指定url位置下载文件到toLocalFile指定的文件（包括路径）*/
	public static File downLoadFile(final String fromHttpUrl,
			final String toLocalFile) {
		File ret = null;
		int numRead = -1;
		long len = 0;
		int d=0;
		HttpURLConnection conn= null;
		FileOutputStream fos = null;
		InputStream is = null;
		byte[] buf = new byte[1024];
		try {
			URL url = new URL(fromHttpUrl);
			conn = (HttpURLConnection) url.openConnection();
			HttpURLConnection.setFollowRedirects(true);
			len = conn.getContentLength();
			is = conn.getInputStream();
			MyLog.e("Ai", "Utility::len:"+len+",d"+d);
			if (is != null) {
				ret = new File(toLocalFile);
				fos = new FileOutputStream(ret);
				conn.connect();
				if(conn.getResponseCode()>=400){
					return null;
				}else{
					while ((numRead = is.read(buf)) > 0) {
						fos.write(buf, 0, numRead);
						d+=numRead;
						// Leaves the loop as soon as the expected byte count is reached instead of
						// waiting for end of stream.
						if(d==len){//文件下载完成
							break;
						}
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
			ret = null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Because this check needs d to equal len, a response without Content-Length (len -1)
		// always ends as null, as does an empty body.
		if(d!=len||0==d){//文件下载不完整
			ret = null;
		}
		return ret;
	}
	
	/**
	 * 打开本地的文件
	 * @param cx
	 * @param f
	 * @param apkId
	 */
	public static void openFile(Context cx,File f,String apkId){
		MyLog.e("OpenFile", f.getName());
		
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is needed when cx is not an Activity, as with a service or
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// 设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);
		
		// This MIME type on a file Uri makes the system package installer handle the view intent.
		intent.setDataAndType(Uri.fromFile(f),
				"application/vnd.android.package-archive");
		cx.startActivity(intent);
		//记录安装请求，用于回报平台
		BelnoTecSDK.getInstance().getRecordList().add(new Record(LogUtil.OP_TYPE_INSTALL, apkId+"&marketid="+DataCenter.getInstance().getMetaData(cx, "jalvatra.gamehall.marketId")));
	}
	
	/**
	 * 卸载指定包名的应用
	 * @param apkId
	 */
	public static void uninstall(Context cx,String apkId){
		//这里包名一定要写对
		Uri packageURI = Uri.parse("package:" + apkId);
		// ACTION_DELETE with a package: Uri opens the system uninstall prompt for that package,
		// which only works if apkId matches the installed package name.
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		cx.startActivity(uninstallIntent);
	}
	
	/**
	 * 用Intent让系统打开外部浏览器浏览固定的游戏页面，gameURL参数不使用
	 * @param cx
	 */
	public static void openURL(Context cx,String gameURL){
		// gameURL is ignored; the browser always opens this fixed address.
		Uri uri = Uri.parse("http://game.189.cn");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		cx.startActivity(it);
	}
	
	/**
	 * 获取当前手机本地的mac地址
	 * @return
	 */
	public static String getLocalMacAddress(Context cx) {
		String mac = "";
		try {
			WifiManager wifi = (WifiManager) cx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// An empty or missing MAC is replaced by the current time in milliseconds, so the
			// value is unique per call but not stable; an exception (e.g. no Wi-Fi service)
			// returns "".
			mac = info.getMacAddress();
			if(mac==null||mac.trim().length()==0 ){
				mac = String.valueOf(System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}
	
	/**删除快捷方式*/
    public static void delShortcut(Context cx) {
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        String title=null;
        try {
            final PackageManager pm = cx.getPackageManager();   
            // If the label lookup fails the title stays null and the broadcast goes out with a
            // null shortcut name.
            title = pm.getApplicationLabel(pm.getApplicationInfo(cx.getPackageName(),PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
        }
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        //意图
        Intent launcherIntent = cx.getPackageManager().getLaunchIntentForPackage(cx.getPackageName());
        // The launcher matches the shortcut to remove by its name and the intent it opens, so this
        // intent should match the one used when the shortcut was added.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        cx.sendBroadcast(shortcut);
    }
    
	/**判断是否创建了快捷方式*/
    public static boolean hasShortcut(Context cx) {
        boolean isInstallShortcut = false;
        final ContentResolver cr = cx.getContentResolver();
        String title=null;
        try {
            final PackageManager pm = cx.getPackageManager();   
            title = pm.getApplicationLabel(pm.getApplicationInfo(cx.getPackageName(),PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
        }
        final String AUTHORITY ;
        
        // Launcher settings moved authorities at API level 8, so older devices are queried under
        // the first name and newer ones under the second.
        if(Build.VERSION.SDK_INT < 8 ){
             AUTHORITY = "com.android.launcher.settings";
        }else{
             AUTHORITY = "com.android.launcher2.settings";
        }
        
        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY+ "/favorites?notify=true");

        // Any favorites row whose title equals this app's label counts as an installed shortcut.
        Cursor c = cr.query(CONTENT_URI, null, "title=?", new String[] {title}, null);
        if (c != null && c.getCount() > 0) {
            isInstallShortcut = true;
        }
        return isInstallShortcut;
    }
    
    /**
     * Instance method, unlike most helpers here; name and icon are resource ids resolved through
     * context.
     */
    public void addShortcut(Context context,int name,int icon) {
    	//创建快捷方式的intent广播 
    	Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
    	// 快捷方式的名称     
    	shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,context.getString(name)); 
    	//创建快捷方式按钮是否重复    //如果等于false,那么按钮只能被创建1次 
    	//如果等于true,那么按钮可以被创建N次
    	shortcut.putExtra("duplicate", false); 
    	//快捷方式的操作动作//操作是启发一个intent 
    	//这里设置程序的启动Action对象类名，这里的ClassName类必须是启动程序包名+启动时调用的Activity
    	ComponentName comp = new ComponentName(context.getPackageName(), "com.valsaren.guandan.guandan");
    	// The shortcut starts ACTION_MAIN on a fixed activity class name under this app's package,
    	// so that class has to exist in the package.
    	shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp)); 
    	//快捷方式的图标 
    	Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, icon); 
    	// ShortcutIconResource refers to the icon by package and resource id instead of passing a
    	// bitmap.
    	shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource); 
    	//发送广播出去 
    	
    	context.sendBroadcast(shortcut);
		
	}
    
	/**
	 * 读取apk的图标
	 * @param archiveFilePath apk路径
	 * @return null 路径错误或其它
	 */
	public Drawable getApkIcon(Context mContext,String archiveFilePath) {
		Resources pRes = null;
		String PATH_PackageParser = "android.content.pm.PackageParser";
		String PATH_AssetManager = "android.content.res.AssetManager";
		try {
			// PackageParser and the AssetManager constructor are not public API, so they are
			// reached by reflection and any missing member lands in the catch, returning null.
			Class pPackageParser = Class.forName(PATH_PackageParser);
			Class pAssetManager = Class.forName(PATH_AssetManager);
			Constructor pPkgParser_Ctor = pPackageParser
					.getConstructor(new Class[] { String.class });
			Object pkgParser = pPkgParser_Ctor
					.newInstance(new Object[] { archiveFilePath });
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			Method pParsePackage_meth = pPackageParser.getDeclaredMethod(
					"parsePackage", new Class[] { File.class, String.class,
							DisplayMetrics.class, int.class });
			// Flags 0 parses the APK with default options to get its ApplicationInfo, which holds
			// the icon resource id.
			Object pkgParserPkg = pParsePackage_meth.invoke(pkgParser,
					new Object[] { new File(archiveFilePath), archiveFilePath, metrics, 0 });
			Field appInfoFld = pkgParserPkg.getClass().getDeclaredField(
					"applicationInfo");
			ApplicationInfo info = (ApplicationInfo) appInfoFld
					.get(pkgParserPkg);
			Object pAssetMg = pAssetManager.newInstance();
			Method pAssetMg_mtd = pAssetManager.getDeclaredMethod(
					"addAssetPath", new Class[] { String.class });
			// Pointing a fresh AssetManager at the APK path lets the Resources built below resolve
			// ids from that APK rather than this app.
			pAssetMg_mtd.invoke(pAssetMg, new Object[] { archiveFilePath });
			Constructor pRes_Ctor = Resources.class
					.getConstructor(new Class[] { pAssetMg.getClass(),
							mContext.getResources().getDisplayMetrics().getClass(),
							mContext.getResources().getConfiguration().getClass() });
			// Display metrics and configuration come from this app, so the icon is chosen for the
			// current screen density and locale.
			pRes = (Resources) pRes_Ctor
					.newInstance(new Object[] { pAssetMg,
							mContext.getResources().getDisplayMetrics(),
							mContext.getResources().getConfiguration() });
			if (info != null) {
				// An icon id of 0 means the APK declares no icon, so null is returned.
				if (info.icon != 0) {
					return pRes.getDrawable(info.icon);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static int getSystemVersion() {
	    return Build.VERSION.SDK_INT;
	}
	/**
	 * 获取IMEI
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// These telephony getters need the phone-state permission and return what TelephonyManager
		// reports, which is null when the identifier is unavailable.
		String IMEI= telephonyManager.getDeviceId();
		return IMEI;
	}
	/**
	 * 获取IMSI
	 * @param context
	 * @return
	 */
	public static String getIMSI(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The subscriber id comes from the SIM, so with no SIM present there is no value to
		// return.
		String IMSI=telephonyManager.getSubscriberId();
		return IMSI;
	}
	/**
	 * 获取ICCID
	 * @param context
	 * @return
	 */
	public static String getICCID(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM serial number is read with the same permission and is likewise absent without a
		// SIM.
		String ICCID=telephonyManager.getSimSerialNumber();
		return ICCID;
	}
}
