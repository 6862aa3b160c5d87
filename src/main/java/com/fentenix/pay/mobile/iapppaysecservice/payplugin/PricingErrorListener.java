/*
 * Acknowledges a pricing error for an AliPay order: on click it closes the dialog, logs, records
 * an analytics event chosen by mConfirmFrom and reports result 1002 for the stored order id.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.plat.MyApplication;

final class PricingErrorListener implements android.content.DialogInterface.OnClickListener
{

    final PayResultCallback callback;
    final String orderId;

    
    PricingErrorListener(PayResultCallback callback,String orderId) {
    	this.callback = callback;
    	this.orderId = orderId;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Logger2.log("alipay pay error, backGround pricing error!!");
        
        if (MyApplication.getInstance().mConfirmFrom == 0) {
        	Analytics.onEvent("22341", null);
        }else{
        	Analytics.onEvent("22441", null);
        }
        
        // The balance is always 0 here, and the order id is the one given at construction.
        this.callback.onPayResult(1002, this.orderId, 0);
     
    }
}
