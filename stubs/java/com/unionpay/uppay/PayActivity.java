/*
 * Stand-in for the UnionPay plug-in's pay screen (com.unionpay.uppay.PayActivity, from its JAR, which cannot be had):
 * when the user is done it finishes with the extra pay_result: "success" only if a test's own call marked the order
 * of its TN paid (markPaid with the PayTransID the TN names), otherwise "cancel" ("fail" when no TN came).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class PayActivity extends Activity {

	private static final Set<String> paid = new HashSet<String>();

	/** A test's call: the user pays the order with this PayTransID in the plug-in. */
	public static synchronized void markPaid(String payTransId) {
		paid.add(payTransId);
	}

	static synchronized boolean isPaid(String tn) {
		for (String pair : tn.split("&")) {
			if (pair.startsWith("PayTransID=") && paid.contains(pair.substring("PayTransID=".length()))) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("paydata");
		String result = tn == null ? "fail" : isPaid(tn) ? "success" : "cancel";
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
