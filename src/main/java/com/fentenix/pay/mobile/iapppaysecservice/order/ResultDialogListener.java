/*
 * Handles the only button of the alert PayQueryHandler shows for an order status with no dedicated
 * branch. It dismisses the alert and reports 1002 when the status was 2, otherwise 1004, passing
 * the amount from that response.
 */
package com.fentenix.pay.mobile.iapppaysecservice.order;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.protocol.response.OrderStatusResponse;

final class ResultDialogListener implements DialogInterface.OnClickListener {
	 final PayQueryHandler owner;
	 final int orderStatus;
	 final OrderStatusResponse result;

	 ResultDialogListener(PayQueryHandler owner, int orderStatus, OrderStatusResponse result) {
	   this.owner = owner;
	   this.orderStatus = orderStatus;
	   this.result = result;
	 }

	 @Override
	 public final void onClick(DialogInterface dialog, int which) {
	   dialog.dismiss();
	   if (this.orderStatus == 2)
	     this.owner.callback.onPayResult(1002, this.owner.orderId, this.result.amount);
	  else
	   this.owner.callback.onPayResult(1004, this.owner.orderId, this.result.amount);
	 }
}
