package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 平台下发的客户端参数（参数列表接口的应答），保存在本地.
 */
public final class KeyHolder {

	private static final String PREFS = "ipay_client_params";

	private final SharedPreferences prefs;

	public KeyHolder(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void putAll(Map<String, String> params) {
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, String> e : params.entrySet()) {
			editor.putString(e.getKey(), e.getValue());
		}
		editor.commit();
	}
}
