package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentenix.fastpay.util.NetworkUtil;

import java.util.Collection;
import java.util.Map;

/**
 * 网络状态.
 */
public final class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}

	/** 终端当前的网络类型（WIFI、MOBILE…），无网络时为空串 */
	public static String getNetworkInfo(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	/** 列表、映射的日志文本 */
	public static String toDebugString(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Object e : ((Map<?, ?>) value).entrySet()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append(';');
			}
			return sb.append('}').toString();
		}
		if (value instanceof Collection) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (Collection<?>) value) {
				sb.append(item).append(';');
			}
			return sb.append(']').toString();
		}
		return value.toString();
	}
}
