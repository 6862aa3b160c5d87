package jalvatra.gamehall.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存大厅登录得到的用户帐号信息(SharedPreferences)
 */
public class PersonalDataStoreUtil {

	private static final String PREFS = "cghall_user";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/** 保存登录成功的帐号，并记下登录时的IMSI */
	public static void saveUser(Context context, String cgId, String cgAccount, String cgPass,
			String egameId, String nickName, String bean, String imsi) {
		prefs(context).edit().putString("cgid", cgId).putString("cgaccount", cgAccount)
				.putString("cgpass", cgPass).putString("egameid", egameId)
				.putString("nickname", nickName).putString("bean", bean)
				.putString("imsi", imsi).putBoolean("login", true).commit();
	}

	public static boolean isUserLogin(Context context) {
		return prefs(context).getBoolean("login", false);
	}

	public static String getSavedIMSI(Context context) {
		return get(context, "imsi");
	}

	public static String getUserCGID(Context context) {
		return get(context, "cgid");
	}

	public static String getUserCGAccount(Context context) {
		return get(context, "cgaccount");
	}

	public static String getUserCGPass(Context context) {
		return get(context, "cgpass");
	}

	public static String getUserEgameID(Context context) {
		return get(context, "egameid");
	}

	public static String getUserEgameNickName(Context context) {
		return get(context, "nickname");
	}

	public static String getUserBean(Context context) {
		return get(context, "bean");
	}
}
