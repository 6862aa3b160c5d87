/*
 * Collects app version, SIM, device and screen details into static fields and into one URL-encoded
 * query string returned by getLogParams. initLog must run first; until then the fields hold their
 * defaults and the string is empty. Each call to initLog appends a further full set of pairs to
 * the shared buffer without clearing it.
 */
package cn.egame.terminal.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.URLEncoder;

public class OperatorLog {
    private final static String TAG = "OperatorLog";

    public static int versionCode = 0;
    public static String versionName = "";
    public static String imsi;
    public static String model;
    public static int apiCode = 0;
    public static int widthPixels = 0;
    public static int heightPixels = 0;

    /**
     * Shared by all callers for the life of the process; only initLog writes to it.
     */
    private static StringBuffer params = new StringBuffer();

    public static void initLog(Context context) {
        try {
            // A failed version lookup is only logged, and versionCode and versionName keep their
            // previous values.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getApplicationInfo().packageName, 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Trace.e(TAG, e.getLocalizedMessage());
        }

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);


        imsi = telManager.getSubscriberId();
        model = Build.MODEL;
        apiCode = Build.VERSION.SDK_INT;
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;

        // Each pair ends with '&', so the result ends with a trailing '&', e.g.
        // "log_version_code=5&log_version_name=1.0&...".
        params.append(getString("log_version_code", versionCode + ""));
        params.append(getString("log_version_name", versionName));
        params.append(getString("log_imsi", imsi));
        params.append(getString("log_device_id", telManager.getDeviceId()));
        params.append(getString("log_model", model));
        params.append(getString("log_api_level", Build.VERSION.SDK));
        params.append(getString("log_api_code", apiCode + ""));
        params.append(getString("log_brand", Build.BRAND));
        // Screen size is sent as width*height, e.g. 1080*1920; URLEncoder leaves '*' as it is.
        params.append(getString("log_screen_px", widthPixels + "*" + heightPixels));
    }

    /**
     * Null or empty values become the text NULL, so every key is present; the one-argument
     * URLEncoder.encode uses the platform default charset.
     */
    private static String getString(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "NULL";
        }
        return URLEncoder.encode(key) + "=" + URLEncoder.encode(value) + "&";
    }

    public static String getLogParams() {
        return params.toString();
    }

}
