/*
 * Button listener for the network-failure dialog from PayResponseHandler, which creates it only
 * for codes -2, -1 and -99. The queued message 1004 therefore always maps to result code 10032 in
 * ResultHandler, and no new order is sent.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;

final class RetryOnClickListener implements DialogInterface.OnClickListener
{
    final PayResponseHandler handler;
    final PayInfoResponse response;

    RetryOnClickListener(PayResponseHandler handler,PayInfoResponse response)
    {
        this.handler=handler;
        this.response=response;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        
        Message msg = new Message();
        msg.what = 1004;
        msg.obj = response.getRetCode();//下单返回的错误码
        handler.outer.resultHandler.sendMessage(msg);
    }
    

}
