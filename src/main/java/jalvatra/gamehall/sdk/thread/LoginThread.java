package jalvatra.gamehall.sdk.thread;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.config.Configs;
import jalvatra.gamehall.config.Consts;
import jalvatra.gamehall.sdk.CGHallListActivity;
import jalvatra.gamehall.sdk.handler.LoginHandle;
import jalvatra.gamehall.utils.common.MyLog;
import jalvatra.gamehall.utils.common.PersonalDataStoreUtil;
import jalvatra.gamehall.utils.common.Utility;

import org.json.JSONObject;

/**
 * 进入大厅时用本机信息登录大厅，保存帐号并把结果发给act.mLoginHandle
 */
public class LoginThread extends Thread {

	private CGHallListActivity act;

	public LoginThread(CGHallListActivity act) {
		this.act = act;
	}

	@Override
	public void run() {
		DataCenter dc = DataCenter.getInstance();
		String imsi = dc.getIMSI(act);
		JSONObject obj = Utility.getJSONObjFromURL(Configs.URL_LOGIN + "?imsi=" + imsi
				+ "&imei=" + dc.getIMEI(act) + "&mac=" + dc.getMAC(act)
				+ "&marketid=" + dc.getMetaData(act, Consts.MARKET_ID)
				+ "&gameid=" + dc.getMetaData(act, Consts.GAME_ID));
		int what = LoginHandle.WHAT_LOGIN_FAIL;
		if (obj != null && "1".equals(obj.optString("result"))) {
			PersonalDataStoreUtil.saveUser(act, obj.optString("cguserid"), obj.optString("cgaccount"),
					obj.optString("cgpass"), obj.optString("iplayid"), obj.optString("nickname"),
					obj.optString("bean"), imsi);
			what = LoginHandle.WHAT_LOGIN_OK;
		}
		MyLog.e("Ai", "LoginThread result:" + what);
		act.mLoginHandle.sendEmptyMessage(what);
	}
}
