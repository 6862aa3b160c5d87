/*
 * Holds the state of one payment and drives it. startPay submits an order, PayResponseHandler
 * starts the plugin or WebView payment, and ResultHandler or WebDialogCallback report the outcome
 * to the caller's Handler. Those helpers read and write the package-private fields directly, such
 * as payTransId after a successful order and webDialog for channel 21.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.request.OrderMsgRequest;
import com.fentenix.ui.register.DialogBuilder;
import com.tenpay.android.service.TenpayServiceHelper;

/**
 * 调用财付通插件
 */
public final class TenPayLauncher
{
    
    /**
     * Null unless channel 21 opened the WebView dialog, so readers check it before use.
     */
    TenPayWebViewDialog   webDialog;
    
    /**
     * Unset until PayResponseHandler stores the transaction id from a successful order.
     */
    String payTransId;
    String orderId;
    private int amount;
    private String productDesc;
    private String feeId;
    boolean isVirtual;
    int payChannel;
    Activity activity;
    Handler callback;
    TenpayServiceHelper   tenpayHelper;
    

    public TenPayLauncher(Activity activity, String orderDesc,boolean isVirtual, int amount, String  orderNumber, String feeId,int payChannel,Handler handler)
    {
        this.activity = activity;
        this.isVirtual = isVirtual;
        this.feeId = feeId;
        this.orderId = orderNumber;
        this.amount = amount;
        this.productDesc = orderDesc;
        this.payChannel= payChannel;
        this.callback = handler;
        // resultHandler and webListener, declared below, are initialized before this constructor
        // body runs, so they exist before startPay can be called.
        tenpayHelper = new TenpayServiceHelper(activity);
    }
    
    /**
     * 启动支付
     */
    public void startPay()
    {
        Logger2.log("Entry TenPay pay");
       
            // Channel 9 needs the plugin service installed. If it is missing, installTenpayService
            // is called and no order is sent, so the caller's Handler gets no result from this
            // call.
            if (payChannel == 9)
            {
                if (tenpayHelper.isTenpayServiceInstalled())
                {
                	submitOrder();
                    
                }
                else
                {
                    tenpayHelper.installTenpayService();
                }
            }
            else
            {
                submitOrder();
            }
    }
    
    /**
     * 错误提示
     * 
     * @param errorMsg
     */
    final void showErrorDialog(final String errorMsg)
    {
        new DialogBuilder.AlertDialogBuilder(activity).setTitle("提示").setMessage(errorMsg).setCancelable(false).setPositiveButton("确定", new DismissClickListener(this)).show();
    }
    
    /**
     * 提交订单
     */
    private void submitOrder()
    {
        OrderMsgRequest orderRequest = new OrderMsgRequest();
        orderRequest.transId = orderId;
        // Non-virtual orders also carry feeId and PayOrderHelper.oldPayTransId, and fee and
        // denomination both get the same amount.
        if (!isVirtual)
        {
            orderRequest.transId = orderId;
            orderRequest.feeId = feeId;
            orderRequest.oldPayTransId = PayOrderHelper.oldPayTransId;
        }
        orderRequest.fee = amount;
        orderRequest.orderDesc = productDesc;
        orderRequest.denomination = (amount) ;
        orderRequest.payAccount = payChannel;
        PayOrderHelper payHelper = new PayOrderHelper();
        payHelper.payOrder(activity, isVirtual, orderRequest,new PayResponseHandler(this));
    }
    
    /**
     * 财付通回调
     */
    protected  Handler resultHandler = new ResultHandler(this);
    
 
    /**
     * WebView支付页面的结果回调
     */
   WebDialogCallback webListener = new WebDialogCallback(this);
    
}
