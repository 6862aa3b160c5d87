package cn.egame.terminal.utils;

import android.util.Log;

/**
 * 错误日志
 */
public class Trace {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
