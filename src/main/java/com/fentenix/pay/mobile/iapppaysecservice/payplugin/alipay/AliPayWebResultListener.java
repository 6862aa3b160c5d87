/*
 * Receives the end of the WAP web payment from AliPayWebViewDialog and turns it into one 9999
 * PayMessage on the payment's callbackHandler: onSuccess reports 1001, onError 1002, and onConfirm
 * 10031 or 10032. Each method first dismisses the payment's web dialog if it is showing and
 * records an analytics event.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.os.Message;

import com.fentenix.plat.MyApplication;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

import java.util.HashMap;

final class AliPayWebResultListener implements AliPayWebViewDialog.AliPayWebViewListener
{

    final AliPayPayment payment;


    AliPayWebResultListener(AliPayPayment payment)
    {
        this.payment = payment;
    }


    public final void onSuccess()
    {
        Analytics.onEvent("22304", null);
        
        if (payment.webDialog != null && payment.webDialog.isShowing()) {
            payment.webDialog.dismiss();
        }
        
        // The message is handled synchronously on the calling thread, not queued.
        Message forword = Message.obtain();
        forword.what = 9999;
        PayMessage pm = new PayMessage();
        pm.balanceEnough = true;
        pm.isVirtual = payment.isVirtual;
        pm.payType = payment.payMode;
        pm.transId = payment.payTransId;
        pm.orderId = payment.tradeNo;
        // 1001 matches what AliPayResultHandler sends for resultStatus 9000.
        pm.resultCode = 1001;
        pm.payType = payment.payMode;
        forword.obj = pm;
        payment.callbackHandler.dispatchMessage(forword);

    }

    public final void onError(String errMsg)
    {

        HashMap<String, String> map = new HashMap<String, String>();
        // The WebView error description goes into the analytics map as the failure value.
        map.put("error_AliPayPayFail", errMsg);
        
        Analytics.onEvent("22306", map);
        
        if (payment.webDialog != null && payment.webDialog.isShowing()) {
            payment.webDialog.dismiss();
        }
        
        Message forword = Message.obtain();
        forword.what = 9999;
        PayMessage pm = new PayMessage();
        pm.balanceEnough = true;
        pm.isVirtual = payment.isVirtual;
        pm.payType = payment.payMode;
        pm.transId = payment.payTransId;
        pm.orderId = payment.tradeNo;
        pm.resultCode = 1002;
        pm.payType = payment.payMode;
        forword.obj = pm;
        payment.callbackHandler.dispatchMessage(forword);
    }

    public final void onConfirm(boolean fromWap)
    {
    	// This event is recorded for both values of fromWap.
    	Analytics.onEvent("22307", null);
    	// Only this path sets the app-wide mConfirmFrom to 0, which PayConfirmListener and
    	// PricingErrorListener later read to choose their events, and it reports 10031.
    	if (fromWap)
    	{
    		Analytics.onEvent("22340", null);
    		MyApplication.getInstance().mConfirmFrom = 0;
    		if (payment.webDialog != null  && payment.webDialog.isShowing()) {
	            payment.webDialog.dismiss();
    		}
    		Message forword = Message.obtain();
            forword.what = 9999;
            PayMessage pm = new PayMessage();
            pm.balanceEnough = true;
            pm.isVirtual = payment.isVirtual;
            pm.payType = payment.payMode;
            pm.transId = payment.payTransId;
            pm.orderId = payment.tradeNo;
            pm.resultCode = 10031;
            pm.payType = payment.payMode;
            forword.obj = pm;
            payment.callbackHandler.dispatchMessage(forword);
	    }
	    else
	    {
            // AliPayWebClient calls onConfirm(false) when the callback URL lacks result=success;
            // this path reports 10032 and leaves mConfirmFrom unchanged.
            if (payment.webDialog != null  && payment.webDialog.isShowing()) {
                payment.webDialog.dismiss();
            }
            Message forword = Message.obtain();
            forword.what = 9999;
            PayMessage pm = new PayMessage();
            pm.balanceEnough = true;
            pm.isVirtual = payment.isVirtual;
            pm.payType = payment.payMode;
            pm.transId = payment.payTransId;
            pm.orderId = payment.tradeNo;
            pm.resultCode = 10032;
            pm.payType = payment.payMode;
            forword.obj = pm;
            payment.callbackHandler.dispatchMessage(forword);
	    }
        
    }
}
