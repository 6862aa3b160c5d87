/*
 * Receives the order response for an OrderStarter and picks the next step from its return code.
 * Code 0 records the transaction in shared static state and hands the payment data to
 * UPPayAssistEx. Network-type codes and other errors each open a one-button dialog, and its
 * listener reports result 10032 back through the starter's Handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.order;

import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.order.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayGlobals;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.PayStrings;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;
import com.fentenix.ui.register.DialogBuilder;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 订单请求结果处理类
 */
final class OrderResultHandler implements ResultCallback
{
    final OrderStarter  outer;

    OrderResultHandler(OrderStarter outer)
    {
        this.outer=outer;
    }
    
    @Override
    public void onResult(Object response)
    {
        // Any object other than a PayInfoResponse throws ClassCastException here. A null response
        // becomes code -99, so it takes the network-failure dialog below.
        PayInfoResponse result = (PayInfoResponse)response;
        if (result == null)
        {
        	result = new PayInfoResponse();
            result.setRetCode(-99);
        }
        if (result.getRetCode() == 0)
        {
        	if (result.getRetCode() == 0)
        	{
        		Analytics.onEvent("22102", null);
        		
                // PayGlobals.transId and the static OrderStarter.currentOrderId both keep only the
                // latest transaction id, overwriting any earlier order's id.
                PayGlobals.transId  = result.payTransId ;
                OrderStarter.currentOrderId = result.payTransId ;
                PayGlobals.price = outer.amount;
                PayGlobals.isVirtual = outer.isVirtual;
                // outer.mode defaults to "00", and result.payInfo is passed on unchanged as the
                // payment data.
                UPPayAssistEx
                        .startPayByJAR(outer.activity, PayActivity.class, null, null, result.payInfo, outer.mode);
                
            }
            else
            {
                Toast.makeText(outer.activity, "下单失败！", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
        	if(result.getRetCode() == -2 || result.getRetCode() == -1 || result.getRetCode() == -99 || result.getRetCode() == 217){
        		// Code 217 shows the server's errorMsg, while -2, -1 and -99 show a fixed
        		// network-failure text.
        		String errormsg = result.getRetCode() == 217 ? result.errorMsg : "网络连接失败，请检查网络！";
        		new DialogBuilder.AlertDialogBuilder(outer.activity).setTitle("提示").setMessage(errormsg).setCancelable(false).setPositiveButton("确定", new RetryClickListener(this,result)).show();
        		
            }else{
            	if (TextUtils.isEmpty(result.errorMsg))
                {
            		// When the server sent no message, the string key pay_network_unconnent
            		// supplies the text once PayStrings.load has run for this activity.
            		PayStrings.load(outer.activity);
            		result.errorMsg = PayStrings.get("pay_network_unconnent");
                }
                new DialogBuilder.AlertDialogBuilder(outer.activity).setTitle("提示").setMessage(result.errorMsg).setCancelable(false).setPositiveButton("确定", new ConfirmClickListener(this,result)).show();
            }
        }
    }
}
