/*
 * Base callback that shows a non-cancelable loading dialog over an activity while a request runs,
 * and dismisses it on the result or via dismissDialog. Built without an activity, it shows
 * nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import android.app.Activity;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.ui.register.LoadingDialog;

public abstract class DialogCallback implements ResultCallback {
	private LoadingDialog progressDialog = null;
	private Activity activity;

	public DialogCallback() {

	}

	public DialogCallback(Activity activity, String msg) {
		if (null == activity) {
			return;
		}
		this.activity = activity;
		progressDialog = new LoadingDialog(this.activity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void dismissDialog() {
		if (null == activity) {
			return;
		}

		if (!activity.isFinishing()) {
			if (null != progressDialog) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onResult(BaseResponse respone) {
		if (null == activity) {
			return;
		}

		if (!activity.isFinishing()) {
			if (null != progressDialog) {
				progressDialog.dismiss();
			}
		}
	}
}
