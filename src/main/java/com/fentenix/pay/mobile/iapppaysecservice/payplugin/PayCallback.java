/*
 * Receives the server's answer to a card charge from PayOrderHelper.payCharge and turns it into a
 * PayMessage for PayHandler. A zero retCode reports 1001 at once; any other code shows a
 * non-cancelable dialog whose single button reports either 10032 through CancelClickListener or
 * 1002 through RetryClickListener, and both listeners read this object's fields.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.protocol.request.ChargeRequest;
import com.fentenix.pay.mobile.iapppaysecservice.order.ResultCallback;
import com.fentenix.pay.mobile.protocol.response.PayTransResponse;
import com.fentenix.ui.register.DialogBuilder;

final class PayCallback implements ResultCallback {

	final ChargeRequest request;
	final Activity activity;
	final Handler handler;
	final int payType;
	final boolean virtual;

	PayCallback(boolean isVirtual, int payType, ChargeRequest request, Handler handler, Activity activity) {
		this.virtual = isVirtual;
		this.payType = payType;
		this.request = request;
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onResult(Object obj) {
		PayTransResponse response = (PayTransResponse) obj;
		// A null response is treated as retCode -99, which takes the network-failure dialog branch
		// below.
		if (response == null) {
			response = new PayTransResponse();
			response.setRetCode(-99);
		}
		if (response.getRetCode() == 0) {
			Message msg = Message.obtain();
			PayGlobals.transId = response.payTransId;
			msg.what = 9999;
			PayMessage payMessage = new PayMessage();
			payMessage.balanceEnough = true;
			payMessage.resultCode = 1001;
			payMessage.isVirtual = virtual;
			payMessage.payType = payType;
			payMessage.transId = response.payTransId;
			payMessage.orderId = request.transId;
			payMessage.payType = payType;
			msg.obj = payMessage;
			// Synchronous: handleResult runs inside this call.
			handler.dispatchMessage(msg);
		} else {
			// Of -2, -1, -99 and 217, only 217 shows the server's errorMsg; the others show a
			// fixed network message.
			if ((response.getRetCode() == -2 || response.getRetCode() == -1
					|| response.getRetCode() == -99 || response.getRetCode() == 217)) {
				String msg = "";
				if (response.getRetCode() == 217) {
					msg = response.errorMsg;
				} else {
					msg = "网络连接失败，请检查网络！";
				}
				new DialogBuilder.AlertDialogBuilder(activity).setTitle("提示").setMessage(msg).setCancelable(false)
						.setNeutralButton("确定", new CancelClickListener(this, response)).show();

			} else {
				new DialogBuilder.AlertDialogBuilder(activity).setTitle("提示").setMessage(response.errorMsg)
						.setCancelable(false)
						.setNeutralButton("确定", new RetryClickListener(this, response)).show();
			}
		}
	}

}
