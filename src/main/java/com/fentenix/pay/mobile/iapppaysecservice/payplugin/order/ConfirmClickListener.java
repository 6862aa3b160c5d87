/*
 * Positive-button handler for the dialog that OrderResultHandler shows for order return codes
 * other than 0, -2, -1, -99 and 217. Clicking it closes the dialog and reports result code 10032
 * to the OrderStarter's Handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.order;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final OrderResultHandler outer;
	final PayInfoResponse response;

    ConfirmClickListener(OrderResultHandler outer,PayInfoResponse response)
    {
        this.outer=outer;
        this.response=response;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		//返回报错结果
        Message msg = Message.obtain();
        msg.what = 9999;
        PayMessage pMsg = new PayMessage();

        pMsg.balanceEnough = true;
        pMsg.isVirtual = outer.outer.isVirtual;						
        pMsg.payType = outer.outer.payChannel;
        pMsg.transId = response.payTransId;
        pMsg.orderId = outer.outer.orderNumber;
        pMsg.resultCode = 10032;
        pMsg.payType = outer.outer.payChannel;
        msg.obj = pMsg; 
        // dispatchMessage runs the Handler's handleMessage at once on the clicking thread instead
        // of queueing the message.
        outer.outer.handler.dispatchMessage(msg);
	}

}
