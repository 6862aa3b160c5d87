/*
 * Collects the order parameters and sends one order request through PayOrderHelper.
 * OrderResultHandler handles the response and reads the package-private fields back through its
 * outer reference.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.order;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.protocol.request.OrderMsgRequest;

/**
 * 下单并启动银联支付
 */
public final class OrderStarter
{
    //最近一次下单返回的交易号
	public static String currentOrderId = "";
	
	String orderNumber;
	/**
	 * Mode string passed to UPPayAssistEx.startPayByJAR after a successful order.
	 */
	String mode = "00";
	Activity activity;
	boolean isVirtual;
	private String feeId;
	private String productDesc;
	int amount;
	int payChannel;
	Handler handler;
	
	public OrderStarter(Activity act, String orderDesc,boolean isVirtual, int amount, String  orderNumber, String feeId,int payChannel,Handler handler)
	{
		this.activity = act;
		this.isVirtual = isVirtual;
		this.feeId = feeId;
		this.orderNumber = orderNumber;
		this.amount = amount;
		this.productDesc = orderDesc;
		this.payChannel= payChannel;
		this.handler = handler;
	}
	

	public final void startPay()
	{
		// transId is set for every order. Only non-virtual orders add feeId and the previous
		// transaction id held in PayOrderHelper.oldPayTransId.
		OrderMsgRequest  orderRequest = new OrderMsgRequest();
		orderRequest.transId = orderNumber;
		if (!isVirtual)
		{
			orderRequest.transId = orderNumber;
			orderRequest.feeId = feeId;
			orderRequest.oldPayTransId = PayOrderHelper.oldPayTransId;
		}
		// fee and denomination both take the same integer amount, and payAccount carries the
		// channel number.
		orderRequest.fee = amount;
		orderRequest.orderDesc = productDesc;
		orderRequest.denomination = (amount) ;
		orderRequest.payAccount = payChannel;
		PayOrderHelper payHelper = new PayOrderHelper();
		payHelper.payOrder(activity, isVirtual, orderRequest,new OrderResultHandler(this));
	}
}
