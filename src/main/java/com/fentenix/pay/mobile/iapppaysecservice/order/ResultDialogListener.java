package com.fentenix.pay.mobile.iapppaysecservice.order;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.protocol.response.OrderStatusResponse;

final class ResultDialogListener implements DialogInterface.OnClickListener {
	 final PayQueryHandler owner;
	 final int retCode;
	 final OrderStatusResponse result;

	 ResultDialogListener(PayQueryHandler paramPayQueryHandler, int paramInt, OrderStatusResponse paramOrderStatusResponse) {
	   this.owner = paramPayQueryHandler;
	   this.retCode = paramInt;
	   this.result = paramOrderStatusResponse;
	 }

	 @Override
	 public final void onClick(DialogInterface dialog, int paramInt) {
	   dialog.dismiss();
	   if (this.retCode == 2)
	     this.owner.payPlugin.onPayResult(1002, this.owner.orderId, this.result.amount);
	  else
	   this.owner.payPlugin.onPayResult(1004, this.owner.orderId, this.result.amount);
	 }
}
