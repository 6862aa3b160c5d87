package jalvatra.gamehall.utils.download;

import android.os.Handler;
import android.os.Message;

import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.utils.common.Utility;
import jalvatra.gamehall.utils.ui.StringUtil;

import java.io.File;

/**
 * 单线程下载一个游戏的apk：开始、进度(Utility.downloadGameAPKtoDownloadDir发出)、
 * 完成或失败都以Utility.WHAT_*消息(obj为游戏，data的path为文件)发给SiteInfoBean的handler
 */
public class MySingleThreadFileDownloader extends Thread {

	private SiteInfoBean siteInfoBean;

	public MySingleThreadFileDownloader(SiteInfoBean bean) {
		this.siteInfoBean = bean;
	}

	public SiteInfoBean getSiteInfoBean() {
		return siteInfoBean;
	}

	public void startDown() {
		start();
	}

	@Override
	public void run() {
		Handler handler = siteInfoBean.getHandler();
		CGRecommendInfo info = siteInfoBean.getObj();
		handler.sendMessage(handler.obtainMessage(Utility.WHAT_START_DOWN, info));
		File f = Utility.downloadGameAPKtoDownloadDir(handler, info,
				siteInfoBean.getFilePath() + siteInfoBean.getFileName());
		// 只有完整的文件才算下载成功(出错或中断时为null;游戏大小不是数字时无从核对)
		String size = info.getGameInfo().getFileSize();
		boolean whole = f != null && (!StringUtil.isNum(size) || String.valueOf(f.length()).equals(size));
		Message msg = handler.obtainMessage(whole ? Utility.WHAT_DOWN_END : Utility.WHAT_DOWNLOAD_ERR, info);
		msg.getData().putString("path", siteInfoBean.getFilePath() + siteInfoBean.getFileName());
		handler.sendMessage(msg);
	}
}
