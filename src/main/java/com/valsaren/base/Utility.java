/*
 * Static helpers for an Android game client: list and pixel sizing, app version lookup, plain HTTP
 * fetches, storage-space checks, device identifiers, network-state flags, and a background
 * content-update pipeline. In that pipeline, downloadLuaFromWeb, downloadPicFromWeb and
 * downloadTxtFromWeb each fetch a JSON manifest and call downLoadFile for every entry that needs
 * fetching, writing into temp/ under getDownLoadDir. When each download ends, downLoadFileRet
 * moves the file into lua/, pic/ or txt/ through CopyTempDirToOtherDir. For lua files it also
 * counts completions against downLoadMap, then writes version.json and raises the finish flag.
 * createDownLoadDir has to run first so those target folders exist. downLoadFileEx is a separate,
 * synchronous downloader that reports progress through Handler messages.
 */
package com.valsaren.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valsaren.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility 
{
	public static final String gameID = "39";
	/**
	 * Message.what codes. Of these, downLoadFileEx sends WHAT_TIP_DOWN_PROGRESS, WHAT_DOWN_END and
	 * WHAT_DOWNLOAD_ERR, with arg1 holding a percentage from 0 to 100.
	 */
	public static final int WHAT_TIP_UPDATE = 0;
	public static final int WHAT_TIP_FORCE_UPDATE = 1;
	public static final int WHAT_START_DOWN = 2;
	public static final int WHAT_TIP_DOWN_PROGRESS = 3;
	public static final int WHAT_DOWN_END = 4;
	public static final int WHAT_SDCARD_NOT_AVAIL = 5;
	public static final int WHAT_SDCARD_NO_ENOUGH = 6;
	public static final int WHAT_DOWNLOAD_ERR = 7;
	public static final int WHAT_CLICK_TO_UPDATE = 8;
    /**
     * Base address for the lua manifest and files. Keys are appended directly after the trailing
     * slash, for example "version.json".
     */
    public static final String LUA_UPDATE_URL = "http://updates.example/ddz/lua/";
	private static final String LANDLORD_DIR = "/landlord/";
	/**
	 * Bytes written so far by downLoadFileEx, also used as the Range start offset. It is a single
	 * static value that each call resets to 0 at entry.
	 */
	private static long compeleteSize = 0;
	
	/**
	 * Lua files whose manifest value differs from the local version.json, as key to value. It is
	 * filled completely before any download starts, and its size is the target that
	 * downLoadFileRet counts toward.
	 */
	public static Map<String,String> downLoadMap   = new HashMap<String,String>();
	/**
	 * Incremented under the downLoadFileRet lock for each lua file that downloads successfully. It
	 * is reset to 0 at the start of each lua update.
	 */
	public static int m_nDownLoadLuaFileCount = 0;
	/**
	 * Becomes true either when the manifest shows nothing to update, or after every queued lua
	 * file has succeeded and version.json has been rewritten. A failed file leaves it false for
	 * that round.
	 */
	public static boolean m_bDownLoadLuaFileFinish = false;
	/**
	 * Raw remote manifest text. It is saved as lua/version.json only once all queued lua files
	 * succeed, so after a partial update the next run still sees the old values and queues the
	 * unfinished files again.
	 */
	public static String m_strJsonVersionRemote = "";
	/**
	 * Written by the background thread in isNetworkAvailable and synchronously by isWifiAvailable.
	 * It stays false until one of them has run.
	 */
	public static boolean _isNetworkAvailable = false;  //网络是否可用
	/**
	 * Set only by isWifiAvailable: true for an active Wi-Fi network, false for an active mobile
	 * one, and left unchanged for any other type.
	 */
	public static boolean _isWifiAvailable = false;
    /**
     * Sums the measured height of every row plus the dividers between them and forces that height
     * on the ListView, so all rows are laid out at full size, e.g. inside a scrolling parent.
     * Three 40px rows with a 2px divider give 120 + 2*2 = 124.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) 
    {        
        ListAdapter listAdapter = listView.getAdapter();         
        if (listAdapter == null) 
        {
            // pre-condition
            return;
        }
        
        int totalHeight = 0;    
        int len = listAdapter.getCount();    
        for (int i = 0; i < len; i++)
        {   
            // A null convertView makes the adapter build a fresh row each time. measure(0, 0)
            // passes UNSPECIFIED specs so the row reports its natural height, and
            // getMeasuredHeight is only valid after a measure call.
            View listItem = listAdapter.getView(i, null, listView);         
            listItem.measure(0, 0);          
            totalHeight += listItem.getMeasuredHeight();     
        }  
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list of n rows has n-1 dividers between them.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));        
        listView.setLayoutParams(params);
    }
    /**
     * Divides pixels by the display density and rounds half away from zero by adding ±0.5 before
     * the int cast truncates. At density 1.5, 46px gives 30.67+0.5 → 31, and -46px gives
     * -30.67-0.5 → -31.
     */
    public static int convertpxTodip(Context context, int px)
    {
    	float scale = context.getResources().getDisplayMetrics().density;
    	return (int) ((px >= 0?1:-1) * 0.5f + px / scale);
    }
    /**
     * Same rounding in the other direction. At density 1.5, 10dip gives 15+0.5 → 15 and 11dip
     * gives 16.5+0.5 = 17.0 → 17.
     */
    public static int convertdipTopx(Context context, int dip)
    {
    	float scale = context.getResources().getDisplayMetrics().density;
    	return (int) ((dip >= 0?1:-1) * 0.5f + dip * scale);
    }
    /**
     * Encodes as JPEG at quality 100, so any alpha channel is lost. Closing a
     * ByteArrayOutputStream does not discard its buffer, so toByteArray still returns the encoded
     * bytes.
     */
    public static byte[] bmpToByteArray(Bitmap bmp)
    {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try
		{
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return bos.toByteArray();
    }
    /**
     * Decodes an image stored as a blob in the given column. A null blob (data.length throws
     * inside the try) or a decode failure yields null, and decodeByteArray itself returns null for
     * bytes it can't decode.
     */
    public static Bitmap cursorToBmp(Cursor c, int column)
    {
    	byte[] data = c.getBlob(column);
    	Bitmap bitmap = null;
    	try
    	{
    		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    	}
    	catch (Exception e)
    	{
    		bitmap = null;
    	}
    	return bitmap;
    }
	
	/**
	 * Reads versionName from this app's PackageInfo. Returns "" when the name is null or empty or
	 * the lookup throws.
	 */
	public static String getAppVersionName(Context context)
	{ 
		String versionName = ""; 
		try 
		{ 
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0); 
			versionName = pi.versionName; 
			if(versionName == null || versionName.length() <= 0)
			{ 
				return ""; 
			} 
		} 
		catch(Exception e)
		{ 
			Log.e("VersionInfo", "Exception", e); 
		}
		return versionName;
	}
	/**
	 * Returns versionCode from this app's PackageInfo, or 0 when the lookup throws.
	 */
	public static int getAppVersionCode(Context context)
	{
		int ver = 0;
		try
		{ 
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0); 
			ver = pi.versionCode;
			System.out.printf("getAppVersionCode : version = ",ver);
		} 
		catch(Exception e)
		{ 
			Log.e("VersionInfo", "Exception", e); 
		}
		return ver;
	}
	
	/**
	 * Fetches a URL and returns the body decoded as UTF-8. Returns "" for a non-200 status or any
	 * exception. The connection is disconnected in finally on every path.
	 */
	static public String getResultFromURL(String sURL)
	{
		HttpURLConnection http = null;
		java.io.InputStream is;
		try
		{
			Log.e("Ai",sURL);
			String strResult = "";
			java.net.URL url = new java.net.URL(sURL);
			http = (HttpURLConnection)url.openConnection();
			http.setDoInput(true);
			http.setDoOutput(true);
			
			// getResponseCode sends the request. Only an HTTP 200 body is read.
			if(http.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				is = http.getInputStream();
				BufferedInputStream bif = new BufferedInputStream(is);
				byte result[] = new byte[2048];
				int i = 0;
				// Reads one byte at a time into a growing array and decodes only after the whole
				// body is in, so a multi-byte UTF-8 character is never split across reads.
				while(true)
				{
					int j = bif.read();
					if(j == -1)
						break;
					// Doubles capacity when full: after 2048 bytes the array grows to 4096, then
					// 8192, and so on.
					if(i == result.length)
						result = Arrays.copyOf(result, i * 2);
					result[i] = (byte)j;
					i++;
				}
				bif.close();
				is.close();
				// Only the first i bytes are filled. The rest of the array is unused capacity.
				strResult = new String(result, 0, i, "UTF-8");
				
				Log.e("Ai", "Utility.getResultFromURL() result:"+strResult);
			}
			else
			{
				Log.e("Ai", "getResultFromURL():getResponseCode !=HttpURLConnection.HTTP_OK");
			}
			
			return strResult;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			 if( null != http ) http.disconnect(); 
		}
		return "";
	}
	/**
	 * Same fetch as getResultFromURL with a 4056-byte starting buffer. A non-200 status or any
	 * exception returns the marker "netexception*" instead of "", so callers can tell a failure
	 * apart from an empty body.
	 */
	static public String getResultFromURL2(String sURL)
	{
		HttpURLConnection http = null;
		java.io.InputStream is;
		String strResult = "";
		try
		{
			Log.e("Ai",sURL);
			java.net.URL url = new java.net.URL(sURL);
			http = (HttpURLConnection)url.openConnection();
			http.setDoInput(true);
			http.setDoOutput(true);
			
			if(http.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				is = http.getInputStream();
				BufferedInputStream bif = new BufferedInputStream(is);
				byte result[] = new byte[4056];
				int i = 0;
				while(true)
				{
					int j = bif.read();
					if(j == -1)
						break;
					if(i == result.length)
						result = Arrays.copyOf(result, i * 2);
					result[i] = (byte)j;
					i++;
				}
				bif.close();
				is.close();
				strResult = new String(result, 0, i, "UTF-8");
				
				System.out.println("Utility.getResultFromURL() result:"+strResult);
			}
			else
			{
				Log.e("Ai", "getResultFromURL():getResponseCode !=HttpURLConnection.HTTP_OK");
				return "netexception*";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "netexception*";
		}
		finally
		{
			if( null != http ) http.disconnect(); 
		}
		return strResult;
	}
	
	/**
	 * Returns the available block count divided by 1024; the block size only appears in the logs.
	 * For example, 262144 free blocks give 256. Callers in this file multiply the result by
	 * 1024*1024 and compare it with byte counts.
	 */
	static public long getAvailableSpace(String rootDir)   
	{    
		StatFs sf = new StatFs(rootDir);    
		long blockSize = sf.getBlockSize();
	    long blockCount = sf.getBlockCount();    
	    long availCount = sf.getAvailableBlocks();    
	    Log.e("Ai","block大小:"+ blockSize+",block数目:"+ blockCount+",总大小:"+blockSize*blockCount/1024 + "KB");
	    Log.e("Ai","可用的block数目：:"+ availCount+",可用大小:"+ availCount*blockSize/1024 + "KB"); 
	    return availCount/1024;
	}    
   
	//SD卡可用大小，单位是MB 
	static public long getSDcardAvailSpace()   
	{    
		long nSDFreeSize=0;
		long nTotalBlocks=0;
	    long nBlocSize=0;
	    long nAvailaBlock=0;
	    long nFreeBlock=0;
	    String sDcString=Environment.getExternalStorageState(); 
	    if(sDcString.equals(Environment.MEDIA_MOUNTED))
	    {     // 取得sdcard文件路径     
	    	File pathFile = Environment.getExternalStorageDirectory();
	    	StatFs statfs = new StatFs(pathFile.getPath());
	    	
	    	
	    	// 获取SDCard上BLOCK总数     
	    	nTotalBlocks = statfs.getBlockCount();

	    	// 获取SDCard上每个block的SIZE    	 
	    	nBlocSize = statfs.getBlockSize();  
	    	
	    	// 获取可供程序使用的Block的数量   
	    	nAvailaBlock = statfs.getAvailableBlocks();
	    	 
	    	// 获取剩下的所有的Block的数量(包括预留的一般程序无法使用的Block)    	 
	    	nFreeBlock = statfs.getFreeBlocks();  
	    	
	    	// 计算TOTAL在sd卡大小   
	    	long nSDTotalSize = (nTotalBlocks * nBlocSize)/1024/1024;    
	    	
	    	// 计算可使用的sd卡大小      
	    	nSDFreeSize = (nAvailaBlock * nBlocSize)/1024/1024;     
	    	
	    	Log.e("Ai","getSDcardAvailSpace nSDFreeSize:"+nSDFreeSize+"MB");
	    }
	    return nSDFreeSize;   
	}  
	/**
	 * Probes a URL's Content-Length. Returns -1 when the server sends no length and 0 on
	 * IOException, so callers comparing lengths treat both as a mismatch with a real file.
	 */
	public static int getFileLength(String strUrl)
	{
		HttpURLConnection conn = null;
		int length = 0;
		try
		{
		 URL url = new URL(strUrl);
		 conn = (HttpURLConnection) url.openConnection();
		 // Asks for the body without compression, so the reported length is the raw byte size of
		 // the file rather than a gzip size or a missing length.
		 conn.setRequestProperty("Accept-Encoding", "identity");
		 length = conn.getContentLength();
		 String strLog = "取文件长度 URL = "+ strUrl + " 文件长度是 ： " + length;
		 Log.v("Ai", strLog);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return 0;
		}
		finally
		{
			if( null != conn ) conn.disconnect();
		}
		return length;
	}
	/**
	 * Issues a GET with the Apache client and returns the body with all line breaks removed, since
	 * readLine strips them and nothing is put back. The status code isn't checked, and an
	 * exception returns "". Bytes are decoded with the platform default charset.
	 */
	public static String getStringFromUrl(String url)
	{
		HttpClient client = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		HttpGet myget = new HttpGet(url);
		try { 
			HttpResponse response = client.execute(myget);
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String s = reader.readLine();
			while( s != null)
			{
				builder.append(s);
				s = reader.readLine();
			}
		} catch (Exception e) {
			Log.v("Ai", "getStringFromUrl false");
			e.printStackTrace();
			return "";
		}
		return builder.toString();
	}
	public static boolean isNeedDownLoadFile(String url,String fileName)
	{
		int webFileLength = getFileLength(url);
		return true;
	}
	/**
	 * Starts one worker thread per call and returns at once; the outcome arrives later through
	 * downLoadFileRet(localName, ok). localName is relative to getDownLoadDir, such as
	 * "temp/x.lua". The length probe at the top runs on the caller's thread before the worker
	 * starts.
	 */
	public static void downLoadFile(final String httpUrl, final String localName)
	{
		final int fileLength = getFileLength(httpUrl);
		final String fullPath = getDownLoadDir() + localName;
		new Thread(new Runnable() 
		{
			public void run() 
			{	
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream out = null;
				// The parent folder is everything before the last slash. It is created if missing,
				// and a creation failure is reported as a failed download.
				String toLocalDir = fullPath.substring(0, fullPath.lastIndexOf("/"));
			    File dir = new File(toLocalDir);
			    if (!dir.exists()) 
			    {
			        if (!dir.mkdirs()) 
			        {
			        	downLoadFileRet(localName,false);
			        	return;
			        }
			    }
			    int d = 0;
			    long len = 0;
			    try
			    {
				    URL url = new URL(httpUrl);
					conn = (HttpURLConnection) url.openConnection();
					len = conn.getContentLength();
					int per = 0;
					// Converts getAvailableSpace's result to bytes by multiplying by 1 MiB and
					// compares it with Content-Length. An unknown length (-1) always passes this
					// check.
					long size = getAvailableSpace(toLocalDir);
					size = size*1024 * 1024;//byte
					if(size < len)
					{
						Log.v("Ai", "downLoadFile sdcard no space,  availSpace = " + size + "fileLength = "+len);
						downLoadFileRet(localName,false);
						return;
					}
					is = conn.getInputStream();
					Log.e("Ai", "len:"+len+",d"+d);
					if (is == null)
					{
						downLoadFileRet(localName,false);
						return;
					}
					File file = new File(fullPath);
					out = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					conn.connect();
					if (conn.getResponseCode() >= 400)
					{
						downLoadFileRet(localName,false);
					}
					else 
					{
						while (true) 
						{
							int numRead = is.read(buf);
							// At end of stream with a known length, the loop just exits and
							// finally decides. With an unknown length (-1), len becomes the bytes
							// read, so the d == len test below reports success. For example, 3000
							// bytes read with no length gives len = 3000.
							if (numRead <= 0) 
							{
								if (len >= 0)
								{
									break;
								}
								len = d; // 没有文件长度时读完即为下载完成
							} 
							else 
							{
								out.write(buf, 0, numRead);
								d += numRead;
								int temp = (int) (((float) d / len) * 100);
								if (temp != per) 
								{
									per = temp;
								}
							}
							// 下载完成
							if (d == len) 
							{
								Log.v("Ai", "下载文件完成");
								downLoadFileRet(localName,true);
								break;
							}
							try
							{
								// Each read moves at most 1024 bytes and each pass sleeps at least
								// 5 ms. That limits the loop to about 200 reads, roughly 200 KB,
								// per second.
								Thread.sleep(5);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
				finally
				{
					// Any exit where the written count differs from the expected length, including
					// an IOException or a stream that ends early, is reported as a failure.
					if (d != len)
					{
						downLoadFileRet(localName,false);
					}
					try
					{
						if (out != null)
						{
							out.close();
						}
						if (is != null)
						{
							is.close();
						}
						if (conn != null)
						{
							conn.disconnect();
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	/**
	 * Synchronized because many download threads call it and it updates m_nDownLoadLuaFileCount
	 * and may write version.json. The extension is everything after the first dot, so
	 * "temp/main.lua" gives "lua", while "temp/ui.main.lua" gives "main.lua", which matches no
	 * branch and is left in temp/.
	 */
	private static synchronized void downLoadFileRet(String fileName,boolean isSucceed)
	{
		// 文件下载成功以后将文件从后台下载临时目录拷到正常目录
		int fileExtPosStart = fileName.indexOf(".");
		String fileExt= fileName.substring(fileExtPosStart+1,fileName.length()); 
		// On failure it only logs. The lua counter isn't advanced, so the finish flag stays false
		// for this round.
		if(!isSucceed)
		{
			Log.v("Ai", "文件下载失败 : " + fileName);
			
			return;
		}
		Log.v("Ai", "文件下载成功 ： " +fileName);
		if(fileExt.equals("lua"))
		{
			m_nDownLoadLuaFileCount++;
			CopyTempDirToOtherDir(fileName,"lua");
			// Since downLoadMap is filled before any download starts, its size is final here.
			// version.json is written before the flag is set, so anyone who sees the flag also
			// sees the new version file.
			if(m_nDownLoadLuaFileCount == downLoadMap.size())
			{
				Log.v("Ai", "所有LUA文件下载成功: ");
				WriteVersionJsonToStorage(m_strJsonVersionRemote);
				m_bDownLoadLuaFileFinish = true;
			}
		}
		else if(fileExt.equals("jpg")||fileExt.equals("jpeg")||fileExt.equals("png"))
		{
			CopyTempDirToOtherDir(fileName,"pic");
		}
		else  if(fileExt.equals("json")||fileExt.equals("txt"))
		{
			CopyTempDirToOtherDir(fileName,"txt");
		}
	}
	/**
	 * Downloads synchronously on the caller's thread, so it must not run on the UI thread. Results
	 * go to the handler: WHAT_TIP_DOWN_PROGRESS as the percentage rises, then exactly one of
	 * WHAT_DOWN_END or WHAT_DOWNLOAD_ERR. Bytes are written at a Range offset given by
	 * compeleteSize.
	 */
	public static void downLoadFileEx(Handler handler, final String httpUrl,final String localPath)
	{
		Log.v("Ai","downLoadFileEx start");
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		RandomAccessFile randomAccessFile = null;

		long fileSize = -1;
		int curPercent = 0;
		compeleteSize = 0;
		File localfile = new File(localPath);
		if (localfile.exists())
		{
			// The file is deleted before its length is read, so the new File reports 0 and
			// compeleteSize stays 0. The Range header therefore asks for the whole body.
			localfile.delete();

			localfile = new File(localPath);
			compeleteSize = localfile.length();
			Log.v("Ai","toLocalFile "+localPath + " compeleteSize:"+compeleteSize);
		}
		int webFileLength = getFileLength(httpUrl);
		Log.v("Ai","webFileLength = "+webFileLength + " localfile.length() = "+localfile.length());
		// With the local file gone its length is 0. This early WHAT_DOWN_END at 100% is taken when
		// the probe returns 0, which getFileLength also returns on IOException.
		if(webFileLength == localfile.length())
		{
			localfile.length();
			Message message = Message.obtain();
			message.what = WHAT_DOWN_END;
			message.arg1 = 100;
			Log.e("Ai"," webFileLength == localfile.length()");
			handler.sendMessage(message);
			return;
		}
		try
		{
			URL url = new URL(httpUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			Log.v("Ai","Utility.downLoadFileEx before httpConnection compeleteSize = " + compeleteSize);
			// Only a connect timeout of 5000 ms is set. Reads have no timeout here.
			httpConnection.setConnectTimeout(5 * 1000);
			Log.v("Ai","Utility.downLoadFileEx after setConnectTimeout");
			// 设置请求方式
			httpConnection.setRequestMethod("GET");
			Log.v("Ai","Utility.downLoadFileEx after setRequestMethod");
			// 以Keep-Alive保持长请求
			httpConnection.setRequestProperty("Connection", "Keep-Alive");
			Log.v("Ai","Utility.downLoadFileEx after setRequestProperty");
			// 设置断点续传
			// Range 头域可以请求实体的一个或者多个子范围
			httpConnection.setRequestProperty("RANGE", "bytes=" + compeleteSize + "-");
			Log.v("Ai","Utility.downLoadFileEx after setRequestProperty RANGE bytes=  "+compeleteSize);
			// 响应代码
			int responseCode = httpConnection.getResponseCode();
			Log.v("Ai","Utility.downLoadFileEx after getResponseCode");
			// A status of 400 or higher returns at once. finally still runs, and because fileSize
			// is still -1 it cannot match the file length, so WHAT_DOWNLOAD_ERR is sent.
			if (responseCode >= 400)
			{
				Log.e("Ai", "err: responseCode:"+responseCode);
				return;
			}
			Log.v("Ai","Utility.downLoadFileEx 111");
			// 获取实体内容长度
			long contentLen = httpConnection.getContentLength();
			Log.e("Ai", "remain contentLength:"+contentLen);
			// 获取文件总长度
			fileSize = contentLen + compeleteSize;
			Log.e("Ai", "FileSize:"+fileSize);

			// In "rwd" mode each write of file content is synced to the device. seek puts the
			// first write at the resume offset.
			randomAccessFile = new RandomAccessFile(localfile, "rwd");
			randomAccessFile.seek(compeleteSize);
			is = httpConnection.getInputStream();
			byte[] buffer = new byte[4096];// 每次下载4096B
			int length = 0;
			while ((length = is.read(buffer)) != -1)
			{
				// 写入到文件中
				randomAccessFile.write(buffer, 0, length);
				compeleteSize += length;
				// 进度条百分比
				int compeletePercent =(int)(((float)compeleteSize / fileSize) * 100f);
				if (curPercent < compeletePercent)
				{
					curPercent = compeletePercent;
					Message message = Message.obtain();
					message.what = WHAT_TIP_DOWN_PROGRESS;
					message.arg1 = curPercent;
					handler.sendMessage(message);
				}
			}
			// With an unknown length, whatever arrived counts as the whole file, so finally sees
			// matching sizes.
			if (contentLen == -1)
			{
				fileSize = compeleteSize; // 没有内容长度时读完即为下载完成
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();

			Message message = Message.obtain();
			Log.v("Ai", "catch (Exception e)  WHAT_DOWNLOAD_ERR");
			message.what = WHAT_DOWNLOAD_ERR;
			message.arg1 = curPercent;
		}
		finally
		{
			Log.e("Ai", " downLoadFileEx finally");
			// Runs on every exit after the early-length check, including exceptions and the 400+
			// return. Success is judged only by comparing the expected size with the bytes now on
			// disk.
			if(fileSize == localfile.length())
			{
				Message message = Message.obtain();
				message.what =  WHAT_DOWN_END;
				message.arg1 = curPercent;
				Log.e("Ai", "finallied download succeed");
				handler.sendMessage(message);
			}
			else
			{
				Log.v("Ai", "finally WHAT_DOWNLOAD_ERR");
				Message message = Message.obtain();
				message.what = WHAT_DOWNLOAD_ERR;
				message.arg1 = curPercent;
				handler.sendMessage(message);
			}
			try
			{
				if (is != null)
				{
					is.close();
				}
				if (randomAccessFile != null)
				{
					randomAccessFile.close();
				}
				if (httpConnection != null)
				{
					httpConnection.disconnect();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Opens the file with the package-archive MIME type, which hands it to the system installer.
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
	 */
	public static void openFile(Context context, File file)
	{
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	/**
	 * Opens the system uninstall prompt for the package named in the fixed URI.
	 */
	public static void uninstall(Context context, File file)
	{
		Uri packageURI = Uri.parse("package:com.demo.CanavaCancel"); 
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI); 
		context.startActivity(uninstallIntent);
	}
	/**
	 * Opens the fixed address with ACTION_VIEW, typically in a browser.
	 */
	public static void openURL(Context context, String url)
	{
		Uri uri = Uri.parse("http://game.189.cn");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}
	/**
	 * Returns the Wi-Fi MAC address. If it is null or blank, the current time in milliseconds as a
	 * digit string is returned instead, and "" if the lookup throws.
	 */
	public static String getLocalMacAddress(Context context)
	{
		String mac = "";
		try
		{
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			mac = info.getMacAddress();
			if (mac == null || mac.trim().length() == 0)
			{
				mac = String.valueOf(System.currentTimeMillis());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return mac;
	}
	/**
	 * Unlike the other helpers this is an instance method. It broadcasts a launcher
	 * install-shortcut request: name is a string resource id used as the label, "duplicate" false
	 * asks the launcher not to add a second copy, and the shortcut launches the named component.
	 */
	public void addShortcut(Context context, int name, int resId)
	{
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(name));
		shortcut.putExtra("duplicate", false);
		ComponentName comp = new ComponentName(context.getPackageName(), "com.valsaren.landlord");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, resId);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		context.sendBroadcast(shortcut);
	}

	/**
	 * Looks for a launcher favorite titled with the app name. SDK levels below 8 query the older
	 * launcher's settings provider and later ones the launcher2 provider. A missing provider gives
	 * a null cursor and therefore false.
	 */
	public static boolean hasShortCut(Context context)
	{
		String url;
		int v = getSystemVersion();
		Log.e("Ai", "V:"+v);
		if (getSystemVersion() < 8)
		{
			url = "content://com.android.launcher.settings/favorites?notify=true";
		}
		else
		{
			url = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Uri.parse(url), null, "title=?", new String[] { context.getString(R.string.app_name) }, null);
		// moveToFirst is true only when at least one matching row exists. The cursor is closed
		// before returning in both cases.
		boolean found = cursor != null && cursor.moveToFirst();
		if (cursor != null)
		{
			cursor.close();
		}
		return found;
	}
	/**
	 * Device ID from TelephonyManager. This needs the phone-state permission and can be null on
	 * devices without telephony.
	 */
	public static String getIMEI(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = telephonyManager.getDeviceId();
		return IMEI;
	}
	/**
	 * Subscriber ID from the SIM, or null when none is available.
	 */
	public static String getIMSI(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSubscriberId();
		return IMSI;
	}
	/**
	 * SIM serial number, or null when no SIM is present.
	 */
	public static String getICCID(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String ICCID = telephonyManager.getSimSerialNumber();
		return ICCID;
	}
	private static int getSystemVersion()
	{
		return Build.VERSION.SDK_INT;
	}
	/**
	 * Picks a folder able to hold len bytes, each ending in "landlord/". External storage is used
	 * if it is mounted and its free MB times 1 MiB exceeds len. Otherwise the app cache dir is
	 * used if getAvailableSpace times 1 MiB exceeds len, and otherwise the method returns null.
	 * For example, len 5000000 with 3 MB free gives 3145728, which falls through to the cache
	 * check.
	 */
	public static String getAvailablePath(Context context, int len)
	{
		boolean canDownLoad = false;
		String strLocalDownloadFileName = "/";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) )
		{
			if(getSDcardAvailSpace() * 1024 * 1024 > len)
			{
				strLocalDownloadFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
				strLocalDownloadFileName+="/";
				strLocalDownloadFileName+="landlord/";
				Log.v("Ai", "getAvailablePath dir = " + strLocalDownloadFileName);
				canDownLoad =  true;
			}
		}
		if(!canDownLoad)
		{
			strLocalDownloadFileName  =  context.getCacheDir().getAbsolutePath();
			long size = getAvailableSpace(strLocalDownloadFileName);
			size = size * 1024*1024;//这就是byte
			strLocalDownloadFileName += "/landlord/";
			Log.v("Ai", "getAvailablePath  getCacheDir dir = " + strLocalDownloadFileName);
			if(size > len)
			{
				canDownLoad = true;
			}
		}
		
		if(!canDownLoad)
		{
			return null;
		}
		// A failure to create the folder is only logged, and the path is still returned.
		File dir = new File(strLocalDownloadFileName);
		if(!dir.exists()) 
		{
			if(!dir.mkdirs())
			{
				Log.v("Ai", "RecommondListAdapter::btnDownloadClicked():创建文件夹失败");
			}
		}
		return strLocalDownloadFileName;
	}
	
	/**
	 * Reads a file under getDownLoadDir as one string in the platform default charset. For a local
	 * FileInputStream, available() gives the remaining size, so one read fills the buffer. A
	 * missing file or IO error returns "".
	 */
	public static String getStringFromStorageFile(String fileName)
	{
		File file  = new File(getDownLoadDir()+fileName);
		String str = "";
		try
		{
			InputStream inputStream  = new FileInputStream(file);
			int size  = inputStream.available();
			byte[] buffer  = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			str  = new String(buffer);
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * The path is relative to getDownLoadDir, e.g. "lua/version.json".
	 */
	public static boolean isFileExistInStorage(String fileName)
	{
    	String dir = getDownLoadDir() + fileName;
		File f = new File(dir);
		if(f.exists())
		{
			Log.v("Ai", "isFileExistInStorage  dir = ,文件存在"+dir);
			return true;
		}
		else
		{
			Log.v("Ai", "isFileExistInStorage  dir = ,文件不存在" + dir);	
			return false;
		}
	}
	/**
	 * Reads an asset via the resources of GameActivity.me and joins its lines without line breaks.
	 * Returns "" or a partial result if opening or reading fails.
	 */
	public static String getStringFromAssetsFile(String fileName)
	{
		String Result = "";
		try 
		{ 
			InputStreamReader inputReader  =  new InputStreamReader(GameActivity.me.getResources().getAssets().open(fileName)); 
			BufferedReader bufReader  =  new  BufferedReader(inputReader); 
			String  line  =  ""; 
			
			while((line  =  bufReader.readLine())  !=  null) 
			Result  +=  line; 
		} 
		catch(Exception e)
		{ 
			e.printStackTrace(); 
		}
		return Result;
	}
	/**
	 * On a worker thread, fetches a manifest whose values are image file names. A name is queued
	 * into temp/ when it is missing from pic/ or its local length differs from the remote
	 * Content-Length. downLoadFileRet later copies jpg, jpeg and png results into pic/. A failed
	 * fetch returns "", which JSONObject rejects, so nothing is queued.
	 */
	public static void downloadPicFromWeb()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				String url ="http://updates.example/ddz/json/pic.json"; 
				String strJson = Utility.getStringFromUrl(url);
				try
				{
					JSONObject jsonObject = new JSONObject(strJson); 
					for (Iterator itt = jsonObject.keys(); itt.hasNext();)
					{
						String key = itt.next().toString(); 
						String value = jsonObject.getString(key); 
						String urlPic="http://updates.example/ddz/pic/"+value;
						String fileName = Utility.getDownLoadDir() + "pic/" + value;
						File picFile = new File(fileName);
						if(picFile.exists())
						{
							int fileLength = (int) picFile.length();
							Log.v("Ai", "pic file : "+fileName+" already exists ,file len = "+fileLength);
			                // The probe returns -1 or 0 when the length is unknown or the request
			                // fails. Either differs from any existing file's length, so such files
			                // are fetched again.
			                int urlfileLength = Utility.getFileLength(urlPic);
			                if(fileLength != urlfileLength)
			                {
			                	Log.v("Ai", " file length != url file length download it :"+fileName);
			                	Utility.downLoadFile(urlPic,"temp/"+value);
			                }
			                else
			                {
			                	Log.v("Ai", "图片文件已经存在，和WEB页面上的大小一样，不需要下载: "+ fileName);
			                }
						}
						else
						{
							Utility.downLoadFile(urlPic,"temp/"+value);
						}
						Log.v("Ai", "key = "+key+" value = "+value);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Same flow as downloadPicFromWeb for the text manifest. Results land in txt/ only when their
	 * extension is json or txt, otherwise they stay in temp/.
	 */
	public static void downloadTxtFromWeb()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				String url ="http://updates.example/ddz/json/txt.json"; 
				String strJson = Utility.getStringFromUrl(url);
				try
				{
					JSONObject jsonObject = new JSONObject(strJson); 
					for (Iterator itt = jsonObject.keys(); itt.hasNext();)
					{
						String key = itt.next().toString(); 
						String value = jsonObject.getString(key); 
						String urlTxt="http://updates.example/ddz/txt/"+value;
						String fileName = Utility.getDownLoadDir() + "txt/" + value;
						File txtFile = new File(fileName);
						if(txtFile.exists())
						{
							int fileLength = (int) txtFile.length();
							Log.v("Ai", "pic file : "+fileName+" already exists ,file len = "+fileLength);
			                int urlfileLength = Utility.getFileLength(urlTxt);
			                if(fileLength != urlfileLength)
			                {
			                	Log.v("Ai", " file length != url file length download it :"+fileName);
			                	Utility.downLoadFile(urlTxt,"temp/"+value);
			                }
			                else
			                {
			                	Log.v("Ai", "json文件已经存在，和WEB页面上的大小一样，不需要下载: "+ fileName);
			                }
						}
						else
						{
							Utility.downLoadFile(urlTxt,"temp/"+value);
						}
						Log.v("Ai", "key = "+key+" value = "+value);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * On a worker thread, compares the remote lua manifest (file key to version value) with the
	 * local lua/version.json and downloads only the keys whose value differs. A key missing
	 * locally reads as "" through optString, so new files are always queued.
	 */
	public static void downloadLuaFromWeb()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				String strJson = Utility.getStringFromUrl(LUA_UPDATE_URL + "version.json");
				try
				{
					JSONObject jsonRemote = new JSONObject(strJson);
					JSONObject jsonLocal = new JSONObject();
					if(Utility.isFileExistInStorage("lua/version.json"))
					{
						jsonLocal = new JSONObject(Utility.getStringFromStorageFile("lua/version.json"));
					}
					// The map, counter and remote text are reset before any download starts, so
					// downLoadFileRet counts only this round. For example, remote {a:3,b:1}
					// against local {a:2,b:1} queues only a; once a succeeds, 1 == 1 and
					// version.json is rewritten.
					m_strJsonVersionRemote = strJson;
					m_nDownLoadLuaFileCount = 0;
					downLoadMap.clear();
					for (Iterator itt = jsonRemote.keys(); itt.hasNext();)
					{
						String key = itt.next().toString(); 
						String value = jsonRemote.getString(key); 
						if(!value.equals(jsonLocal.optString(key)))
						{
							downLoadMap.put(key, value);
						}
					}
					Log.v("Ai", "lua files to update: " + downLoadMap.size());
					// With nothing to update, the finish flag is true at once and version.json is
					// left as it is.
					m_bDownLoadLuaFileFinish = downLoadMap.isEmpty();
					// Iterates a copy of the key set, so a change to the public map during the
					// loop can't disturb it.
					for (String key : new java.util.ArrayList<String>(downLoadMap.keySet()))
					{
						Utility.downLoadFile(LUA_UPDATE_URL + key, "temp/" + key);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Overwrites a file under getDownLoadDir with the text and one trailing newline. Parent
	 * folders are not created, and errors are only printed.
	 */
	public static void writeStringToFile(String strTxt,String fileName)
	{
		String fullPath = Utility.getDownLoadDir() + fileName;
		try
		{
			File file = new File(fullPath);
			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(strTxt);
			bw.newLine();
			bw.flush();
			bw.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Moves "temp/x.lua" to otherDir/x.lua under getDownLoadDir: the name is everything after the
	 * first slash, or the whole string if there is none. It copies in 1 KB chunks and deletes the
	 * source only after the copy completes. Returns 0 on success, or -1 on an exception, which
	 * leaves the source in place. The target folder must already exist.
	 */
	public static int CopyTempDirToOtherDir(String fromFile, String otherDir)
	{
		int result = 0;
		String fileName = fromFile.substring(fromFile.indexOf('/') + 1, fromFile.length());
		String fromPath = Utility.getDownLoadDir() + fromFile;
		String toFileName = Utility.getDownLoadDir() + otherDir + "/" + fileName;
		Log.v("Ai", "CopyTempDirToOtherDir file = " + toFileName);
		InputStream in;
		try
		{
			in = new FileInputStream(fromPath);
			OutputStream out;
			out = new FileOutputStream(toFileName);
			byte bt[] = new byte[1024];
			int c;
			while ((c = in.read(bt)) > 0)
			{
		          out.write(bt, 0, c);
		    }
			in.close();
			out.close();
		}
		catch (Exception ex)
		{
			Log.v("Ai", "CopyTempDirToOtherDir " + ex);
			return -1;
	    }
		File fileTemp = new File(fromPath);
		if(fileTemp.exists())
		{
			fileTemp.delete();
		}
		
		return result;
	}
	/**
	 * Deletes a file under getDownLoadDir if present and ignores whether the delete worked.
	 */
	public static void deleteFileFromSDCard(String fileName)
	{
		File file = new File(getDownLoadDir() + fileName);
		if(file.exists())
		{
			file.delete();
		}
	}
	/**
	 * Creates lua/ if needed and overwrites lua/version.json with the manifest text plus a
	 * newline. downloadLuaFromWeb reads this file back on the next run, and the trailing newline
	 * doesn't affect JSON parsing.
	 */
	public static void WriteVersionJsonToStorage(String json)
	{
		String dir = getDownLoadDir() + "lua";
		String fileName = getDownLoadDir() + "lua/version.json";
		try
		{
			File directoryFile = new File(dir);
			if(!directoryFile.exists())
			{
				directoryFile.mkdirs();
			}
			File file = new File(fileName);
			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(json);
			bw.newLine();
			bw.flush();
			bw.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Lets callers poll whether the current lua update round has fully succeeded.
	 */
	public static boolean isUpdateLuaFileFinish()
	{
		return m_bDownLoadLuaFileFinish;
	}
	/**
	 * Returns the download root with a trailing slash, so callers append relative paths directly.
	 * It is recomputed on every call: external storage when mounted, otherwise the cache dir of
	 * GameActivity.me. If storage state changes between a download and its copy, the two can use
	 * different roots.
	 */
	public static String getDownLoadDir()
	{
		String strLandLordDir = "/";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			strLandLordDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			strLandLordDir += "/";
			strLandLordDir += "landlord/";
		}
		else
		{
			strLandLordDir = GameActivity.me.getCacheDir().getAbsolutePath();
			strLandLordDir += "/";
			strLandLordDir += "landlord/";
		}
		return strLandLordDir;
	}
	
	/**
	 * Creates the download root and its lua, pic, temp, txt and json subfolders if they don't
	 * exist. mkdirs results are not checked.
	 */
	public static void createDownLoadDir()
	{
		String strLandLordDir = Utility.getDownLoadDir();
		File file = new File(strLandLordDir);
		if(!file.exists())
		{
			file.mkdirs();
		}
		String luaDir = strLandLordDir+"lua";
		File fileLua = new File(luaDir);
		if(!fileLua.exists())
		{
			fileLua.mkdirs();
		}
		String picDir = strLandLordDir+"pic";
		File filePic = new File(picDir);
		if(!filePic.exists())
		{
			filePic.mkdirs();
		}
		String tempDir = strLandLordDir+"temp";
		File fileTemp = new File(tempDir);
		if(!fileTemp.exists())
		{
			fileTemp.mkdirs();
		}
		 
		String txtDir = strLandLordDir+"txt";
		File fileTxt = new File(txtDir);
		if(!fileTxt.exists())
		{
			fileTxt.mkdirs();
		}
		
		String jsonDir = strLandLordDir+"json";
		File fileJson = new File(jsonDir);
		if(!fileJson.exists())
		{
			fileJson.mkdirs();
		}
	}
	
	/**
	 * Vibrates for the given time in milliseconds. This needs the VIBRATE permission.
	 */
	public static void Vibrate(final Activity activity, long milliseconds) 
	{
	    Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	    vib.vibrate(milliseconds);
	}
	
	/**
	 * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex digits.
	 */
	public static String md5(String string) 
	{
	    byte[] hash;
	    try 
	    {
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) 
	    {
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) 
	    {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	    
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) 
	    {
	        // Masking with 0xFF maps a signed byte to 0..255, so byte -1 becomes 255 and prints
	        // "ff". Values below 0x10 get a leading zero, so 0x0A prints "0a" rather than "a".
	        if ((b & 0xFF) < 0x10) 
	        {
	        	hex.append("0");
	        }  
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
	
	/**
	 * Fetches the fixed endpoint and returns its body with "\n" after each line, including the
	 * last. A non-200 status or an IO error returns null.
	 */
	public static String GetNetIp() 
	{  
	    URL infoUrl = null;    
	    InputStream inStream = null;  
	    try 
	    {  
	    	String httpUrl = "http://updates.example/ddz/web/ajaxdata/RequestIP.ashx";
	        infoUrl = new URL(httpUrl);
	        URLConnection connection = infoUrl.openConnection();        
	        HttpURLConnection httpConnection = (HttpURLConnection)connection;        
	        int responseCode = httpConnection.getResponseCode();            
	        if(responseCode == HttpURLConnection.HTTP_OK) 
	        {  
	            inStream = httpConnection.getInputStream();                    
	            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));                                                              
	            StringBuilder strber = new StringBuilder();  
	            String line = null;  
	            
	            while ((line = reader.readLine()) != null) 
	            {
	                strber.append(line + "\n");  
	            }	                      
	            inStream.close();  	               
	            return strber.toString();  
	        }  
	    } 
	    catch (MalformedURLException e) 
	    {
	        e.printStackTrace();  
	    } catch (IOException e) 
	    {  
	        e.printStackTrace();  
	    }  
	    return null;  
	} 
	
	/**
	 * 获取设备的IP地址
	 * @param useIPv4  是否用IPv4
	 * @return  
	 */  
	public static String getIPAddress(boolean useIPv4) 
	{    
		// Walks interfaces and their addresses in system order and returns the first non-loopback
		// address of the requested family, upper-cased. An IPv6 zone is cut off, so
		// "FE80::1%WLAN0" becomes "FE80::1". Returns "" if no address matches or enumeration
		// throws.
		String ret = "";
	    try 
	    {     
	    	List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());        
	        for (NetworkInterface intf : interfaces) 
	        {            
	        	List<InetAddress> addrs = Collections.list(intf.getInetAddresses());            
	            for (InetAddress addr : addrs) 
	            {                
	            	if (!addr.isLoopbackAddress()) 
	            	{                    
	            		String sAddr = addr.getHostAddress().toUpperCase();                   
	                    boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);                    
	                    if (useIPv4) 
	                    {                        
	                    	if (isIPv4) 
	                    	{
	                            ret = sAddr;
	                    		return ret;
	                    	}                    
	                    }
	                    else 
	                    {                        
	                    	if (!isIPv4) 
	                    	{                            
	                    		int delim = sAddr.indexOf('%'); // drop ip6 zone suffix  
	                    		if(delim >= 0)
	                    		{
	                    			sAddr = sAddr.substring(0, delim);  
	                    		}
	                            ret = sAddr;
	                            return ret;
	                        }                    
	                    }                
	                }            
	            }        
	        }    
	    } 
	    catch (Exception ex) 
	    {
	    	ret = "";
	    }    
	    
	    return ret;  
	} 
	
	/**
	 * Shows a non-cancelable progress dialog with the given title and message. Errors from
	 * building or showing it, such as using a context that can't host windows, are printed and
	 * swallowed.
	 */
	public static void showPayRetSucceedProgressDialog(Context context,String SucceedString,String strInfo)
	{
		ProgressDialog pd = null;
		try
		{
			pd = new ProgressDialog(context);
			pd.setTitle(SucceedString);
			pd.setMessage(strInfo);
			pd.setCancelable(false); 
			pd.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Checks connectivity on a new thread and returns immediately, so _isNetworkAvailable is
	 * updated some time later. With no manager or no active network it returns without touching
	 * the flag, so an earlier value stays.
	 */
	public static void isNetworkAvailable()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				ConnectivityManager cm = (ConnectivityManager)GameActivity.me.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(cm == null)
				{
					Log.v("Ai", "isNetworkAvailable cm == null");
					return;
				}
				if(cm.getActiveNetworkInfo() == null)
				{
					Log.v("Ai", "cm.getActiveNetworkInfo() == null");
					return;
				}
				_isNetworkAvailable = cm.getActiveNetworkInfo().isAvailable();
				Log.v("Ai", "_isNetworkAvailable = "+_isNetworkAvailable);
			}
		}).start();
	}
	
	/**
	 * The Runnable is invoked with run() rather than on a thread, so the check happens
	 * synchronously before the return. It updates both static flags, then returns the Wi-Fi flag.
	 */
	public static boolean isWifiAvailable()
	{
		new Runnable()
		{
			public void run()
			{
				ConnectivityManager cm = (ConnectivityManager)GameActivity.me.getSystemService(Context.CONNECTIVITY_SERVICE);
				 if (cm == null)
				 {

		         } 
				 else
				 {
		             // Only logs the index of each connected network. This loop does not affect
		             // the flags.
		             NetworkInfo[] info = cm.getAllNetworkInfo();
		             if(info != null)
		             {
		                 for (int i = 0; i < info.length; i++)
		                 {
		                     if (info[i].getState() == NetworkInfo.State.CONNECTED) 
		                     {
		                    	 Log.d("Ai", "isNetworkAvailable -  I " + i);
		                     }
		                 }
		             }
		             
		             NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		             if(networkInfo != null)
		             {
		            	 Log.d("Ai", "isNetworkAvailable - 是否有网络： "+networkInfo.isAvailable() );
		            	 // Any active network sets the flag to true; isAvailable() is only logged
		            	 // here. No active network sets it to false and leaves the Wi-Fi flag
		            	 // unchanged.
		            	 _isNetworkAvailable  = true;
		            	 if(networkInfo!=null&&networkInfo.getType()==ConnectivityManager.TYPE_WIFI)
		            	 {			                  
		            		 Log.d("Ai", "isNetworkAvailable - 有wifi连接");
		            		 _isWifiAvailable = true;
		            	 }  
		            	 else
		            	 {			                      
		            		 Log.d("Ai", "isNetworkAvailable - 没有wifi连接");  
		            		 if(networkInfo!=null&&networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
		            		 {
		            			 Log.d("Ai", "isNetworkAvailable - 有3G网络");	
		            			 _isWifiAvailable = false;
		            		 } 
		            		 else
		            		 {
		            			 Log.d("Ai", "isNetworkAvailable - 没有3G网络");
		            		 }            
		            	 }
		             }
		             else
		             {
		            	 Log.d("Ai", "isNetworkAvailable - 完成没有网络！");
		            	 _isNetworkAvailable = false;
		             }
		          }
			}
		}.run();
		return _isWifiAvailable;
	}

}
