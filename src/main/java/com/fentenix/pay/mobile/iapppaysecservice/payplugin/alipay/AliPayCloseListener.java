package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;

/**
 * 下单被拒后的提示框按钮：把下单的错误码交给支付宝结果处理.
 */
final class AliPayCloseListener implements DialogInterface.OnClickListener {

	final AliPayPayResponseHandler handler;
	final PayInfoResponse response;

	AliPayCloseListener(AliPayPayResponseHandler handler, PayInfoResponse response) {
		this.handler = handler;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		Message msg = new Message();
		msg.what = 1004;
		msg.obj = response.getRetCode();// 下单返回的错误码
		handler.payment.resultHandler.sendMessage(msg);
	}
}
