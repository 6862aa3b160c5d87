/*
 * Drives one AliPay payment: pay() checks login first for payMode 1, validateAndPay() checks that
 * the config the mode needs is present, then sends an OrderMsgRequest through PayOrderHelper with
 * an AliPayPayResponseHandler. The instance is the shared state for the whole flow: the response
 * handler, AliPayResultHandler and AliPayWebResultListener read and write its package-private
 * fields, and the final outcome is dispatched to callbackHandler as a 9999 message.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.request.OrderMsgRequest;

public class AliPayPayment
{
	static final String TAG = AliPayPayment.class.getSimpleName();
    Activity activity;

    private AliPayOrder order;
    /**
     * Captured once in the constructor; the WAP branch of AliPayPayResponseHandler signs with
     * these values, while validateAndPay reads the config afresh.
     */
    PayConfigHelper.AliPayConfig config;
    boolean isVirtual;
    /**
     * 1 selects the AliPayQueryTask flow and 20 the WAP web-dialog flow; any other value fails
     * validation in validateAndPay.
     */
    int payMode;

    private String feeId;
    private int price;

    Handler callbackHandler;
    String tradeNo;

    AliPayQueryTask queryTask;
    /**
     * Created with the instance so it exists before any query task or error path posts to it.
     */
    Handler resultHandler = new AliPayResultHandler(this);
    String payTransId;
    AliPayWebViewDialog webDialog;
    AliPayWebViewDialog.AliPayWebViewListener listener = new AliPayWebResultListener(this);

    public AliPayPayment(Activity activity, AliPayOrder order,  boolean isVirtual,int price,String tradeNo, String feeId,int payMode,Handler callbackHandler)
    {
        this.activity = activity;
        this.order = order;
        this.isVirtual = isVirtual;
        this.feeId = feeId;
        this.tradeNo = tradeNo;
        this.price = price;
        this.callbackHandler = callbackHandler;
        this.payMode = payMode;
        this.config = PayConfigHelper.getInstance(activity).getAliPayConfig();
    }

    public final void pay()
    {
        if (payMode == 1)
        {
            LoginChecker checker = new LoginChecker(activity);
            // For payMode 1 a failed login check stops here, and nothing is dispatched to
            // callbackHandler.
            if (checker.check())
            {
                validateAndPay();
            }
        }else{
        	validateAndPay();
        }
    }

    private void validateAndPay()
    {
        String partner = PayConfigHelper.getInstance(activity).getAliPayConfig().partner;
        String seller = PayConfigHelper.getInstance(activity).getAliPayConfig().seller;

        boolean validatePass = false;
        // Mode 1 needs partner and seller, mode 20 needs all five WAP values, and any other mode
        // leaves validatePass false.
        if (payMode == 1)
        {
            validatePass = !TextUtils.isEmpty(partner) && partner.length() > 0 && !TextUtils.isEmpty(seller)
                && seller.length() > 0;
        } else if (payMode == 20)
        {
            String wapPartner = PayConfigHelper.getInstance(activity).getAliPayConfig().wapPartner;
            String wapRsaPrivate = PayConfigHelper.getInstance(activity).getAliPayConfig().wapRsaPrivate;
            String wapMd5Key = PayConfigHelper.getInstance(activity).getAliPayConfig().wapMd5Key;
            String wapSignType = PayConfigHelper.getInstance(activity).getAliPayConfig().wapSignType;
            String wapCallbackUrl = PayConfigHelper.getInstance(activity).getAliPayConfig().wapCallbackUrl;
            validatePass = !TextUtils.isEmpty(wapPartner)
                && wapPartner.length() > 0
                && !TextUtils.isEmpty(wapRsaPrivate)
                && wapRsaPrivate.length() > 0
                && !TextUtils.isEmpty(wapMd5Key)
                && wapMd5Key.length() > 0
                && !TextUtils.isEmpty(wapSignType)
                && wapSignType.length() > 0
                && !TextUtils.isEmpty(wapCallbackUrl)
                && wapCallbackUrl.length() > 0;
        }

        // On failure only an alert is shown; its listener just dismisses it, and no result message
        // reaches callbackHandler.
        if (!validatePass)
        {
            (new com.fentenix.ui.register.DialogBuilder.AlertDialogBuilder(activity))
            .setTitle("提示")
            .setMessage("系统现在异常，请再重新登录。")
            .setCancelable(false)
            .setPositiveButton("确定", new AliPayDismissListener(this)).show();
            return;
        }
    	OrderMsgRequest orderRequest = new OrderMsgRequest();
        orderRequest.transId = tradeNo;
        // transId is the trade number in both cases; only non-virtual orders also carry feeId.
        if(!isVirtual){
            orderRequest.transId = tradeNo;
            orderRequest.feeId = feeId;
        }
        orderRequest.fee = price;
        orderRequest.orderDesc = order.description;
        orderRequest.denomination = price;
        orderRequest.payAccount = payMode;
        Logger2.log(orderRequest.toString());
        
        new PayOrderHelper().payOrder(activity, isVirtual, orderRequest, new AliPayPayResponseHandler(this));
    }

}
