/*
 * Handles the confirm button of the timeout dialog from PayQueryHandler.showQueryTimeout, doing
 * the same steps as RetryPayListener: a per-pay-type analytics event, remainingTimes refilled to
 * maxQueryTimes, message 2 posted with no delay, then the dialog dismissed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.order;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.plat.MyApplication;

final class RetryQueryListener implements DialogInterface.OnClickListener {
	 final PayQueryHandler owner;

	 RetryQueryListener(PayQueryHandler owner) {
		 this.owner = owner;
	 }
	
	 @Override
	 public final void onClick(DialogInterface dialog, int which) {
		 
		 int type = MyApplication.getInstance().mCurPayType;
			switch (type) {
			case 1:
			case 20:
				Analytics.onEvent("22344", null);
				break;

			case 2:
				Analytics.onEvent("22644", null);
				break;

			case 8:
				Analytics.onEvent("22744", null);
				break;

			case 9:
			case 21:
				Analytics.onEvent("22444", null);
				break;

			case 15:
				Analytics.onEvent("22544", null);
				break;

			case 22:
				Analytics.onEvent("22144", null);
				break;

			default:
				break;
			}
		 
	   // Without this refill, remainingTimes would still be 0, and the next pending result would
	   // bring the timeout dialog straight back.
	   this.owner.query.remainingTimes = this.owner.query.maxQueryTimes;
	   this.owner.query.handler.sendEmptyMessage(2);
	   dialog.dismiss();
	 }
}
