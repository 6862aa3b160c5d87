/*
 * Wraps a CGGameInfo with listing data for a recommended game: introduction, online count,
 * download URL, download count, last update time and cpCode. It also carries per-item UI state: an
 * icon-loading flag, download progress and state, and a notification manager. Instances come from
 * a server JSON object, which is also passed whole to CGGameInfo, or from create() as a
 * placeholder. store() saves the entry through whichever database service is current. That is the
 * hall activity's service while CGHallListActivity.bOpened is set, and otherwise the BelnoTecSDK
 * singleton's.
 */
package jalvatra.gamehall.beans;

import jalvatra.gamehall.push.BelnoTecSDK;
import jalvatra.gamehall.push.PushMessageService;
import jalvatra.gamehall.sdk.CGHallListActivity;
import jalvatra.gamehall.view.DownNotificationManager;

import org.json.JSONObject;

public class CGRecommendInfo {
	// 游戏标签
	private String hotFlag;
	// 游戏描述
	private String introduction;
	// 游戏的基本信息
	private CGGameInfo cgGameInfo;
	// 推荐标签
	private String recommendFlag;
	/**
	 * Not set by any constructor; stays null until setDownNotificationManager is called.
	 */
	private DownNotificationManager downNotificationManager;

	public DownNotificationManager getDownNotificationManager() {
		return downNotificationManager;
	}

	public void setDownNotificationManager(	DownNotificationManager downNotificationManager) {
		this.downNotificationManager = downNotificationManager;
	}

	// 在线人数
	private String onlineNum;
	// 下载地址
	private String downloadApkURL;
	// 下载状态
	private String stateDownload;
	private boolean isIconLoading;
	/**
	 * Starts empty and is cleared again by reset(), so a fresh entry shows no progress.
	 */
	private String downloadProgress = "";

	private String cpCode;
	private String downTimes;
	private String updateTime;

	/**
	 * Private and used only by create(); cgGameInfo stays null here until create() assigns it.
	 */
	private CGRecommendInfo() {
		super();
		reset();
	}

	/**
	 * The same JSON object feeds both the game fields (through CGGameInfo) and the listing fields
	 * below. A missing key yields "", which overwrites the reset() defaults for introduction and
	 * onlineNum. hotFlag keeps "hotFlag", while recommendFlag and stateDownload stay null.
	 */
	public CGRecommendInfo(JSONObject jo) {
		reset();

		cgGameInfo = new CGGameInfo(jo);

		introduction = jo.optString("introduction");

		onlineNum = jo.optString("onlinenum");

		downloadApkURL = jo.optString("downloadapkurl");
		// The JSON key is "downloadcount", stored as the download-times string.
		downTimes = jo.optString("downloadcount");
		updateTime = jo.optString("packagelastwritetime");
		cpCode = jo.optString("cpcode");
	}
	
	/**
	 * Placeholder entry with fixed values and a placeholder CGGameInfo; downTimes, updateTime and
	 * cpCode stay null.
	 */
	public static CGRecommendInfo create() {
		CGRecommendInfo instance = new CGRecommendInfo();
		instance.setIntroduction("introduction");
		instance.setOnlineNum("132");
		instance.cgGameInfo = CGGameInfo.create();
		instance.setDownloadApkURL("http://shouji.360.cn/360safesis/OneKeyRoot.exe");
		return instance;
	}


	/**
	 * Does not touch cgGameInfo or the flags, so it only resets display text, the URL and
	 * progress.
	 */
	private void reset() {

		hotFlag = "hotFlag";
		introduction = "introduction";
		onlineNum = "123";
		// 下载地址
		downloadApkURL = "";
		downloadProgress = "";
	}

	public String getHotFlag() {
		return hotFlag;
	}

	public void setHotFlag(String hotFlag) {
		this.hotFlag = hotFlag;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public CGGameInfo getGameInfo() {
		return cgGameInfo;
	}

	public void setGameInfo(CGGameInfo gameInfo) {
		this.cgGameInfo = gameInfo;
	}

	public String getRecommendFlag() {
		return recommendFlag;
	}

	public void setRecommendFlag(String recommendFlag) {
		this.recommendFlag = recommendFlag;
	}

	public void setOnlineNum(String onlineNum) {
		this.onlineNum = onlineNum;
	}

	public String getOnlineNum() {
		return onlineNum;
	}

	/**
	 * The SDK branch fills the SDK context from PushMessageService.context when it is unset, so
	 * getDbService is called only after the SDK has a context.
	 */
	public void store() {

		if (CGHallListActivity.bOpened) {
			CGHallListActivity.getInstance().getDbService().insert(this);
		} else {
			System.out.println();
			if(BelnoTecSDK.getInstance().getContext() == null){
				BelnoTecSDK.getInstance().setContext(PushMessageService.context);
			}
			BelnoTecSDK.getInstance().getDbService().insert(this);
		}
	}

	public boolean isIconLoading() {
		return isIconLoading;
	}

	public void setIconLoading(boolean isIconLoading) {
		this.isIconLoading = isIconLoading;
	}



	public String getCpCode() {
		return cpCode;
	}

	public void setCpCode(String cpCode) {
		this.cpCode = cpCode;
	}

	public String getDownloadApkURL() {
		return downloadApkURL;
	}

	public void setDownloadApkURL(String downloadApkURL) {
		this.downloadApkURL = downloadApkURL;
	}

	public String getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(String downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public String getStateDownload() {
		return stateDownload;
	}

	public void setStateDownload(String stateDownload) {
		this.stateDownload = stateDownload;
	}



	public String getDownTimes() {
		return downTimes;
	}

	public void setDownTimes(String downTimes) {
		this.downTimes = downTimes;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
