/*
 * Starts a FastPay order: start() builds an OrderMsgRequest from the constructor values and sends
 * it through PayOrderHelper with a FastPayResponseHandler, which later reads this launcher's
 * activity, isVirtual, payMode, orderId and handler to run the payment and report its result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.request.OrderMsgRequest;

public final class FastPayLauncher
{

    /**
     * Receives the final 9999 PayMessage from the response handler's listeners and payment
     * callback.
     */
    Handler handler;
    boolean isVirtual;
    Activity activity;
    private int price;
    private String description;
    String orderId;
    int payMode;
    private String feeId;
    private String bindId;

    public FastPayLauncher(Activity activity, boolean isVirtual, String description,int price, String orderId, String feeId,int payMode, String bindId,Handler handler)
    {
        this.activity = activity;
        this.isVirtual = isVirtual;
        this.orderId = orderId;
        this.feeId = feeId;
        this.price = price;
        this.description = description;
        this.payMode = payMode;
        this.bindId = bindId;
        this.handler = handler;
    }

    public final void start()
    {
        Logger2.log("Entry fastpay");
        OrderMsgRequest orderRequest = new OrderMsgRequest();
        orderRequest.transId = orderId;
        // transId is the order id in both cases; only non-virtual orders also send feeId.
        if(!isVirtual){
            orderRequest.transId = orderId;
            orderRequest.feeId = feeId;
        }
        orderRequest.fee = price;
        orderRequest.orderDesc = description;
        orderRequest.denomination = price;
        orderRequest.payAccount = payMode;
        // A bound account id is sent only when non-empty; null or empty leaves payAccountInfo
        // unset.
        if (!TextUtils.isEmpty(bindId)) {
            Logger2.log("fastpay_bindID" + bindId);
            orderRequest.payAccountInfo = bindId;
        }

        new PayOrderHelper().payOrder(activity, isVirtual, orderRequest, new FastPayResponseHandler(this));

    }
}
