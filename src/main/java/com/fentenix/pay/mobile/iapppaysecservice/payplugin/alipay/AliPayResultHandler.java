/*
 * Turns AliPay results posted to an AliPayPayment's resultHandler into one 9999 PayMessage
 * dispatched to the payment's callbackHandler. Message 1004 carries a server return code from
 * AliPayPayResponseHandler; message 2 carries a raw result string that AliPayResultChecker parses
 * and verifies. Each dispatching branch first dismisses the payment's web dialog if it is showing,
 * then fills the PayMessage from the payment's isVirtual, payMode, payTransId and tradeNo, so
 * those fields must be set before results arrive. Other message codes are ignored.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.PayStrings;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;

import java.util.HashMap;

final class AliPayResultHandler extends Handler
{

    final AliPayPayment payment;


    AliPayResultHandler(AliPayPayment payment)
    {
    	super();
        this.payment = payment;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            break;

        case 1004:
            // msg.obj is the boxed return code posted by AliPayPayResponseHandler; a null value is
            // logged as the text null.
            Integer err = (Integer) msg.obj;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("error_AliPayPayFail", (new StringBuilder()).append(err).toString());
            Analytics.onEvent("22306", map);
            // -2, -1, -99, 10032 and 217 are forwarded as result 10032; any other code, null and
            // the 0 sent on a local exception included, becomes 1002.
            if (err != null &&(err == -2 || err == -1 || err == -99 ||  err == 10032 || err == 217))
            {
                if (payment.webDialog != null && payment.webDialog.isShowing()) {
                    payment.webDialog.dismiss();
                }
                
                // dispatchMessage runs the callback handler synchronously on this thread instead
                // of queueing; the receiver reads the what value 9999 and the PayMessage in obj.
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
            } else {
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
            break;


        case 2:

            try
            {
                // msg.obj must be a String; any other type throws and is handled by the catch
                // block like a parse failure.
                String strRet = (String) msg.obj;
                Logger2.log("AliPayHandler", "handleMessage()", "strRet: " + strRet);

                // The memo text runs from after memo= up to ;result=; if ;result= is absent,
                // indexOf gives -1 and substring throws into the catch block, which reports 10032.
                // If memo= is absent, memo is -1 and the cut starts at index 4.
                int memo = strRet.indexOf("memo=");
                int formatstring = "memo=".length() + memo;
                String memoMsg = strRet.substring(formatstring, strRet.indexOf(";result="));
                AliPayResultChecker aliPayResultChecker = new AliPayResultChecker(strRet,payment.activity);
                // The branches below test retVal 1, then 0, then 2 with resultStatus 9000; every
                // other pair falls to the final resultStatus test.
                final int retVal = aliPayResultChecker.check();
                
                Logger2.log("resultChecker.resultStatus " + aliPayResultChecker.resultStatus);
                Logger2.log("AliPayHandler", "handleMessage()", "retVal: " + retVal);

                // retVal 1 shows a sign-check failure alert with a plain OK button, records the
                // failure only for non-virtual orders, then reports 10032.
                if (retVal == 1)
                {// 验证失败
                    String tipMsg = "";
                    Activity tipDia = payment.activity;

                    PayStrings.setContext(payment.activity);
                    tipMsg = PayStrings.getString("pay_check_sign_failed");
                    AlertDialog.Builder builder = new AlertDialog.Builder(tipDia);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setTitle("提示");
                    builder.setMessage(tipMsg);
                    PayStrings.setContext(tipDia);
                    builder.setPositiveButton(PayStrings.getString("pay_Ensure"), null);
                    builder.show();

                    // 统计
                    if (!payment.isVirtual)
                    {
                        HashMap<String, String> mapFail = new HashMap<String, String>();
                        mapFail.put("error_AliPayPayFail", "1");
                        Analytics.onEvent("22306", mapFail);
                    }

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
                    pm.resultCode = 10032;
                    pm.payType = payment.payMode;
                    forword.obj = pm;
                    payment.callbackHandler.dispatchMessage(forword);

                } else if (retVal == 0)
                {
                    // 统计
                    if ("6001".equals(aliPayResultChecker.resultStatus))
                    {
                        // For retVal 0, resultStatus 6001 records its own event and every other
                        // status a failure event with value 0; both then report 10032.
                        Analytics.onEvent("22307", null);
                    } else
                    {
                        HashMap<String, String> mapFail = new HashMap<String, String>();
                        mapFail.put("error_AliPayPayFail", "0");
                        Analytics.onEvent("22306", mapFail);
                    }
	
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
                    pm.resultCode = 10032;
                    pm.payType = payment.payMode;
                    forword.obj = pm;
                    payment.callbackHandler.dispatchMessage(forword);

                } else if (retVal == 2 && "9000".equals(aliPayResultChecker.resultStatus))
                {
                		// Only retVal 2 with resultStatus 9000 reports 1001, the same code
                		// AliPayWebResultListener.onSuccess sends.
                		Analytics.onEvent("22304", null);
                		Logger2.log("AliPayHandler", "handleMessage()", "alipay pay finish and start query PayResult");
                		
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
                        pm.resultCode = 1001;
                        pm.payType = payment.payMode;
                        forword.obj = pm;
                        payment.callbackHandler.dispatchMessage(forword);
                } else if (!"6001".equals(aliPayResultChecker.resultStatus))
                {

                        // Reached for any remaining retVal and status pair whose status is not
                        // 6001, reporting 10032; a 6001 status at this point matches no branch, so
                        // nothing is dispatched.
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
                        pm.resultCode = 10032;
                        pm.payType = payment.payMode;
                        forword.obj = pm;
                        payment.callbackHandler.dispatchMessage(forword);
                }

            } catch (Exception e)
            {
                // Any exception while parsing or checking, a null or malformed string included,
                // cancels a running query task and reports 10032.
                Logger2.log("AliPayHandler", "handleMessage()", e.toString());
                if (payment.queryTask != null){
                	payment.queryTask.cancel();
                }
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
                pm.resultCode = 10032;
                pm.payType = payment.payMode;
                forword.obj = pm;
                payment.callbackHandler.dispatchMessage(forword);
            }
            break;
        }
        super.handleMessage(msg);
    }
};
