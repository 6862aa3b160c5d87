package jalvatra.gamehall.sdk.handler;

import android.os.Handler;
import android.os.Message;

import jalvatra.gamehall.sdk.CGHallListActivity;

/**
 * 接收LoginThread的登录结果；登录成功后才能从大厅启动游戏
 */
public class LoginHandle extends Handler {

	public static final int WHAT_LOGIN_OK = 1;
	public static final int WHAT_LOGIN_FAIL = 0;

	public static boolean isLogin = false;

	public LoginHandle(CGHallListActivity act) {
		super(act.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		isLogin = msg.what == WHAT_LOGIN_OK;
	}
}
