/*
 * Stand-in for the Tenpay SDK's TenpayServiceHelper and the Tenpay service app (财付通, com.tenpay.android.service)
 * behind it: neither can be had. pay() hands the app the order's token_id; after the user's time in the app
 * (USER_TIME on the looper's clock) it answers on the caller's handler, with the message number given, the app's JSON
 * {"statusCode","info","result"}: "0" paid only if a test's own call marked that order paid (markPaid with the
 * PayTransID the token names), otherwise 66200003, the user cancelled.
 */
package com.tenpay.android.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TenpayServiceHelper {

	public static final String PACKAGE = "com.tenpay.android.service";
	public static final long USER_TIME = 2000;
	private static final Set<String> paid = new HashSet<String>();

	private final Context context;

	public TenpayServiceHelper(Context context) {
		this.context = context;
	}

	/** A test's call: the user pays the order with this PayTransID in the app. */
	public static synchronized void markPaid(String payTransId) {
		paid.add(payTransId);
	}

	static synchronized boolean isPaid(String token) {
		for (String pair : String.valueOf(token).split("&")) {
			if (pair.startsWith("PayTransID=") && paid.contains(pair.substring("PayTransID=".length()))) {
				return true;
			}
		}
		return false;
	}

	public boolean isTenpayServiceInstalled() {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Asks the user to install the Tenpay service first. */
	public void installTenpayService() {
		new AlertDialog.Builder(context).setTitle("安装提示").setMessage("使用财付通支付需要先安装财付通安全支付服务。")
				.setPositiveButton("确定", null).show();
	}

	public void pay(HashMap<String, String> params, final Handler handler, final int what) {
		final Map<String, String> order = new HashMap<String, String>(params);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean ok = isPaid(order.get("token_id"));
				JSONObject answer = new JSONObject();
				try {
					answer.put("statusCode", ok ? "0" : "66200003");
					answer.put("info", ok ? "支付成功" : "用户取消支付");
					answer.put("result", ok ? "token_id=" + order.get("token_id") + "&bargainor_id=" + order.get("bargainor_id") : "");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				handler.sendMessage(handler.obtainMessage(what, answer.toString()));
			}
		}, USER_TIME);
	}
}
