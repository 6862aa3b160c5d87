/*
 * Persists the logging SDK's settings as flat key/value pairs in one private SharedPreferences
 * file, with a getter and a setter for each key. Every setter opens an editor and calls commit(),
 * which writes synchronously, so the value is stored before the call returns. Getters return fixed
 * fallbacks for keys never written: an empty string for text, 0 for the two timestamps and 1 for
 * the record policy. CommonUtils reads the config update time back from here to decide whether a
 * refresh is due.
 */
package cn.egame.terminal.sdk.log.core.keeper;

import android.content.Context;
import android.content.SharedPreferences;

public class AppKeeper {
    /**
     * All keys below live in this single preferences file; renaming the file or any key leaves
     * older stored values unreachable, and the getters fall back to their defaults.
     */
    private static final String KEEPER_NAME = "cn_egame_sdk_log";

    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_FROM = "from";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_SESSION_TIME = "session_time";
    private static final String KEY_RECORD_POLICY = "record_policy";
    private static final String KEY_LOG_URL = "log_url";
    private static final String KEY_UPDATE_CONFIG_TIME = "update_cfg_time";

    /**
     * Looked up on every call rather than cached, so any Context of the app reaches the same file;
     * MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(KEEPER_NAME, Context.MODE_PRIVATE);
    }

    public static void setAppKey(Context context, String appKey) {
        SharedPreferences pref = getSP(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_APP_KEY, appKey);
        // commit() blocks the calling thread until the disk write finishes, which is why each
        // value is readable right after the setter returns.
        editor.commit();
    }

    public static String getAppKey(Context context) {
        SharedPreferences pref = getSP(context);
        return pref.getString(KEY_APP_KEY, "");
    }

    public static void setChannelId(Context context, String channelId) {
        SharedPreferences pref = getSP(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_CHANNEL_ID, channelId);
        editor.commit();
    }

    public static String getChannelId(Context context) {
        SharedPreferences pref = getSP(context);
        return pref.getString(KEY_CHANNEL_ID, "");
    }

    public static void setFrom(Context context, String from) {
        SharedPreferences pref = getSP(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_FROM, from);
        editor.commit();
    }

    public static String getFrom(Context context) {
        SharedPreferences pref = getSP(context);
        return pref.getString(KEY_FROM, "");
    }

    /**
     * Stores the millisecond timestamp exactly as passed; getSessionTime returns 0 until the first
     * write.
     */
    public static void setSessionTime(Context context, long time) {
        SharedPreferences pref = getSP(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(KEY_SESSION_TIME, time);
        editor.commit();
    }

    public static long getSessionTime(Context context) {
        SharedPreferences pref = getSP(context);
        return pref.getLong(KEY_SESSION_TIME, 0L);
    }

    public static void setSessionId(Context context, String sessionId) {
        SharedPreferences pref = getSP(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_SESSION_ID, sessionId);
        editor.commit();
    }

    public static String getSessionId(Context context) {
        SharedPreferences pref = getSP(context);
        return pref.getString(KEY_SESSION_ID, "");
    }

    /**
     * Stored as a plain int with no range check, so any value round-trips unchanged.
     */
    public static void setRecordPolicy(Context context, int policy) {
        SharedPreferences pref = getSP(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_RECORD_POLICY, policy);
        editor.commit();
    }

    public static int getRecordPolicy(Context context) {
        SharedPreferences pref = getSP(context);
        // An unset policy reads back as 1, not 0, so a fresh install behaves as if policy 1 was
        // chosen.
        return pref.getInt(KEY_RECORD_POLICY, 1);
    }

    public static void setLogUrl(Context context, String url) {
        SharedPreferences pref = getSP(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_LOG_URL, url);
        editor.commit();
    }

    public static String getLogUrl(Context context) {
        SharedPreferences pref = getSP(context);
        return pref.getString(KEY_LOG_URL, "");
    }

    /**
     * Stored in milliseconds and compared by CommonUtils.isRequreUpdateCfg with the current
     * calendar day; a getter result of 0 means no update was ever recorded and forces one.
     */
    public static void setUpdateCfgTime(Context context, long time) {
        SharedPreferences pref = getSP(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(KEY_UPDATE_CONFIG_TIME, time);
        editor.commit();
    }

    public static long getUpdateCfgTime(Context context) {
        SharedPreferences pref = getSP(context);
        return pref.getLong(KEY_UPDATE_CONFIG_TIME, 0L);
    }
}
