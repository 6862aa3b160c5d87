package com.fentenix.ui.util;

import android.content.Context;

import com.fentenix.fastpay.resource.ResourceHelper;

/**
 * 按名称查资源 id（与 fastpay 的 ResourceHelper 同一机制）.
 */
public final class ResourceUtil {

	public static int getId(Context context, String name) {
		return ResourceHelper.getIdResource(context, name);
	}

	public static int getLayoutId(Context context, String name) {
		return ResourceHelper.getLayoutResource(context, name);
	}

	public static int getStyleId(Context context, String name) {
		return ResourceHelper.getStyleResource(context, name);
	}

	public static String getString(Context context, String name) {
		return ResourceHelper.getString(context, name);
	}
}
