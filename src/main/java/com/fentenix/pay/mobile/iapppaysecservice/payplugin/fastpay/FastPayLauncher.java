package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.request.OrderMsgRequest;

public final class FastPayLauncher
{

    Handler handler;
    boolean quickPay;
    Activity activity;
    private int payType;
    private String userInfo;
    String orderId;
    int payMode;
    private String token;
    private String bindId;

    public FastPayLauncher(Activity activity, boolean quickPay, String userInfo,int payType, String orderId, String token,int payMode, String bindId,Handler handler)
    {
        this.activity = activity;
        this.quickPay = quickPay;
        this.orderId = orderId;
        this.token = token;
        this.payType = payType;
        this.userInfo = userInfo;
        this.payMode = payMode;
        this.bindId = bindId;
        this.handler = handler;
    }

    public final void start()
    {
        Logger2.log("Entry fastpay");
        OrderMsgRequest orderRequest = new OrderMsgRequest();
        orderRequest.transId = orderId;
        if(!quickPay){
            orderRequest.transId = orderId;
            orderRequest.feeId = token;
        }
        orderRequest.fee = payType;
        orderRequest.orderDesc = userInfo;
        orderRequest.denomination = payType;
        orderRequest.payAccount = payMode;
        if (!TextUtils.isEmpty(bindId)) {
            Logger2.log("fastpay_bindID" + bindId);
            orderRequest.payAccountInfo = bindId;
        }

        new PayOrderHelper().payOrder(activity, quickPay, orderRequest, new FastPayResponseHandler(this));

    }
}
