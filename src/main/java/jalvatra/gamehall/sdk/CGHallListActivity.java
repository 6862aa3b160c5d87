/*
 * Builds and runs the portrait game-list screen: a paging banner gallery with indicator dots, a
 * recommended-game list that loads more pages from a server as the user scrolls to the end, and
 * launching of installed games with the user's account extras. onCreate rebuilds the shared
 * DataCenter lists of downloaded-but-not-installed, installed and updatable games before the views
 * are wired. Scrolling to the end starts a background fetch, and LoadingHandler messages 1 and 2
 * show the footer and then finish the load on the UI thread. A GalleryThread posts page changes
 * through galleryHandler between onResume and onPause, and onDestroy ends it.
 */
package jalvatra.gamehall.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.app.adapters.GalleryAdapter;
import jalvatra.gamehall.app.adapters.RecommondListAdapter;
import jalvatra.gamehall.app.receivers.ListNotifyReceiver;
import jalvatra.gamehall.app.services.CGHallDBService;
import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.beans.LocalGameInfo;
import jalvatra.gamehall.beans.Record;
import jalvatra.gamehall.config.Configs;
import jalvatra.gamehall.push.BelnoTecSDK;
import jalvatra.gamehall.sdk.handler.DownloadHandler;
import jalvatra.gamehall.sdk.handler.LoadingHandler;
import jalvatra.gamehall.sdk.handler.LoginHandle;
import jalvatra.gamehall.sdk.thread.LoginThread;
import jalvatra.gamehall.sdk.ui.ImageLoader;
import jalvatra.gamehall.sdk.utils.M;
import jalvatra.gamehall.sdk.view.MainLinearLayout;
import jalvatra.gamehall.utils.common.MyLog;
import jalvatra.gamehall.utils.common.PersonalDataStoreUtil;
import jalvatra.gamehall.utils.common.Utility;
import jalvatra.gamehall.utils.ui.StringUtil;
import cn.egame.terminal.utils.ToastUtils;

