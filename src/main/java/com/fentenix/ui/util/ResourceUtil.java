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

	public static int getStringId(Context context, String name) {
		return ResourceHelper.getStringResource(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return ResourceHelper.getDrawableResource(context, name);
	}

	public static int getColor(Context context, String name) {
		return context.getResources().getIdentifier(name, "color", context.getApplicationContext().getPackageName());
	}

	public static int getDimenId(Context context, String name) {
		return context.getResources().getIdentifier(name, "dimen", context.getApplicationContext().getPackageName());
	}
}
