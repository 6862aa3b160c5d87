/*
 * Handles the order response for a TenPayLauncher and either starts the payment or turns the
 * failure into a message for the launcher's ResultHandler. On code 0 it stores the transaction id
 * and requires a configured bargainor id. It then opens the WebView dialog for channel 21, or
 * calls the TenpayServiceHelper plugin for other channels. Each failure shows a one-button dialog
 * whose listener posts message 1004 with the return code.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.order.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayGlobals;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.PayStrings;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;
import com.fentenix.ui.register.DialogBuilder;

import java.util.HashMap;

final class PayResponseHandler implements ResultCallback {
	
	final TenPayLauncher outer;

    PayResponseHandler(TenPayLauncher outer)
    {
        this.outer=outer;
    }

	@Override
	public void onResult(Object response)
	{
		// A null response becomes code -99, so it follows the network-failure branch.
		PayInfoResponse result = (PayInfoResponse)response;
        if (result == null)
        {
        	result = new PayInfoResponse();
            result.setRetCode(-99);
        }
        if (result.getRetCode() == 0)
        {
            // The id must be on the launcher before payment starts, because ResultHandler and
            // WebDialogCallback copy outer.payTransId into every result they report.
            outer.payTransId = result.payTransId;
            PayGlobals.transId  = result.payTransId ;
            
            Logger2.log("tenPayHandler", "handler()", "Entry tenpay ");

            final String tenpayToken = result.payInfo;
            Logger2.log("call TenPay Plugin");
            Analytics.onEvent("22401",null);

            HashMap<String, String> kv = new HashMap<String, String>();
            kv.put("token_id", tenpayToken);
            PayConfigHelper configHelper = PayConfigHelper.getInstance(outer.activity);
            String bargainId = configHelper.getTenPayBargainorId();
            Logger2.log("tenPayBargainorId: " + bargainId);
            if (TextUtils.isEmpty(bargainId))
            {
            	PayStrings.load(outer.activity);
            	String errMsg = PayStrings.get("pay_tenpay_err_data");
            	outer.showErrorDialog(errMsg);
            	// The int code is boxed to Integer for ResultHandler's case 1004. Here it is
            	// always 0, which that case maps to result code 1002.
            	outer.resultHandler.sendMessage(outer.resultHandler.obtainMessage(1004, result.getRetCode()));
                return;
            }

            kv.put("bargainor_id", bargainId);
            kv.put("caller", outer.activity.getPackageName());
            // 在WebView中打开
            if(outer.payChannel == 21)
            {
                // Channel 21 pays in a WebView page whose address is the gateway address with the
                // token appended, instead of using the installed plugin.
                Analytics.onEvent("22403",null);
                StringBuilder sb = new StringBuilder();
                sb.append("https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi");
                sb.append("?token_id=");
                sb.append(tenpayToken);
                outer.webDialog = new TenPayWebViewDialog(outer.activity, sb.toString());
                outer.webDialog.setCanceledOnTouchOutside(false);
                outer.webDialog.setCallback(outer.webListener);

                //获取returnUrl
                PayConfigHelper payConfigHelper = PayConfigHelper.getInstance(outer.activity);
                String returnUrl = payConfigHelper.getTenPayCallbackUrl();
                // This must be set before show(), since shouldOverrideUrlLoading compares each
                // redirect against it.
                outer.webDialog.setReturnUrl(returnUrl);
                outer.webDialog.show();
            }else
            {
                Analytics.onEvent("22402",null);
                // ResultHandler's case 100 expects msg.obj to be a JSON string with statusCode,
                // info and result keys.
                outer.tenpayHelper.pay(kv, outer.resultHandler, 100);
            }
        }
        else if(result.getRetCode() == -2 || result.getRetCode() == -1 || result.getRetCode() == -99)
        {
            HashMap<String, String> kv = new HashMap<String, String>();
            kv.put("retcode", "" + result.getRetCode());
            Analytics.onEvent("22406", kv);
            // The listener later posts 1004 with this code, which ResultHandler maps to result
            // code 10032.
            new DialogBuilder.AlertDialogBuilder(outer.activity).setTitle("提示").setMessage("网络连接失败，请检查网络！").setCancelable(false).setPositiveButton("确定", new RetryOnClickListener(this,result)).show();
        }
        else
        {
        	if (TextUtils.isEmpty(result.errorMsg))
            {
        		PayStrings.load(outer.activity);
        		result.errorMsg = PayStrings.get("pay_network_unconnent");
            }
 
            HashMap<String, String> kv = new HashMap<String, String>();
            // Unlike the branch above, the analytics value carries the message text with a msg:
            // prefix instead of the numeric code.
            kv.put("retcode", "msg:" + result.errorMsg);
            Analytics.onEvent("22406", kv);
            
            // For example, code 217 makes ReconnectOnClickListener post 1004 with 217, giving
            // 10032. A code outside that list, such as 5, gives 1002.
            new DialogBuilder.AlertDialogBuilder(outer.activity).setTitle("提示").setMessage(result.errorMsg).setCancelable(false).setPositiveButton("确定", new ReconnectOnClickListener(this,result)).show();
        }
	}
}
