package cn.egame.terminal.apay;

import android.util.Log;

/**
 * 支付日志
 */
public class PayLog {

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
