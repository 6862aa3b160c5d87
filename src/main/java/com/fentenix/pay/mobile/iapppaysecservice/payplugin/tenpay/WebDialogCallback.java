/*
 * Converts the WebView dialog's success, failure and cancel callbacks into a result message 9999
 * for the TenPayLauncher's caller. Each method logs an analytics event, closes the dialog if it is
 * still showing, and dispatches a PayMessage filled from the launcher's fields.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.os.Message;

import com.fentenix.plat.MyApplication;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

import java.util.HashMap;

/**
 * 完成WebView跳转的回调函数
 */
final class WebDialogCallback implements TenPayWebViewDialog.ResultCallback {
    final TenPayLauncher outer;

    WebDialogCallback(TenPayLauncher outer)
    {
        this.outer=outer;
    }
    @Override
    public void onSuccess()
    {
        // A return-URL redirect containing pay_result=0 lands here and reports result code 1001.
        Analytics.onEvent("22404",null);
        if (outer.webDialog != null && outer.webDialog.isShowing()) {
            outer.webDialog.dismiss();
        }
        Message msg = Message.obtain();
        msg.what = 9999;
        PayMessage pMsg = new PayMessage();

        pMsg.balanceEnough = true;
        pMsg.isVirtual = outer.isVirtual;
        pMsg.payType = outer.payChannel;
        pMsg.transId = outer.payTransId;
        pMsg.orderId = outer.orderId;
        pMsg.resultCode = 1001;
        pMsg.payType = outer.payChannel;
        msg.obj = pMsg;
        // The caller's handleMessage runs synchronously here, while the WebView callback is still
        // on the stack.
        outer.callback.dispatchMessage(msg);
    }
    
    @Override
    public void onFailure(String errorMsg)
    {

        HashMap<String, String> kv = new HashMap<String, String>();
        // The error description is logged with a msg: prefix, matching the text-error branch in
        // PayResponseHandler.
        kv.put("retcode", "msg:" + errorMsg);
        Analytics.onEvent("22406", kv);
        if (outer.webDialog != null && outer.webDialog.isShowing()) {
            outer.webDialog.dismiss();
        }
        Message msg1 = Message.obtain();
        msg1.what = 9999;
        PayMessage pMsg1 = new PayMessage();

        pMsg1.balanceEnough = true;
        pMsg1.isVirtual = outer.isVirtual;						
        pMsg1.payType = outer.payChannel;
        pMsg1.transId = outer.payTransId;
        pMsg1.orderId = outer.orderId;
        // Any page load error reports 1002, the same code as an unparseable plugin reply.
        pMsg1.resultCode = 1002;
        pMsg1.payType = outer.payChannel;
        msg1.obj = pMsg1;
        outer.callback.dispatchMessage(msg1);
    }
    
    @Override
    public void onCancel(boolean backKey)
    {
        // Event 22407 is logged for both kinds of cancel; the back-key case adds 22440.
        Analytics.onEvent("22407",null);
        if(backKey)
        {
            Analytics.onEvent("22440",null);
            // The shared MyApplication instance gets mConfirmFrom set to 1 only on a back-key
            // cancel, before the result is sent.
            MyApplication.getInstance().mConfirmFrom = 1;
            //用户回退支付页面取消支付
            if (outer.webDialog != null && outer.webDialog.isShowing()) {
                outer.webDialog.dismiss();
            }
            Message msg = Message.obtain();
            msg.what = 9999;
            PayMessage pMsg = new PayMessage();

            pMsg.balanceEnough = true;
            pMsg.isVirtual = outer.isVirtual;
            pMsg.payType = outer.payChannel;
            pMsg.transId = outer.payTransId;
            pMsg.orderId = outer.orderId;
            // A back-key cancel reports 10031, while a cancel chosen on the page takes the else
            // branch and reports 1002.
            pMsg.resultCode = 10031;
            pMsg.payType = outer.payChannel;
            msg.obj = pMsg;
            outer.callback.dispatchMessage(msg);
        }else
        {
            //用户在页面选择了取消。
            if (outer.webDialog != null && outer.webDialog.isShowing()) {
                outer.webDialog.dismiss();
            }
            Message msg = Message.obtain();
            msg.what = 9999;
            PayMessage pMsg = new PayMessage();

            pMsg.balanceEnough = true;
            pMsg.isVirtual = outer.isVirtual;
            pMsg.payType = outer.payChannel;
            pMsg.transId = outer.payTransId;
            pMsg.orderId = outer.orderId;
            pMsg.resultCode = 1002;
            pMsg.payType = outer.payChannel;
            msg.obj = pMsg;
            outer.callback.dispatchMessage(msg);
        }
      
    }
}
