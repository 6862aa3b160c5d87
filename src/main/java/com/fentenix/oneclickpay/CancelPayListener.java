package com.fentenix.oneclickpay;

import android.content.DialogInterface;

/** 取消：结束会话，回调取消 */
final class CancelPayListener implements DialogInterface.OnClickListener {
	final PayUtil owner;

	CancelPayListener(PayUtil owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.end(PayUtil.CANCELLED, 0, null);
	}
}
