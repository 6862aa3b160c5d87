package jalvatra.gamehall.sdk.thread;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.config.Configs;
import jalvatra.gamehall.config.Consts;
import jalvatra.gamehall.sdk.CGHallSDKActivity;
import jalvatra.gamehall.utils.common.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大厅的首次加载：先取热点图(gallery)，再取推荐游戏列表的第一页，
 * 期间报告进度；任一请求失败时报告网络异常
 */
public class FirstThread extends Thread {

	private CGHallSDKActivity act;

	/** isRestart: 列表数据丢失后重新加载，加载的内容相同 */
	public FirstThread(CGHallSDKActivity act, boolean isRestart) {
		this.act = act;
	}

	@Override
	public void run() {
		DataCenter dc = DataCenter.getInstance();
		Configs.PAGEINDEX = 1;
		Configs.Loading_OK = false;
		progress(10);
		JSONObject gallery = Utility.getJSONObjFromURL(Configs.URL_GET_IMAGE + "?halltypeid=2"
				+ "&marketid=" + dc.getMetaData(act, Consts.MARKET_ID)
				+ "&gameid=" + dc.getMetaData(act, Consts.GAME_ID)
				+ "&width=" + dc.getW() + "&height=" + dc.getH());
		if (gallery == null || !gallery.has("appimg")) {
			act.progressHandler.sendEmptyMessage(CGHallSDKActivity.typeHandlerNetErr);
			return;
		}
		act.mHandler.sendMessage(act.mHandler.obtainMessage(CGHallSDKActivity.WhatRecommendGalleryList, gallery));
		progress(50);
		JSONObject list = Utility.getJSONObjFromURL(Configs.URL_RECOMMEND + "?HallTypeID=2"
				+ "&osversion=" + Build.VERSION.SDK_INT
				+ "&hallversion=" + dc.getHallVersionCode(act)
				+ "&width=" + dc.getW() + "&height=" + dc.getH()
				+ "&marketid=" + Configs.MARKET_ID
				+ "&curpkgname=" + act.getPackageName()
				+ "&pageIndex=" + Configs.PAGEINDEX++
				+ "&pagenum=" + Configs.GAME_LIST_NUM_PER_PAGE);
		if (list == null || !list.has("gameinfoarr")) {
			act.progressHandler.sendEmptyMessage(CGHallSDKActivity.typeHandlerNetErr);
			return;
		}
		JSONArray games = list.optJSONArray("gameinfoarr");
		if (games == null || games.length() < Configs.GAME_LIST_NUM_PER_PAGE) {
			Configs.Loading_OK = true; // 第一页就是最后一页
		}
		progress(100);
		act.mHandler.sendMessage(act.mHandler.obtainMessage(CGHallSDKActivity.WhatRecommendList, list));
	}

	private void progress(int percent) {
		Handler h = act.progressHandler;
		h.sendMessage(h.obtainMessage(CGHallSDKActivity.typeHandlerProgress, percent, 0));
	}
}
