package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.order.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.plat.MyApplication;

final class PayConfirmListener implements android.content.DialogInterface.OnClickListener
{

    final Activity activity;
    final boolean autoLogin;
    final String payInfo;
    final PayResultCallback callback;

   
    PayConfirmListener(Activity activity,boolean autologin,String payInfo,PayResultCallback callback) {
    	this.activity = activity;
    	this.autoLogin = autologin;
    	this.payInfo = payInfo;
    	this.callback = callback;

    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        if (MyApplication.getInstance().mConfirmFrom == 0) {
        	Analytics.onEvent("22342", null);
        }else{
        	Analytics.onEvent("22442", null);
        }
        
        dialog.dismiss();
        
	    PayResultQuery resultquery = new PayResultQuery(this.activity);
	    resultquery.queryPayResult2(this.autoLogin, this.payInfo, this.callback);
	    
        
    }
}
