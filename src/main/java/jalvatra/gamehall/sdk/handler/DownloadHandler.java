package jalvatra.gamehall.sdk.handler;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.utils.ToastUtils;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.beans.LocalGameInfo;
import jalvatra.gamehall.config.Consts;
import jalvatra.gamehall.push.BelnoTecSDK;
import jalvatra.gamehall.sdk.CGHallListActivity;
import jalvatra.gamehall.utils.common.Utility;
import jalvatra.gamehall.utils.download.MySingleThreadFileDownloader;
import jalvatra.gamehall.view.DownNotificationManager;

import java.io.File;
import java.util.Iterator;

/**
 * 处理游戏下载的消息(Utility.WHAT_*)：开始(记入数据库、通知栏)、进度、完成(已下载列表、安装)、
 * 空间不足、失败
 */
public class DownloadHandler extends Handler {

	private CGHallListActivity act;

	public DownloadHandler(CGHallListActivity act) {
		this.act = act;
		// 大厅关闭后下载才结束时，数据库经BelnoTecSDK打开
		if (BelnoTecSDK.getInstance().getContext() == null) {
			BelnoTecSDK.getInstance().setContext(act.getApplicationContext());
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == Utility.WHAT_SDCARD_NO_ENOUGH) {
			ToastUtils.showToast(act, "SD卡空间不足!");
			return;
		}
		CGRecommendInfo info = (CGRecommendInfo) msg.obj;
		switch (msg.what) {
		case Utility.WHAT_START_DOWN:
			info.setStateDownload(Consts.STATE_DOWN_ING);
			info.store();
			DownNotificationManager notification = new DownNotificationManager(act);
			notification.setGameName(info.getGameInfo().getGameName());
			info.setDownNotificationManager(notification);
			break;
		case Utility.WHAT_TIP_DOWN_PROGRESS:
			info.setDownloadProgress(String.valueOf(msg.arg1));
			info.getDownNotificationManager().setProgress(String.valueOf(msg.arg1));
			break;
		case Utility.WHAT_DOWN_END:
			String path = msg.getData().getString("path");
			finished(info);
			info.setStateDownload(Consts.STATE_DOWN_FINISH);
			LocalGameInfo local = new LocalGameInfo(info);
			local.setLocalFilePath(path);
			local.setStateDownload(Consts.STATE_DOWN_FINISH);
			DataCenter.getInstance().getDownloadedNotInstallGameList().add(local);
			Utility.openFile(act, new File(path), info.getGameInfo().getPackageName());
			break;
		case Utility.WHAT_DOWNLOAD_ERR:
			finished(info);
			info.setStateDownload(Consts.STATE_DOWN_NOT_DOWNLOAD);
			ToastUtils.showToast(act, info.getGameInfo().getGameName() + "下载失败!");
			break;
		default:
			return;
		}
		DataCenter.getInstance().notifyAllAdapter();
	}

	/** 下载结束：移出下载列表，关闭通知 */
	private void finished(CGRecommendInfo info) {
		Iterator<MySingleThreadFileDownloader> it = DataCenter.getInstance().getDownloadList().iterator();
		while (it.hasNext()) {
			if (it.next().getSiteInfoBean().getObj() == info) {
				it.remove();
			}
		}
		if (info.getDownNotificationManager() != null) {
			info.getDownNotificationManager().cancel();
		}
	}
}
