/*
 * Holds the game hall's shared state in one process-wide instance. It keeps recommendation lists,
 * lists of local games by install state, the list adapters to refresh, active downloaders and
 * cached device identifiers. Each list getter creates its list on first use, so callers never get
 * null. The lookup and delete helpers scan a list for the first match by package name or game id.
 * purgeData empties the lists and drops the instance, while clear only nulls the list references
 * of the current instance.
 */
package jalvatra.gamehall.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.BaseAdapter;

import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.beans.LocalGameInfo;
import jalvatra.gamehall.beans.RecommendGalleryInfo;
import jalvatra.gamehall.config.Configs;
import jalvatra.gamehall.utils.common.Utility;
import jalvatra.gamehall.utils.download.MySingleThreadFileDownloader;
import jalvatra.gamehall.utils.ui.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class DataCenter {
	/**
	 * Created by getInstance and set back to null by purgeData, so the next getInstance builds a
	 * fresh instance.
	 */
	private static DataCenter inst = null;
	private String className;
	private int ico;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Position in imsis chosen once by init, so getIMSI returns the same test value for the whole
	 * life of an instance.
	 */
	private int index;
	private List<CGRecommendInfo> cgGameRecommendList = null;
	private List<LocalGameInfo> installedLocalGameList = null;
	private List<LocalGameInfo> downloadedNotInstallGameList = null;
	private List<LocalGameInfo> updatableList = null;
	private List<RecommendGalleryInfo> recommendGalleryList = null;
	/**
	 * Adapters that notifyAllAdapter refreshes together after the shared lists change.
	 */
	private List<BaseAdapter> adapterList = null;
	private List<MySingleThreadFileDownloader> downloadList = null;
	// 测试用IMSI，Configs.USE_TEST_IMSI为true时随机取其中一个
	private String[] imsis = { "460036800949417","460030912939935","460036510510593","460036121555167","460036380881272","460036230827854","460036261593038","460036800949417","460036021469124" };
	/**
	 * These device-value caches use null to mean not fetched yet; after a fetch a missing value
	 * becomes "", so each getter asks the device only once per instance.
	 */
	private String IMEI = null;
	private String IMSI = null;
	private String MAC = null;
	private String ICCID = null;
	private String OSVersionCode = null;
	private String hallVersionCode = null;
	private String coverImgURL = null;
	private int coverImgId;

	public int getIco() {
		return ico;
	}

	public void setIco(int ico) {
		this.ico = ico;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * Compares with ==, so only the very object attached to a downloader's site info counts; an
	 * equal but separate object returns false.
	 */
	public boolean isDownloading(Object obj) {
		for (MySingleThreadFileDownloader downloader : this.getDownloadList()) {
			if (downloader.getSiteInfoBean().getObj() == obj) {
				return true;
			}
		}
		return false;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * The instance is created lazily and init runs right after construction to pick the test IMSI
	 * index.
	 */
	public static DataCenter getInstance() {
		if (inst == null) {
			inst = new DataCenter();
			inst.init();
		}
		return inst;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not present; the catch
	 * leaves packageInfo null, so the method returns false.
	 */
	public boolean isInstalled(String apkpackageName, Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					apkpackageName, 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Lists are cleared in place, so code holding a returned list also sees it empty; inst stays
	 * set until the last step, so every getInstance call here reaches the same instance.
	 */
	public static void purgeData() {
		DataCenter.getInstance().getCGRecommendInfoList().clear();
		DataCenter.getInstance().getInstalledLocalGameList().clear();
		DataCenter.getInstance().getDownloadedNotInstallGameList().clear();
		DataCenter.getInstance().getUpdatableList().clear();
		DataCenter.getInstance().getCGRecommendGalleryList().clear();
		DataCenter.getInstance().getAdapterList().clear();
		inst = null;
	}

	/**
	 * Data counts as loaded once the recommendation list has any entry; after purgeData this call
	 * builds a new, empty instance and returns false.
	 */
	public static boolean isDataLoaded() {
		return !DataCenter.getInstance().getCGRecommendInfoList().isEmpty();
	}

	/**
	 * nextInt(imsis.length) yields 0 to length minus 1; with the nine entries here that is 0 to 8.
	 */
	private boolean init() {
		Random r = new Random();
		index = r.nextInt(imsis.length);
		return true;
	}

	/**
	 * Each call returns the same list, so adding to or removing from the result changes the shared
	 * state directly.
	 */
	public List<RecommendGalleryInfo> getCGRecommendGalleryList() {
		if (this.recommendGalleryList != null) {
			return this.recommendGalleryList;
		} else {
			this.recommendGalleryList = new ArrayList<RecommendGalleryInfo>();
			return this.recommendGalleryList;
		}
	}

	public List<CGRecommendInfo> getCGRecommendInfoList() {
		if (this.cgGameRecommendList != null) {
			return this.cgGameRecommendList;
		} else {
			this.cgGameRecommendList = new ArrayList<CGRecommendInfo>();
			return this.cgGameRecommendList;
		}
	}

	/**
	 * Matching ignores case; only the first match is removed, and returning at once stops the
	 * for-each from stepping past a list it has just changed.
	 */
	public void deleteCGRecommendInfoByPackageName(String packageName) {
		if (this.cgGameRecommendList == null) {
			return;
		} else {
			for (CGRecommendInfo ri : cgGameRecommendList) {
				if (packageName.equalsIgnoreCase(ri.getGameInfo()
						.getPackageName())) {
					this.cgGameRecommendList.remove(ri);
					return;
				}
			}
			return;
		}
	}

	public CGRecommendInfo getCGRecommendInfoByPackageName(String packageName) {
		if (this.cgGameRecommendList == null) {
			return null;
		} else {
			for (CGRecommendInfo ri : cgGameRecommendList) {
				if (packageName.equalsIgnoreCase(ri.getGameInfo()
						.getPackageName()))
					return ri;
			}
			return null;
		}
	}

	public List<LocalGameInfo> getInstalledLocalGameList() {
		if (this.installedLocalGameList != null) {
			return this.installedLocalGameList;
		} else {
			this.installedLocalGameList = new ArrayList<LocalGameInfo>();
			return this.installedLocalGameList;
		}
	}

	/**
	 * Matching here is exact and case-sensitive; entries without game info are skipped, and a null
	 * or empty package name returns null without scanning.
	 */
	public LocalGameInfo getInstalledLocalGameInfoByPackageName(
			String packageName) {
		if (this.installedLocalGameList == null || StringUtil.isEmpty(packageName)) {
			return null;
		} else {
			for (LocalGameInfo lgi : installedLocalGameList) {
				if (lgi.getGameInfo() == null)continue;
				if (packageName.equals(lgi.getGameInfo().getPackageName()))
					return lgi;
			}
			return null;
		}
	}

	public void deleteLocalGameInfoByPackageName(String packageName) {
		if (this.installedLocalGameList == null|| StringUtil.isEmpty(packageName)) {
			return ;
		} else {
			for (LocalGameInfo lgi : installedLocalGameList) {
				if (lgi.getGameInfo() == null)continue;
				if (packageName.equals(lgi.getGameInfo().getPackageName())){
					this.installedLocalGameList.remove(lgi);
					return ;
				}
			}
			return ;
		}
	}
	
	/**
	 * Only the installed list is searched, keyed by game id, with the same skipping of entries
	 * that have no game info.
	 */
	public LocalGameInfo getLocalGameInfoByGameId(
			String gameId) {
		if (this.installedLocalGameList == null || StringUtil.isEmpty(gameId)) {
			return null;
		} else {
			for (LocalGameInfo lgi : installedLocalGameList) {
				if (lgi.getGameInfo() == null)continue;
				if (gameId.equals(lgi.getGameInfo().getGameId()))
					return lgi;
			}
			return null;
		}
	}
	
	/**
	 * Values are stored as given; getW and getH return 0 until this is called.
	 */
	public void initWidthHeight(int width , int height){
		this.screenWidth = width;
		this.screenHeight = height;
	}
	
	public int getW(){
		return screenWidth;
	}
	
	public int getH(){
		return screenHeight;
	}

	public List<LocalGameInfo> getDownloadedNotInstallGameList() {
		if (this.downloadedNotInstallGameList != null) {
			return this.downloadedNotInstallGameList;
		} else {
			this.downloadedNotInstallGameList = new ArrayList<LocalGameInfo>();
			return this.downloadedNotInstallGameList;
		}
	}

	/**
	 * Same exact-match rules as the installed-game lookup, applied to games that are downloaded
	 * but not installed.
	 */
	public LocalGameInfo getDownloadedNotInstallLocalGameInfoByPkgName(
			String packageName) {
		if (this.downloadedNotInstallGameList == null|| StringUtil.isEmpty(packageName)) {
			return null;
		} else {
			for (LocalGameInfo lgi : downloadedNotInstallGameList) {
				if (lgi.getGameInfo() == null)continue;
				if (packageName.equals(lgi.getGameInfo().getPackageName()))
					return lgi;
			}
			return null;
		}
	}

	public void deleteDownloadedNotInstalledLocalGameInfoByPkgName(
			String packageName) {
		if (this.downloadedNotInstallGameList == null|| StringUtil.isEmpty(packageName)) {
			return ;
		} else {
			for (LocalGameInfo lgi : downloadedNotInstallGameList) {
				if (lgi.getGameInfo() == null)continue;
				if (packageName.equals(lgi.getGameInfo().getPackageName())){
					this.downloadedNotInstallGameList.remove(lgi);
					return ;
				}
			}
			return ;
		}
	}

	public List<LocalGameInfo> getUpdatableList() {
		if (this.updatableList == null) {
			this.updatableList = new ArrayList<LocalGameInfo>();
		}
		return this.updatableList;
	}

	/**
	 * Case-insensitive; removes the first match only, then returns before the loop continues over
	 * the changed list.
	 */
	public void removeUpdateListByPkgName(String packageName) {
		if (this.updatableList == null) {
			return ;
		} else {
			for (LocalGameInfo lgi : updatableList) {
				if (packageName.equalsIgnoreCase(lgi.getGameInfo()
						.getPackageName())) {
					this.updatableList.remove(lgi);
					return;
				}
			}
			return ;
		}
	}

	public List<MySingleThreadFileDownloader> getDownloadList() {
		if (this.downloadList != null) {
			return this.downloadList;
		} else {
			this.downloadList = new ArrayList<MySingleThreadFileDownloader>();
		}
		return this.downloadList;
	}

	public List<BaseAdapter> getAdapterList() {
		if (this.adapterList == null) {
			this.adapterList = new ArrayList<BaseAdapter>();
		}
		return this.adapterList;
	}

	/**
	 * Does nothing if the adapter list was never created, and does not create it.
	 */
	public void notifyAllAdapter() {
		if (this.adapterList != null) {
			for (BaseAdapter ba : this.adapterList) {
				ba.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 获取封面图片的url
	 */
	public String getCoverImgURL() {
		return coverImgURL;
	}
	
	public int getCoverImgId(){
		return coverImgId;
	}

	/**
	 * URL and image id are set together so getCoverImgURL and getCoverImgId describe the same
	 * cover.
	 */
	public void setCoverImgURL(String coverImgURL, int coverImgId) {
		this.coverImgURL = coverImgURL;
		this.coverImgId = coverImgId;
	}

	public String getICCID(Context context) {
		if (ICCID != null) {
			return ICCID;
		} else {
			ICCID = Utility.getICCID(context);
			if (ICCID == null) {
				ICCID = "";
			}
			return ICCID;
		}
	}

	public String getIMEI(Context context) {
		if (IMEI != null) {
			return IMEI;
		} else {
			IMEI = Utility.getIMEI(context);
			if (IMEI == null) {
				IMEI = "";
			}
			return IMEI;
		}
	}

	/**
	 * With Configs.USE_TEST_IMSI on, the fixed test entry at index is returned and the real IMSI
	 * is neither fetched nor cached.
	 */
	public String getIMSI(Context context) {
		if (Configs.USE_TEST_IMSI) {
			return imsis[index];
		} else if (IMSI != null) {
			return IMSI;
		} else {
			IMSI = Utility.getIMSI(context);
			if (IMSI == null) {
				IMSI = "";
			}
			return IMSI;
		}
	}

	public String getMAC(Context context) {
		if (MAC != null) {
			return MAC;
		} else {
			MAC = Utility.getLocalMacAddress(context);
			if (MAC == null) {
				MAC = "";
			}
			return MAC;
		}
	}

	/**
	 * The context is not used; the SDK level is cached as a decimal string.
	 */
	public String getOSVersionCode(Context context) {
		if (OSVersionCode != null) {
			return OSVersionCode;
		} else {
			OSVersionCode = String.valueOf(android.os.Build.VERSION.SDK_INT);
			return OSVersionCode;
		}
	}

	/**
	 * The app's version code is fetched once and kept as a decimal string.
	 */
	public String getHallVersionCode(Context context) {
		if (hallVersionCode != null) {
			return hallVersionCode;
		} else {
			hallVersionCode = String.valueOf(Utility.getAppVersionCode(context));
			if (hallVersionCode == null) {
				hallVersionCode = "";
			}
			return hallVersionCode;
		}
	}

	/**
	 * A null or empty package name returns null before the scan; matching ignores case and returns
	 * the first hit.
	 */
	public LocalGameInfo getUpdatableLocalGameInfoByPkgName(String packageName) {
		if (this.updatableList == null) {
			return null;
		} else {
			if (StringUtil.isEmpty(packageName)) {
				return null;
			}
			for (LocalGameInfo info : this.updatableList) {
				if (packageName.equalsIgnoreCase(info.getGameInfo()
						.getPackageName())) {
					return info;
				}
			}
			return null;
		}
	}
	/**
	 * Reads an integer meta-data entry from this app's manifest; appending it to "" gives its
	 * decimal text, e.g. 12 becomes "12", and Bundle.getInt gives 0 for an absent key, so "0". If
	 * the package lookup fails, "" is returned.
	 */
	public String getMetaData(Context context,String key){
		String appChannel = "";
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			appChannel += applicationInfo.metaData.getInt(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appChannel;
	}
	
	/**
	 * Unlike purgeData, the instance and its cached device values stay; each list is rebuilt empty
	 * by its getter, while code holding an old list keeps its contents.
	 */
	public void clear(){
		cgGameRecommendList = null;
		installedLocalGameList = null;
		downloadedNotInstallGameList = null;
		updatableList = null;
		recommendGalleryList = null;
		adapterList = null;
		downloadList = null;
	}
}
