/*
 * Runs one payment request in the background and reports to the payment's callback: onPay before
 * it starts, then onPaySuccess or onPayFail with the JSON result on the main thread.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.CardInfo;
import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

final class PayTask extends PaymentRequestTask{
	final PaymentDispatcher handler;
	PayTask(PaymentDispatcher dispatcher, Context context, PayOrder payOrder, String token, CardInfo credit, String smsCode){
		super(context, payOrder, token, credit, smsCode);
		handler = dispatcher;
	}
	
	@Override
	protected final void onPreExecute(){
		// Each callback is skipped when mCallBack is null, so a payment without a listener still
		// sends its request.
		if(handler.payment.mCallBack != null)
			handler.payment.mCallBack.onPay();
	}
	@Override
	protected final void onPostExecute(Object o){
		JSONObject result = (JSONObject)o;
		// A null result fails with code 999995; a missing ret_code reads as empty and fails like
		// any code other than 000000.
		if(result != null){
			String ret_code = result.optString("ret_code", "");
			String ret_msg = result.optString("ret_msg", "");
			if(ret_code.equals("000000")){
				if(handler.payment.mCallBack != null)
					handler.payment.mCallBack.onPaySuccess(result);
			}else{
				if(handler.payment.mCallBack != null)
					handler.payment.mCallBack.onPayFail(ret_code, ret_msg);
			}
		}else{
			if(handler.payment.mCallBack != null)
				handler.payment.mCallBack.onPayFail("999995", "未知异常");
		}
	}
}