import com.belnotec.gamehall.net.engine.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CGHallListActivity extends Activity implements AbsListView.OnScrollListener {
	/**
	 * Set in onCreate so getInstance can reach the live screen; it is not cleared in onDestroy.
	 */
	private static CGHallListActivity instance = null;

	private CGHallDBService dbService;
	/**
	 * Static so other code can tell whether this screen is open; true from onCreate until
	 * onDestroy.
	 */
	public static boolean bOpened = false;

	private LinearLayout dots;

	/**
	 * Receives the load stage from LoadingHandler: 1 shows the footer, 2 ends a page load.
	 */
	public interface LoadingListener {
		void loading(int which);
	}

	LoadingHandler mLoadingHandler;
	LinearLayout footerLayout;
	MainLinearLayout mMainLinearLayout;
	/**
	 * Set before a page fetch starts and cleared when it ends, so onScroll starts only one fetch
	 * at a time.
	 */
	public boolean isloading = false;
	ListView lvListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		// Stores the display size in shared config before any view is built, so later code can
		// size itself from it.
		Configs.W = getWindowManager().getDefaultDisplay().getWidth();
		Configs.H = getWindowManager().getDefaultDisplay().getHeight();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mMainLinearLayout = new MainLinearLayout(this, 0);

		bOpened = true;

		// Registered before the UI is built and paired with the unregisterReceiver call in
		// onDestroy.
		registerListNotifyReceiver();
		mLoginHandle = new LoginHandle(this);
		mLoginThread = new LoginThread(this);
		mLoginThread.start();

		setContentView(mMainLinearLayout);

		dbService = new CGHallDBService(this);

		dbService.open();

		// Rows are kept only when their download state is "0" and their APK file still exists on
		// disk.
		Cursor downloadedGameCursor = dbService.getDownloadedNotInstalledGame();
		DataCenter.getInstance().getDownloadedNotInstallGameList().clear();
		while (downloadedGameCursor.moveToNext()) {
			LocalGameInfo tmp = new LocalGameInfo(downloadedGameCursor);
			if ("0".equals(tmp.getStateDownload())) {
				if (Utility.isExistApkPath(tmp.getLocalFilePath())) {
					DataCenter.getInstance().getDownloadedNotInstallGameList()
							.add(tmp);
				}
			}
		}
		downloadedGameCursor.close();

		// Cleared first, so the lookup below only finds games added earlier in this loop; that
		// check keeps a package from being added twice.
		DataCenter.getInstance().getInstalledLocalGameList().clear();
		for (CGRecommendInfo game : DataCenter.getInstance()
				.getCGRecommendInfoList()) {
			if (DataCenter
					.getInstance()
					.getInstalledLocalGameInfoByPackageName(
							game.getGameInfo().getPackageName()) == null) {
				PackageInfo packageInfo = null;
				try {
					// A game that is not installed throws NameNotFoundException, which is logged;
					// packageInfo then stays null and the game is skipped.
					packageInfo = this.getPackageManager().getPackageInfo(
							game.getGameInfo().getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					MyLog.e("Ai", "not install from CGGhall:"
							+ game.getGameInfo().getPackageName());
				}
				if (packageInfo != null) {
					LocalGameInfo localGameInfo = new LocalGameInfo(
							packageInfo, game);
					DataCenter.getInstance().getInstalledLocalGameList()
							.add(localGameInfo);

					String versionCode = game.getGameInfo().getVersionCode();
					// A version string that is not numeric leaves 0 here, so that game is never
					// marked updatable.
					int versionCode_int = 0;
					if (StringUtil.isNum(versionCode)) {
						versionCode_int = Integer.parseInt(versionCode);
					}
					if (packageInfo.versionCode < versionCode_int) {
						DataCenter.getInstance().getUpdatableList()
								.add(localGameInfo);
					}
				}
			}
		}

		lvListView = mMainLinearLayout.mListView;
		galleryPager = mMainLinearLayout.mViewPager;

		// Scales a 480x140 banner to the screen width. For example, a width of 720 gives rate 1.5,
		// so the banner is 720 wide and 210 high.
		float rate = DataCenter.getInstance().getW() / 480f;
		int w = (int) (480f * rate);
		int h = (int) (140f * rate);

		mRelativeLayout = mMainLinearLayout.mRelativeLayout;

		mRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		galleryPager.setLayoutParams(new RelativeLayout.LayoutParams(w, h));

		galleryAdapter = new GalleryAdapter(this);

		galleryPager.setAdapter(galleryAdapter);

		initDots();

		// The footer holds a spinner and a loading label. It starts hidden and becomes visible
		// only while a page is loading.
		footerLayout = new LinearLayout(CGHallListActivity.this);

		footerLayout.setLayoutParams(new ListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		footerLayout.setOrientation(LinearLayout.HORIZONTAL);

		footerLayout.setGravity(Gravity.CENTER);
		TextView tvTextView = new TextView(CGHallListActivity.this);
		tvTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tvTextView.setText("正在加载中...");
		tvTextView.setGravity(Gravity.CENTER_HORIZONTAL);

		ProgressBar bar = new ProgressBar(CGHallListActivity.this);
		bar.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
		bar.setProgress(0);
		footerLayout.addView(bar);
		footerLayout.addView(tvTextView);
		footerLayout.setVisibility(View.GONE);
		// Added before setAdapter, which older ListView versions require for footers.
		lvListView.addFooterView(footerLayout);

		handler = new DownloadHandler(CGHallListActivity.this);
		// The adapter gets its own list of the same recommend objects, so games appended to
		// DataCenter later are not in it directly.
		ArrayList<CGRecommendInfo> mlist = new ArrayList<CGRecommendInfo>();
		mlist.addAll(DataCenter.getInstance().getCGRecommendInfoList());
		adapter = new RecommondListAdapter(this, handler, getLayoutInflater(),
				mlist);

		lvListView.setAdapter(adapter);
		mLoadingHandler = new LoadingHandler();
		mLoadingHandler.setmLoadingListener(new LoadingListener() {

			@Override
			public void loading(int which) {
				switch (which) {
				case 1:
					footerLayout.setVisibility(View.VISIBLE);
					break;
				case 2:
					// Once the last page has arrived, the footer is removed for good; otherwise it
					// stays in the list for the next load.
					if (Configs.Loading_OK) {
						lvListView.removeFooterView(footerLayout);
						lvListView.requestLayout();
					}
					adapter.updata();
					break;
				default:
					break;
				}
			}
		});
		lvListView.setOnScrollListener(this);

		// Registered with DataCenter so notifyAllAdapter in onResume also refreshes this list.
		DataCenter.getInstance().getAdapterList().add(adapter);

		// Adds a record with an empty operation type, carrying this package name and the marketId
		// meta-data value.
		BelnoTecSDK
				.getInstance()
				.getRecordList()
				.add(new Record(
						"",
						getPackageName()
								+ "&marketid="
								+ DataCenter.getInstance().getMetaData(this,
										"jalvatra.gamehall.marketId")));
	}

	/**
	 * Adds one page indicator dot per gallery item and keeps the filled dot on
	 * the selected page.
	 */
	private void initDots() {
		// One dot per gallery entry; the first starts filled, matching selectedDot's default of 0.
		dots = mMainLinearLayout.dotsLayout;

		for (int i = 0; i < DataCenter.getInstance()
				.getCGRecommendGalleryList().size(); i++) {
			ImageView view = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					M.W(10), M.H(10));
			lp.setMargins(M.W(2), M.H(2),
					M.W(2), M.H(2));
			view.setLayoutParams(lp);
			if (i == 0)
				view.setBackgroundDrawable(ImageLoader.fetchDrawable("pointfill.png"));
			else
				view.setBackgroundDrawable(ImageLoader.fetchDrawable("point.png"));
			dots.addView(view, dots.getChildCount());
		}

		galleryPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						((ImageView) dots.getChildAt(selectedDot))
								.setBackgroundDrawable(ImageLoader.fetchDrawable("point.png"));
						((ImageView) dots.getChildAt(position))
								.setBackgroundDrawable(ImageLoader.fetchDrawable("pointfill.png"));
						selectedDot = position;
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	private void registerListNotifyReceiver() {

		receiver = new ListNotifyReceiver();

		// Package broadcasts carry a package: URI, so the filter needs the "package" data scheme
		// or it would match nothing.
		IntentFilter iFilter = new IntentFilter(
				"android.intent.action.PACKAGE_ADDED");
		iFilter.addDataScheme("package");
		registerReceiver(receiver, iFilter);
	}

	public static CGHallListActivity getInstance() {
		return instance;
	}

	public boolean isOpened() {
		return bOpened;
	}

	/**
	 * Does nothing when the user is not logged in. An unknown package shows a toast instead of
	 * launching.
	 */
	public void startCGHallIntent(String packagename) {
		CGRecommendInfo cgrecommendinfo = DataCenter.getInstance()
				.getCGRecommendInfoByPackageName(packagename);
		if (cgrecommendinfo == null) {
			ToastUtils.showToast(CGHallListActivity.this, "该软件不通过中游棋牌启动!");
		} else {
			if (LoginHandle.isLogin) {
				// Uses the package's normal launch intent when one exists. Otherwise it builds an
				// explicit intent from the launch class name stored for the game.
				Intent it = getPackageManager().getLaunchIntentForPackage(
						packagename);

				if (it == null) {
					String launchClassName = cgrecommendinfo.getGameInfo()
							.getLaunchClassName();
					ComponentName cn = new ComponentName(packagename,
							launchClassName);
					try {
						Intent intent = new Intent();
						intent.putExtra("jalvatra.gamehall.EgameId",
								PersonalDataStoreUtil
										.getUserEgameID(CGHallListActivity.this));
						intent.putExtra(
								"jalvatra.gamehall.EgameNickname",
								PersonalDataStoreUtil
										.getUserEgameNickName(CGHallListActivity.this));
						// Account id and password extras are added only for games whose plugin
						// flag is "true", ignoring case.
						if ("true".equalsIgnoreCase(cgrecommendinfo
								.getGameInfo().getIsPlugin())) {
							intent.putExtra("jalvatra.gamehall.CGAccount",
									PersonalDataStoreUtil
											.getUserCGAccount(CGHallListActivity.this));
							intent.putExtra("jalvatra.gamehall.CGId",
									PersonalDataStoreUtil
											.getUserCGID(CGHallListActivity.this));
							intent.putExtra("jalvatra.gamehall.CGPass",
									PersonalDataStoreUtil
											.getUserCGPass(CGHallListActivity.this));
						}

						// The IMSI extra is sent as an empty string when none can be read.
						intent.putExtra(
								"jalvatra.gamehall.IMSI",
								Utility.getIMSI(CGHallListActivity.this) == null ? ""
										: Utility
												.getIMSI(CGHallListActivity.this));
						intent.putExtra("jalvatra.gamehall.Bean",
								PersonalDataStoreUtil
										.getUserBean(CGHallListActivity.this));
						intent.setComponent(cn);
						startActivity(intent);
					} catch (Exception e) {
						ToastUtils.showToast(CGHallListActivity.this, "该软件不通过中游棋牌启动!");
					}
				} else if (it != null) {
					it.putExtra("jalvatra.gamehall.EgameId",
							PersonalDataStoreUtil
									.getUserEgameID(CGHallListActivity.this));
					it.putExtra("jalvatra.gamehall.EgameNickname",
							PersonalDataStoreUtil
									.getUserEgameNickName(CGHallListActivity.this));
					if ("true".equalsIgnoreCase(cgrecommendinfo.getGameInfo()
							.getIsPlugin())) {
						it.putExtra("jalvatra.gamehall.CGAccount",
								PersonalDataStoreUtil
										.getUserCGAccount(CGHallListActivity.this));
						it.putExtra("jalvatra.gamehall.CGId",
								PersonalDataStoreUtil
										.getUserCGID(CGHallListActivity.this));
						it.putExtra("jalvatra.gamehall.CGPass",
								PersonalDataStoreUtil
										.getUserCGPass(CGHallListActivity.this));
					}

					it.putExtra(
							"jalvatra.gamehall.IMSI",
							Utility.getIMSI(CGHallListActivity.this) == null ? ""
									: Utility
											.getIMSI(CGHallListActivity.this));
					it.putExtra(
							"jalvatra.gamehall.Bean",
							PersonalDataStoreUtil
									.getUserBean(CGHallListActivity.this));

					startActivity(it);
				}

				// Logged after every launch attempt by a logged-in user, including one that ended
				// in the toast.
				BelnoTecSDK
						.getInstance()
						.getRecordList()
						.add(new Record(
								LogUtil.OP_TYPE_OPEN_GAME,
								packagename
										+ "&marketid="
										+ DataCenter.getInstance()
												.getMetaData(
														CGHallListActivity.this,
														"jalvatra.gamehall.marketId")));
			}
		}
	}

	GalleryAdapter galleryAdapter;
	ViewPager galleryPager;
	public LoginHandle mLoginHandle;
	public LoginThread mLoginThread;
	private int selectedDot;
	private RelativeLayout mRelativeLayout;
	/**
	 * Created once with the activity; since a Thread can start only once, onResume starts it the
	 * first time and later only toggles turning.
	 */
	GalleryThread galleryThread = new GalleryThread();

	// Advances the gallery to the next page every two seconds while enabled, until interrupted at destroy.
	class GalleryThread extends Thread {

		int index = 0;
		boolean turning = true;

		public void setTurning(boolean turning) {
			this.turning = turning;
		}

		public void run() {
			// Sleeps two seconds per step, and an interrupt from onDestroy ends the loop. With
			// turning off it keeps waking but sends nothing.
			while (true) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
				if (turning) {
					Message msg = galleryHandler.obtainMessage();
					// Sends the current index and then wraps it. With 3 pages, the values sent are
					// 0, 1, 2, 0 and so on.
					msg.arg2 = index++;

					// With an empty gallery nothing is sent and the modulo below is skipped, which
					// avoids dividing by zero.
					if (galleryAdapter.getCount() == 0) {
						continue;
					}
					index = index % galleryAdapter.getCount();

					galleryHandler.sendMessage(msg);
				}
			}

		}
	}

	/**
	 * Created with the activity on the main thread, so setCurrentItem runs on the UI thread as
	 * ViewPager requires.
	 */
	Handler galleryHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			galleryPager.setCurrentItem(msg.arg2);
		};
	};
	public DownloadHandler handler;
	private ListNotifyReceiver receiver;
	RecommondListAdapter adapter;

	@Override
	protected void onResume() {
		MyLog.e("Ai", "onResume MainActivity");
		MyLog.e("Ai",
				"MainActivity:size:"
						+ DataCenter.getInstance().getCGRecommendInfoList()
								.size());

		super.onResume();

		DataCenter.getInstance().notifyAllAdapter();

		// If the shared data was lost, it is purged and the SDK entry activity is restarted with
		// isRestart set, and this screen closes.
		if (!DataCenter.isDataLoaded()) {
			DataCenter.purgeData();
			Intent in = new Intent(this, CGHallSDKActivity.class);
			in.putExtra("isRestart", true);
			startActivity(in);
			finish();
		}
		if (!galleryThread.isAlive())
			galleryThread.start();
		else
			galleryThread.setTurning(true);

	}

	@Override
	public void onPause() {
		super.onPause();
		MyLog.e("Ai", "View.onPause()");
		// Only pauses the banner; the thread stays alive so onResume can switch turning back on.
		galleryThread.setTurning(false);
	}

	@Override
	protected void onDestroy() {
		if (this.dbService.getDb().isOpen()) {
			MyLog.e("Ai", "db.close()");
			this.dbService.close();
		}
		bOpened = false;

		unregisterReceiver(receiver);
		// Reset so a new instance of this screen can load pages again from its list end.
		Configs.Loading_OK = false;
		galleryThread.interrupt();
		super.onDestroy();
	}

	public CGHallDBService getDbService() {
		this.dbService.getDb().isOpen();
		return dbService;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row, which may be the footer, is visible, no fetch is running and
		// not every page has been loaded.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount && !isloading
				&& !Configs.Loading_OK) {
			isloading = true;
			mLoadingHandler.sendEmptyMessage(1);

			// Loads the next page of the game list in the background.
			new Thread() {
				public void run() {
					StringBuilder br = new StringBuilder("http://gamelist.example/ajax_data/GetGameListv2.ashx");
					br.append("?");
					br.append("HallTypeID=2");
					br.append("&osversion=")
							.append(Build.VERSION.SDK_INT);
					br.append("&hallversion=").append(
							DataCenter.getInstance().getHallVersionCode(
									CGHallListActivity.this));
					br.append("&width=").append(DataCenter.getInstance().getW());
					br.append("&marketid=").append(Configs.MARKET_ID);
					br.append("&curpkgname=").append(getPackageName());
					// Post-increment: the request carries the current page number and the shared
					// counter moves on for the next fetch.
					br.append("&pageIndex=").append(Configs.PAGEINDEX++);

					br.append("&pagenum=").append(Configs.GAME_LIST_NUM_PER_PAGE);
					br.append("&height=").append(DataCenter.getInstance().getH());
					System.out.println("sb=" + br.toString());
					JSONObject obj_totalresult = Utility
							.getJSONObjFromURL(br.toString());
					Log.e("pageIndex", "pageIndex=" + Configs.PAGEINDEX);
					Log.e("getpagename", "pacagename=" + getPackageName());
					// On a failed request Loading_OK stays false, so scrolling to the end again
					// retries the fetch.
					if (obj_totalresult == null) {
						mLoadingHandler.sendEmptyMessage(2);
						isloading = false;
						return;
					}
					try {
						JSONArray arrobj = obj_totalresult
								.optJSONArray("gameinfoarr");

						// A page shorter than the page size counts as the last one, and this stops
						// any further loading.
						if (arrobj == null
								|| arrobj.length() < Configs.GAME_LIST_NUM_PER_PAGE) {
							Configs.Loading_OK = true;
						}
						for (int i = 0; i < arrobj.length(); i++) {
							JSONObject obj_gameinfo = arrobj.getJSONObject(i);
							if (obj_gameinfo == null) {
								continue;
							}

							CGRecommendInfo cgrecommendinfo = new CGRecommendInfo(
									obj_gameinfo);

							DataCenter.getInstance().getCGRecommendInfoList()
									.add(cgrecommendinfo);
						}

					} catch (Exception e1) {

					} finally {
						// Runs whether parsing succeeded or not, so the footer is always handled
						// and isloading is always cleared.
						mLoadingHandler.sendEmptyMessage(2);
						isloading = false;
					}

				}
			}.start();
		}
	}

}
