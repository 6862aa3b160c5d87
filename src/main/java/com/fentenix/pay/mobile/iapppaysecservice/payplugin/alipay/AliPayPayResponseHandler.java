/*
 * Receives the server's reply to the AliPay order sent by AliPayPayment.validateAndPay and starts
 * the matching payment path. A zero return code stores the transaction id on the payment and in
 * PayGlobals, then either starts an AliPayQueryTask (payMode 1) or opens a signed WAP gateway URL
 * in an AliPayWebViewDialog. Non-zero codes show an alert whose button hands the reply to a retry
 * or close listener. Later outcomes reach the payment's resultHandler or its web listener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.order.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayGlobals;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sdk.AliPaySdkConfig;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sdk.AliPayUrlBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.PayStrings;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;

import java.util.HashMap;
import java.util.Map;

final class AliPayPayResponseHandler
    implements ResultCallback
{

    final AliPayPayment payment;


    AliPayPayResponseHandler(AliPayPayment payment)
    {
        this.payment = payment;
    }

    public final void onResult(Object result)
    {
        // A null reply becomes a response with code -99, so it takes the network-failure branch
        // below instead of throwing.
        PayInfoResponse payData = (PayInfoResponse)result;
        if(null == payData){
            payData = new PayInfoResponse();
            payData.setRetCode(-99);
        }
        if (payData.getRetCode() == 0)
        {
        	Analytics.onEvent("22301", null);
        	
        	// payTransId is stored before any payment starts because every later PayMessage built
        	// from this payment reads it.
        	payment.payTransId = payData.payTransId;
        	PayGlobals.transId = payData.payTransId;
            Logger2.log(payData.toString());
            try
            {
                String taskmessage = payData.payInfo;
                Logger2.log(taskmessage);
                // Mode 1 hands payInfo to the query task, which reports back through
                // resultHandler; validateAndPay lets only modes 1 and 20 get this far, so the else
                // branch serves mode 20.
                if (payment.payMode == 1)
                {
                    Analytics.onEvent("22302", null);
                    payment.queryTask = new AliPayQueryTask();
                    payment.queryTask.start(taskmessage,payment.resultHandler,payment.activity);
                } else
                {
                    Analytics.onEvent("22303", null);
                    String requestToken = payData.payInfo;

                    // These AliPaySdkConfig fields are static and shared, not per payment; each
                    // WAP payment overwrites them with its own config, and sign_type and partner
                    // below are read back from them.
                    AliPaySdkConfig.partner = payment.config.wapPartner;
                    AliPaySdkConfig.md5Key = payment.config.wapMd5Key;
                    AliPaySdkConfig.rsaPrivate = payment.config.wapRsaPrivate;
                    AliPaySdkConfig.alipayPublic = payment.config.wapAlipayPublic;
                    AliPaySdkConfig.signType = payment.config.wapSignType;

                    String service = "alipay.wap.auth.authAndExecute";
                    String _input_charset = AliPaySdkConfig.inputCharset;
                    String format = "xml";
                    String sign_type = AliPaySdkConfig.signType;
                    String partner = AliPaySdkConfig.partner;
                    String v = "2.0";

                    // The server's request token is the only dynamic part of req_data; for a token
                    // abc the value is
                    // <auth_and_execute_req><request_token>abc</request_token></auth_and_execute_req>.
                    String req_data = "<auth_and_execute_req><request_token>" + requestToken
                                      + "</request_token></auth_and_execute_req>";
                    Map<String, String> signParams = new HashMap<String, String>();
                    signParams.put("service", service);
                    signParams.put("partner", partner);
                    signParams.put("_input_charset", _input_charset);
                    signParams.put("sec_id", sign_type);
                    signParams.put("format", format);
                    signParams.put("v", v);
                    signParams.put("req_data", req_data);
                    
                    String url = AliPayUrlBuilder.build("http://wappaygw.alipay.com/service/rest.htm?",
                                                        signParams);
                    // AliPayWebClient reads the listener and callback URL from this dialog while
                    // pages load; a page that reaches the callback URL ends the payment.
                    payment.webDialog = new AliPayWebViewDialog(payment.activity, url);
                    payment.webDialog.setCanceledOnTouchOutside(false);
                    payment.webDialog.setListener(payment.listener);
                    payment.webDialog
                    .setCallbackUrl(PayConfigHelper.getInstance(payment.activity).getAliPayConfig().wapCallbackUrl);
                    payment.webDialog.show();
                }

            } catch (Exception e)
            {
                PayStrings.setContext(payment.activity);
                Toast.makeText(payment.activity, PayStrings.getString("pay_remote_call_failed"),
                               Toast.LENGTH_SHORT).show();
                // Failure here posts code 1004 with retCode, which is 0 in this branch;
                // AliPayResultHandler finds 0 outside its network-error list and forwards result
                // 1002. sendMessage queues the message, unlike the direct dispatchMessage calls
                // elsewhere.
                payment.resultHandler.sendMessage(payment.resultHandler.obtainMessage(1004, payData.getRetCode()));
            }
        }
        else 
        {       	
            // -2, -1 and -99 (a null reply included) get a fixed network-failure alert; every
            // other code shows the server's errorMsg.
            if (payData.getRetCode() == -2 || payData.getRetCode() == -1 || payData.getRetCode() == -99)
            {
                (new com.fentenix.ui.register.DialogBuilder.AlertDialogBuilder(payment.activity))
                .setTitle("提示")
                .setMessage("网络连接失败，请检查网络！")
                .setCancelable(false)
                .setPositiveButton("确定", new AliPayRetryListener(this, payData)).show();
            }
            else
            {
            	// An empty server message is replaced with the pay_network_unconnent string so the
            	// alert has text.
            	if (TextUtils.isEmpty(payData.errorMsg))
                {
                	PayStrings.setContext(payment.activity);
                    payData.errorMsg = PayStrings.getString("pay_network_unconnent");
                }

                (new com.fentenix.ui.register.DialogBuilder.AlertDialogBuilder(payment.activity))
                .setTitle("提示")
                .setMessage(payData.errorMsg)
                .setCancelable(false)
                .setPositiveButton("确定", new AliPayCloseListener(this, payData)).show();
            }
        }
    }



}
