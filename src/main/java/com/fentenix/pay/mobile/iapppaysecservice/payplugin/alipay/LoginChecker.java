package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 支付宝客户端支付前检查安全支付服务（com.alipay.android.app）是否已安装，未安装时提示用户.
 */
final class LoginChecker {

	static final String ALIPAY_PACKAGE = "com.alipay.android.app";

	private final Activity activity;

	LoginChecker(Activity activity) {
		this.activity = activity;
	}

	boolean check() {
		if (AlipayUtils.isAppInstalled(activity, ALIPAY_PACKAGE)) {
			return true;
		}
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage("您还没有安装支付宝安全支付服务，请先安装后再支付。")
				.setPositiveButton("确定", null).show();
		return false;
	}
}
