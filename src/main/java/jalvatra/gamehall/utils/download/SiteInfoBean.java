package jalvatra.gamehall.utils.download;

import android.os.Handler;

import jalvatra.gamehall.beans.CGRecommendInfo;

/**
 * 一个下载任务：游戏、接收下载消息的handler、地址、保存的目录和文件名、分段数(1为单线程)
 */
public class SiteInfoBean {
	private CGRecommendInfo obj;
	private Handler handler;
	private String filePath;
	private String fileName;

	/** url为obj的下载地址(下载时从obj取)，method为分段数，只支持1 */
	public SiteInfoBean(CGRecommendInfo obj, Handler handler, String url, String dir, String fileName, int method) {
		this.obj = obj;
		this.handler = handler;
		this.filePath = dir;
		this.fileName = fileName;
	}

	public CGRecommendInfo getObj() {
		return obj;
	}

	public Handler getHandler() {
		return handler;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}
}
