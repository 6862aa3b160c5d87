/*
 * Runs the game activity and drives a self-update flow. On the first creation in a process it asks
 * a server for version data on a background thread, then posts messages to the static handler,
 * which shows prompts, starts the download, tracks progress and finally opens the package
 * installer. Static state links the worker threads, the handler and the public static entry
 * points: the current activity, the parsed update message, the local file path, the progress value
 * and the retry counter. The handler dereferences both the activity and the update message, so
 * onCreate and a stored check result must come before any update path. A launcher shortcut is also
 * requested once, tracked in the default preferences.
 */
package com.valsaren;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.valsaren.base.GameActivity;
import com.valsaren.base.Utility;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class landlord extends GameActivity {

	/**
	 * updateClicked rebuilds this path from "/Download/" on each call, and the WHAT_DOWN_END case
	 * reads it to open the installer.
	 */
	private static String strLocalDownloadFileName = "/Download/";
	/**
	 * sendCheckUpdate copies the server's force flag here; when it is true, the two storage error
	 * dialogs end the process on OK.
	 */
	private static boolean bForceUpdate = false;
	/**
	 * The most recently created activity. The static handler and static methods use it as their
	 * Context, so they need onCreate to have run first.
	 */
	private static landlord me = null;
	/**
	 * Static, so a re-created activity in the same process does not check for updates again.
	 */
	private static boolean bOpened = false;
	private static UpdateMsg _updateMsg = null;
	/**
	 * The last percentage from WHAT_TIP_DOWN_PROGRESS, returned by getUpdateProgress.
	 */
	private static int _curUpdateProgress = 0;
	public static ProgressDialog myProgressDialog = null;
	/**
	 * Set only on the forced path when wifi is available; WHAT_START_DOWN then shows a blocking
	 * progress dialog.
	 */
	public static boolean isInWifi = false;
	/**
	 * True from the start of a download until it ends or the retries run out; isDownLoad reports
	 * it.
	 */
	public static boolean isDownLoadApk = false;

	static {
		// Native libraries load during class initialisation, before any instance exists.
		System.loadLibrary("locSDK3");
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getApplication().getPackageName();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Records that the shortcut broadcast was already sent, so a fresh install sends it only
		// once.
		boolean hasAddShortCut = prefs.getBoolean("IsShortCutExists", false);

		if (!hasAddShortCut) {
			addShortcut();
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("IsShortCutExists", true);
			edit.commit();
		}

		if (!bOpened) {
			bOpened = true;
			initUpdate();
		}
		Utility.isWifiAvailable();
		// This is assigned after initUpdate, but posted messages only run after onCreate returns,
		// so the handler sees it set.
		me = this;
	}

	/**
	 * The icon resource id also serves as the notification id, so cancelling it first clears any
	 * progress notification left by an earlier process.
	 */
	private void initUpdate() {
		mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.cancel(R.drawable.icon);
		notification.icon = R.drawable.icon;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification);
		sendCheckUpdate();
	}

	/**
	 * Filled by sendCheckUpdate. The default tip text stays only when the server sends no sixth
	 * field. updateType decides whether progress goes to the notification (0) or not (1).
	 */
	public static class UpdateMsg {
		public String strLatestDownloadURL = "www.xxx.com";
		public String strTipMsg = "xxx msg";
		public boolean bForceUpdate = false;
		public long apkSize = 0;
		public boolean canClickUpdate = false;
		public int updateType = 0; // 0 更新类型为自动更新，1为主动更新
	}


	// /////////////notification//////////////////////////////////
	private static NotificationManager mNotificationManager;
	private PendingIntent mPendingIntent;
	private static RemoteViews mRemoteViews;
	private static Notification notification = new Notification();

	/**
	 * All update UI runs here. Messages come from the check thread, the download thread and the
	 * retry threads.
	 */
	private static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Utility.WHAT_TIP_UPDATE:
				me.showUpdate();
				break;

			// A forced update on wifi starts downloading without asking; otherwise it shows the
			// same dialog as an optional update.
			case Utility.WHAT_TIP_FORCE_UPDATE: {
				if (Utility._isWifiAvailable) {
					isInWifi = true;
					updateClicked();
				} else {
					me.showUpdate();
				}
				break;
			}

			case Utility.WHAT_START_DOWN: {
				// Only type 0 attaches the custom view and an intent to the notification. It is
				// first posted at the first progress message.
				if (_updateMsg.updateType == 0) {
					me.notification.contentView = me.mRemoteViews;
					Intent notificationIntent = new Intent();
					me.mPendingIntent = PendingIntent.getActivity(me, 0, notificationIntent, 0);
					me.notification.contentIntent = me.mPendingIntent;
				} else if (_updateMsg.updateType == 1) {
					Log.v("Ai", "start download update type = click update");
				}

				if (isInWifi) {
					createMyProgressDialog();
				}

				Toast.makeText(me, me.strToastUpdate, Toast.LENGTH_LONG).show();
				break;
			}

			case Utility.WHAT_TIP_DOWN_PROGRESS: {
				Log.e("Ai", "WHAT_TIP_DOWN_PROGRESS :pencent " + msg.arg1);
				if (_updateMsg.updateType == 0) {
					// The maximum is 100, so arg1 counts as a percentage; an arg1 of 42 fills 42
					// percent of the bar.
					me.mRemoteViews.setProgressBar(R.id.progressBar, 100, msg.arg1, false);

					me.notification.contentView = me.mRemoteViews;

					// Posting again with the same id updates the existing notification in place.
					me.mNotificationManager.notify(R.drawable.icon, me.notification);

				} else if (_updateMsg.updateType == 1) {

				}
				if (myProgressDialog != null) {
					myProgressDialog.setMessage("正在拼命为您更新游戏，请稍等...");
				}
				_curUpdateProgress = msg.arg1;
				break;
			}
			case Utility.WHAT_DOWN_END: {

				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.content.Intent.ACTION_VIEW);

				Log.v("Ai", "open apk ,name is : " + strLocalDownloadFileName);
				// A file URI with the package-archive MIME type makes ACTION_VIEW open the
				// installer for the downloaded file.
				intent.setDataAndType(Uri.fromFile(new File(strLocalDownloadFileName)), "application/vnd.android.package-archive");

				me.mPendingIntent = PendingIntent.getActivity(me, 0, intent, 0);

				me.notification.contentView = me.mRemoteViews;
				me.notification.contentIntent = me.mPendingIntent;
				me.mNotificationManager.notify(R.drawable.icon, me.notification);
				// The installer opens at once; the notification's content intent lets the user
				// reopen it later.
				me.startActivity(intent);

				if (_updateMsg.updateType == 0) {

				} else if (_updateMsg.updateType == 1) {

				}
				if (myProgressDialog != null) {
					myProgressDialog.cancel();
					myProgressDialog = null;
				}
				isDownLoadApk = false;
				_isUpdateDownloadSucceed = true;

				break;
			}

			case Utility.WHAT_SDCARD_NOT_AVAIL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(me);
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// On a forced update, dismissing this error ends the process.
						if (me.bForceUpdate) {
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				}).setMessage(me.strSdcardNotAvail).setTitle(me.strSdcardNotAvailTitle).show();
				if (myProgressDialog != null) {
					myProgressDialog.cancel();
					myProgressDialog = null;
				}
				break;
			}
			case Utility.WHAT_SDCARD_NO_ENOUGH: {
				AlertDialog.Builder builder = new AlertDialog.Builder(me);
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (me.bForceUpdate) {
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				}).setMessage("SD卡空间不足!").setTitle(me.strSdcardNotAvailTitle).show();
				if (myProgressDialog != null) {
					myProgressDialog.cancel();
					myProgressDialog = null;
				}
				break;
			}

			case Utility.WHAT_DOWNLOAD_ERR: {
				Log.v("Ai", " Utility.WHAT_DOWNLOAD_ERR retryUpdateTimes = " + retryUpdateTimes);
				// Each retry runs on a new thread that sleeps 10 seconds and then calls
				// updateClicked again, which recomputes the path and restarts the download. The
				// counter is never reset, so 20 failures in a process end the retries.
				if (retryUpdateTimes < 20) {
					Runnable updateThread = new Runnable() {
						public void run() {
							try {
								Thread.sleep(10000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							updateClicked();
						}
					};
					Thread updateWorkThread = new Thread(updateThread);
					updateWorkThread.start();
					retryUpdateTimes++;
				}

				if (myProgressDialog != null) {
					if (retryUpdateTimes >= 20) {
						myProgressDialog.cancel();
						myProgressDialog = null;
					}
				}
				if (retryUpdateTimes >= 20) {
					isDownLoadApk = false;
				}

				break;

			}

			case Utility.WHAT_CLICK_TO_UPDATE: {
				// A manual trigger marks type 1, so the download skips the notification progress
				// bar.
				_updateMsg.updateType = 1;
				Log.v("Ai", " Utility.WHAT_CLICK_TO_UPDATE ");
				updateClicked();
				break;

			}

			}
			super.handleMessage(msg);

		}
	};

	/**
	 * The server reply is expected as fields separated by '|' or spaces and ended by '#': status,
	 * force, versionCode, versionName, URL and an optional tip. For example, "1|0|25|2.1|URL|tip#"
	 * gives an optional update to code 25, name 2.1.
	 */
	public void sendCheckUpdate() {

		Thread thread = new Thread(new Runnable() {
			public void run() {

				String checkUpdateURL = "http://update.example:8088/mobileversion/default1306.aspx?gameid=39&mid=" + MARKET_ID;
				String result = Utility.getResultFromURL(checkUpdateURL);
				Log.v("Ai", "checkUpdateURL = " + checkUpdateURL + " result = " + result);

				// An empty or null reply ends the check silently, and no update message is stored.
				if ("".equalsIgnoreCase(result) || result == null) {
					return;
				}

				int pos = result.indexOf("#");
				if (pos == -1) {
					Log.v("Ai", "sendCheckUpdate can't find #");
					return;
				}
				
				// Everything from the first '#' onward is dropped.
				result = result.substring(0,result.indexOf("#"));
				

				// Both '|' and spaces split fields, so a tip containing spaces keeps only its
				// first word in apkInfo[5].
				result = result.replace("|", " ");

				String[] apkInfo = result.split(" ");
				// The first field must be "1"; anything else means no update is offered.
				if (!"1".equalsIgnoreCase(apkInfo[0])) {
					Log.v("Ai", "sendCheckUpdate first not 1");
					return;
				}

				// apkInfo[4] (download URL) is read below
				if (apkInfo.length < 5) {
					Log.v("Ai", "sendCheckUpdate apkInfo.length < 5");
					return;
				}

				UpdateMsg updatemsg = new UpdateMsg();
				boolean bForce = false;
				// Any value other than "0", such as "2", counts as forced.
				if ("0".equalsIgnoreCase(apkInfo[1])) {
					bForce = false;
				} else
					bForce = true;

				String strLatestVersionCode = apkInfo[2];
				int versionCode = Integer.parseInt(strLatestVersionCode);
				// 判断是否允许手动更新
				String strLatestVersionName = apkInfo[3];
				// This is a plain String comparison, character by character; "2.0" sorts before
				// "2.1", so the manual update becomes allowed.
				if (Utility.getAppVersionName(landlord.this).compareTo(strLatestVersionName) < 0) {
					updatemsg.canClickUpdate = true;
					Log.v("Ai", "my versionName = " + Utility.getAppVersionName(landlord.this) + " web versionName = " + strLatestVersionName + " can click to update");
				}

				String strLatestDownloadURL = apkInfo[4];

				updatemsg.bForceUpdate = bForce;
				updatemsg.strLatestDownloadURL = strLatestDownloadURL;

				if (apkInfo.length >= 6) {
					String strTipMsg = apkInfo[5];
					strTipMsg = strTipMsg.replace("\\n", "\n");
					updatemsg.strTipMsg = strTipMsg;

				}
				// Stored before the version-code check, so a manual update can be offered even
				// when the versionCode is not newer.
				_updateMsg = updatemsg;

				// 如果内部版本号较高则不更新
				if (Utility.getAppVersionCode(landlord.this) >= versionCode) {
					Log.v("Ai", "sendCheckUpdate getAppVersionCode(landlord.this) >= versionCode local versioncode = " + Utility.getAppVersionCode(landlord.this));
					return;
				} else {

					long contentLength;

					try {
						// The connection only reads Content-Length. That value is -1 when unknown,
						// and apkSize stays 0 if the connection throws.
						HttpURLConnection conn = (HttpURLConnection) new URL(updatemsg.strLatestDownloadURL).openConnection();

						contentLength = conn.getContentLength();

						updatemsg.apkSize = contentLength;

					} catch (Exception e1) {
						e1.printStackTrace();
					}

					_updateMsg = updatemsg;

					Log.v("Ai", "set _updateMsg");

					Message msg = Message.obtain();
					bForceUpdate = bForce;

					// 强制更新
					if (bForceUpdate) {
						msg.what = Utility.WHAT_TIP_FORCE_UPDATE;
					} else {
						msg.what = Utility.WHAT_TIP_UPDATE;

					}
					msg.obj = updatemsg;
					mHandler.sendMessage(msg);
					Log.v("Ai", "sendCheckUpdate set updatemsg");

				}

			}
		});
		thread.start();
	}

	private String strSdcardNotAvail = "客户端更新失败,请检查你的SD卡是否可用!";
	private String strSdcardNotAvailTitle = "更新失败";
	private String strToastUpdate = "更新版本文件正在下载中,稍后会提示您安装!";

	/**
	 * Created once, lazily, and not cancelable by the user. The end and error cases cancel it and
	 * clear the field so a later download can create a new one.
	 */
	public static void createMyProgressDialog() {
		if (myProgressDialog == null) {
			myProgressDialog = new ProgressDialog(me);
			myProgressDialog.setCancelable(false);
			myProgressDialog.show();
		}
	}

	/**
	 * The negative button starts a type 0 download. The positive button ends the process when the
	 * update is forced and otherwise just closes the dialog.
	 */
	public void showUpdate() {
		// 更新提示
		AlertDialog.Builder tipNewDialogBuilder = new AlertDialog.Builder(this);
		tipNewDialogBuilder.setMessage(_updateMsg.strTipMsg);
		tipNewDialogBuilder.setCancelable(false);

		tipNewDialogBuilder.setTitle("更新提示").setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				_updateMsg.updateType = 0;
				updateClicked();

			}
		}).setPositiveButton("下次更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// 如果是强制更新
				if (_updateMsg.bForceUpdate) {
					Log.v("Ai", "强制更新，杀进程");
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		}).show();

	}

	/**
	 * Posts a message rather than calling updateClicked directly, so callers on any thread hand
	 * the work to the handler.
	 */
	public static void clickUpdateCallbyCpp() {
		if (canClickUpdateCallbyCpp()) {
			Message msg = Message.obtain();
			msg.what = Utility.WHAT_CLICK_TO_UPDATE;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Returns false until sendCheckUpdate has stored an update message.
	 */
	public static boolean canClickUpdateCallbyCpp() {
		if (_updateMsg == null) {
			Log.v("Ai", "canClickUpdateCallbyCpp _updateMsg == null ");
			return false;
		}

		Log.v("Ai", "canClickUpdateCallbyCpp _updateMsg.canClickUpdate = " + _updateMsg.canClickUpdate);
		return _updateMsg.canClickUpdate;
	}

	public static int getUpdateProgress() {
		return _curUpdateProgress;
	}

	public static boolean isDownLoad() {
		return isDownLoadApk;
	}

	/**
	 * The free-space helpers are multiplied by 1024*1024 and compared with the byte size. With 50
	 * on the mounted card, 52,428,800 is compared with an apkSize of 20,000,000, and the external
	 * path is chosen; otherwise the cache directory is tried.
	 */
	private static void updateClicked() {

		// 开始下载
		// 判断SD卡是否存在，存在就判断剩余空间是否够下载，
		// 否则判断缓存目录剩余空间是否够下载，
		// 否则提示空间不足

		strLocalDownloadFileName = "/Download/";
		boolean canDown = false;

		// 先看固化卡剩余空间是否够
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if ((Utility.getSDcardAvailSpace() * 1024L * 1024L) > _updateMsg.apkSize) {
				// The path becomes the external storage root followed by "/Download/".
				strLocalDownloadFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + strLocalDownloadFileName;
				Log.v("Ai", "updateClicked Utility.getSDcardAvailSpace() >  _updateMsg.apkSize =" + _updateMsg.apkSize);
				canDown = true;
			}
		}

		if (!canDown) { // SD卡不可用时存到缓存目录
			// The cache path has no trailing slash; one is appended below before the file name.
			strLocalDownloadFileName = me.getCacheDir().getAbsolutePath();

			long availSpace = Utility.getAvailableSpace(strLocalDownloadFileName);
			availSpace = (availSpace * 1024 * 1024);

			if (availSpace > _updateMsg.apkSize) {
				Log.v("Ai", "me.getCacheDir().getAbsolutePath() > _updateMsg.apkSize candown");
				canDown = true;
			}
		}

		if (!canDown) {
			Message msg = Message.obtain();
			msg.what = Utility.WHAT_SDCARD_NO_ENOUGH;
			mHandler.sendMessage(msg);
			Log.v("Ai", " sdcard not enough");
		} else {

			if (canDown) {
				String strLatestDownloadURL = _updateMsg.strLatestDownloadURL;
				// The local file name is the text after the last '/' of the download URL.
				String apkName = strLatestDownloadURL.substring(strLatestDownloadURL.lastIndexOf("/") + 1);

				strLocalDownloadFileName += "/";
				Log.v("Ai", "strLocalDownloadFileName = " + strLocalDownloadFileName);

				File file = new File(strLocalDownloadFileName);
				if (!file.exists()) {
					if (!file.mkdirs()) {
						Log.v("Ai", "create dir fail");
					}
				}
				strLocalDownloadFileName += apkName;

				file = new File(strLocalDownloadFileName);
				try {
					if (!file.exists()) {
						// Pre-creates an empty file; a failure here is only logged.
						file.createNewFile();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// chmod 644 makes the file readable by other apps, so the installer can open it
				// even from the private cache directory. The process is started but not waited on.
				ProcessBuilder cmdProcess = new ProcessBuilder("chmod", "644", strLocalDownloadFileName);
				try {
					cmdProcess.start();

				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.e("Ai", " updateClicked " + strLocalDownloadFileName);
				// Set before the thread starts, so isDownLoad reports true at once.
				isDownLoadApk = true;
				Runnable updateThread = new Runnable() {
					public void run() {
						Message msg = Message.obtain();
						// WHAT_START_DOWN is posted before downLoadFileEx begins on this same
						// worker thread.
						msg.what = Utility.WHAT_START_DOWN;
						mHandler.sendMessage(msg);

						Utility.downLoadFileEx(mHandler, _updateMsg.strLatestDownloadURL, strLocalDownloadFileName);
					}
				};
				Thread updateWorkThread = new Thread(updateThread);
				updateWorkThread.start();
			}
		}
	}

	private static boolean _isUpdateDownloadSucceed = false;
	private static int retryUpdateTimes = 0;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	/* 销毁activity */
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Uses the launcher's install-shortcut broadcast; "duplicate" false asks the launcher not to
	 * add a second copy.
	 */
	private void addShortcut() {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

		shortcut.putExtra("duplicate", false); // 不允许重复创建

		// 指定当前的Activity为快捷方式启动的对象
		// 注意: ComponentName的第二个参数必须是完整的类名（包名+类名），否则无法安装快捷方式。
		ComponentName comp = new ComponentName(this.getPackageName(), "com.valsaren.landlord");
		// The shortcut starts this activity by its full class name with ACTION_MAIN.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));
		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		sendBroadcast(shortcut);
	}

}
