/*
 * Shows toasts while suppressing repeats: each text, or resource id as a string, is remembered
 * with the time it was last shown and skipped if asked for again within 2.5 seconds. Short and
 * long toasts share one map, so a long toast of a text also holds back a short one of the same
 * text. clear() forgets all times, so the next request for each text is shown.
 */
package cn.egame.terminal.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 提示信息
 */
public class ToastUtils {

    private static final long SHORT_TIME = 2500L;

    /**
     * Keeps one entry per distinct text or resource id until clear() is called.
     */
    private static Map<String, Long> mLastTime = new HashMap<String, Long>();

    public static void showToast(Context context, String text) {
        Long lastTime = mLastTime.get(text);
        // Example: a text shown at 10000 ms and asked for again at 12000 ms gives 2000, below
        // 2500, and is dropped; at 12500 ms it is shown and its time is reset.
        if (lastTime == null || System.currentTimeMillis() - lastTime >= SHORT_TIME) {
            mLastTime.put(text, System.currentTimeMillis());
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int textResId) {
        // Resource ids are keyed by their decimal string, so id 2131 and the literal text "2131"
        // share one entry.
        Long lastTime = mLastTime.get(String.valueOf(textResId));
        if (lastTime == null || System.currentTimeMillis() - lastTime >= SHORT_TIME) {
            mLastTime.put(String.valueOf(textResId), System.currentTimeMillis());
            Toast.makeText(context, textResId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context context, String text) {
        Long lastTime = mLastTime.get(text);
        if (lastTime == null || System.currentTimeMillis() - lastTime >= SHORT_TIME) {
            mLastTime.put(text, System.currentTimeMillis());
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLongToast(Context context, int textResId) {
        Long lastTime = mLastTime.get(String.valueOf(textResId));
        if (lastTime == null || System.currentTimeMillis() - lastTime >= SHORT_TIME) {
            mLastTime.put(String.valueOf(textResId), System.currentTimeMillis());
            Toast.makeText(context, textResId, Toast.LENGTH_LONG).show();
        }
    }

    public static void clear() {
        mLastTime.clear();
    }

}
