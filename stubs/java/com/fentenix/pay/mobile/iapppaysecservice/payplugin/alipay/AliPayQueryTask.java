/*
 * Stand-in for the Alipay secure-pay app (支付宝安全支付, com.alipay.android.app) together with the binding to it that
 * AliPayQueryTask is: the app cannot be had. start() hands it the order; after the user's time in the app
 * (USER_TIME on the looper's clock) it answers on the caller's handler with message 2 and the app's result string
 * resultStatus={..};memo={..};result={..}. The order is paid (9000, the order echoed and signed with Alipay's RSA key,
 * whose public half the stand-in gateway hands out as ali_alipay_public) only if a test's own call marked that order
 * paid (markPaid with the PayTransID its order info names); otherwise the user left the app unpaid: 6001.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashSet;
import java.util.Set;

public final class AliPayQueryTask implements Runnable {

	public static final long USER_TIME = 2000;
	private static final Set<String> paid = new HashSet<String>();
	private static KeyPair keys;

	private String orderInfo;
	private Handler handler;

	/** Alipay's public key (X.509, Base64), as Alipay gives it to merchants. */
	public static synchronized String publicKey() {
		if (keys == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				keys = generator.generateKeyPair();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
	}

	/** A test's call: the user pays the order with this PayTransID in the app. */
	public static synchronized void markPaid(String payTransId) {
		paid.add(payTransId);
	}

	static synchronized boolean isPaid(String orderInfo) {
		for (String pair : String.valueOf(orderInfo).split("&")) {
			if (pair.startsWith("PayTransID=") && paid.contains(pair.substring("PayTransID=".length()))) {
				return true;
			}
		}
		return false;
	}

	public void start(String orderInfo, Handler handler, Activity activity) {
		this.orderInfo = orderInfo;
		this.handler = handler;
		handler.postDelayed(this, USER_TIME);
	}

	public void cancel() {
		if (handler != null) {
			handler.removeCallbacks(this);
		}
	}

	@Override
	public void run() {
		String status = "6001";
		String memo = "用户中途取消";
		String result = "";
		if (isPaid(orderInfo)) {
			String content = orderInfo + "&success=\"true\"";
			status = "9000";
			memo = "支付成功";
			result = content + "&sign_type=\"RSA\"&sign=\"" + sign(content) + "\"";
		}
		handler.sendMessage(handler.obtainMessage(2, "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}"));
	}

	private static String sign(String content) {
		try {
			publicKey();
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(keys.getPrivate());
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
