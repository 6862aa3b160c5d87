/*
 * Handles the confirm button of a payment dialog: it records an analytics event chosen by the
 * app-wide mConfirmFrom flag, closes the dialog, then asks for the order's result through
 * PayResultQuery.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.order.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.plat.MyApplication;

final class PayConfirmListener implements android.content.DialogInterface.OnClickListener
{

    final Activity activity;
    final boolean isVirtual;
    final String payTransId;
    final PayResultCallback callback;

   
    PayConfirmListener(Activity activity,boolean isVirtual,String payTransId,PayResultCallback callback) {
    	this.activity = activity;
    	this.isVirtual = isVirtual;
    	this.payTransId = payTransId;
    	this.callback = callback;

    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        // mConfirmFrom is shared app state; AliPayWebResultListener.onConfirm(true) sets it to 0,
        // so that path logs the first event and any other value logs the second.
        if (MyApplication.getInstance().mConfirmFrom == 0) {
        	Analytics.onEvent("22342", null);
        }else{
        	Analytics.onEvent("22442", null);
        }
        
        dialog.dismiss();
        
	    // The query reports to the stored callback, not to this listener, and starts only after
	    // the dialog is dismissed.
	    PayResultQuery resultquery = new PayResultQuery(this.activity);
	    resultquery.queryPayResult(this.isVirtual, this.payTransId, this.callback);
	    
        
    }
}
