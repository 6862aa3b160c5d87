/*
 * Stand-in for the UnionPay plug-in's UPPayAssistEx (its JAR cannot be had): starts the plug-in's pay screen,
 * com.unionpay.uppay.PayActivity (also a stand-in), for the order's TN; its result comes back to the caller's
 * onActivityResult as the extra pay_result.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("SpId", spId);
		intent.putExtra("SysProvide", sysProvider);
		intent.putExtra("paydata", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
