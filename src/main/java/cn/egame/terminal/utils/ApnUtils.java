package cn.egame.terminal.utils;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 联网方式
 */
public class ApnUtils {

    /**
     * @return 当前网络类型的名称, 如 wifi、ct3g
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return NetworkType.getNetworkType(cm.getActiveNetworkInfo()).getName();
    }
}
