/*
 * Computes order totals and sends the three kinds of payment request through PayRequestManager.
 * The amount methods read price and Quantity from MyApplication and truncate the result to an int,
 * turning 0 into 1. Each send method records the pay type in MyApplication and copies the static
 * oldPayTransId into the request when it is set. It also attaches a callback that turns the reply
 * into a typed response for the listener. payMode, defaultPayMode and oldPayTransId are static, so
 * all instances share them.
 */
package com.fentenix.pay.mobile.iapppaysecservice.order;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.PayRequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.PayStrings;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountCalculator;
import com.fentenix.pay.mobile.protocol.data.FeeItem;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.protocol.request.ChargeRequest;
import com.fentenix.pay.mobile.protocol.request.OrderMsgRequest;
import com.fentenix.pay.mobile.protocol.request.TransactionRequest;
import com.fentenix.plat.MyApplication;

import java.math.BigDecimal;

/**
 * 创建支付的相关订单。
 */
public class PayOrderHelper {
	static final String tag = PayOrderHelper.class.getSimpleName();
	public static int	payMode = 0;
	public static int defaultPayMode = 1;
	/**
	 * When not empty, it is copied into charge and order requests only if they are not virtual,
	 * and into every consume request.
	 */
	public static String oldPayTransId = "";
	/**
	 * 计算总额
	 * 
	 * @param item
	 * @return -1失败
	 */
	public static int calcAmount(FeeItem item) {
		int total = 1;
		if (item.getAmountType() == 0) {
			try {
				total = AmountCalculator.calculate(String.valueOf(MyApplication
						.getInstance().price), String
						.valueOf(MyApplication.getInstance().Quantity))
						.intValue();

				// A result that truncates to 0, such as 0.5, becomes 1.
				total = total == 0 ? 1 : total;
			} catch (Exception e) {
				return -1;
			}
		} else {
			try {
				total = AmountCalculator.calculate(
						String.valueOf(item.getAmount()), String
								.valueOf(MyApplication.getInstance().Quantity))
						.intValue();
				total = total == 0 ? 1 : total;
			} catch (Exception e) {
				return -1;
			}
		}
		return total;
	}

	/**
	 * 计算总额
	 * 
	 * @param item
	 * @return -1失败
	 */
	public static int calcAmountWithQuantity(PayAccount payAccount,
			FeeItem item) {
		int total = 1;
		if (item.getAmountType() == 0) {
			try {
				total = AmountCalculator.calculate(
						String.valueOf(MyApplication.getInstance().price),
						String.valueOf(MyApplication.getInstance().Quantity),
						String.valueOf(payAccount.getDiscount())).divide(
						new BigDecimal("100")).intValue();
				total = total == 0 ? 1 : total;
			} catch (Exception e) {
				return -1;
			}
		} else {
			try {
				total = AmountCalculator.calculate(
						String.valueOf(item.getAmount()),
						String.valueOf(MyApplication.getInstance().Quantity),
						String.valueOf(payAccount.getDiscount())).divide(
						new BigDecimal("100")).intValue();
				total = total == 0 ? 1 : total;
			} catch (Exception e) {
				return -1;
			}
		}
		return total;
	}

	/**
	 * 账户充值
	 * 
	 * @param activity
	 * @param req
	 * @param listener
	 */
	public static void payCharge(final Activity activity, boolean isVirtual,
			ChargeRequest req, ResultCallback listener) {
		MyApplication.getInstance().mPayType = req.payType;
		if( !isVirtual && !AccountUtils.isEmpty(oldPayTransId) ){
			req.oldPayTransId =  PayOrderHelper.oldPayTransId;
		}
		// The dialog text shows the charging message when the request has no payTransId and the
		// paying message otherwise.
		String msg = TextUtils.isEmpty(req.payTransId) ? PayStrings.init(
				activity).getString("pay_shenzhoufu_charging") : PayStrings.init(activity)
				.getString("pay_shenzhoufu_paying");
		PayRequestManager.getInstance().sendCardPayRequest(activity, req,
				new PaymentCallback(activity, msg, listener));
	}

	/**
	 * 充值卡支付
	 * 
	 * @param activity
	 * @param req
	 * @param listener
	 */
	public final void payConsume(final Activity activity, TransactionRequest req,
			ResultCallback listener) {
		// Consume requests always record pay type 7, and they take oldPayTransId whatever their
		// kind.
		MyApplication.getInstance().mPayType = 7;
		if( !AccountUtils.isEmpty(oldPayTransId) ){
			req.oldPayTransId = PayOrderHelper.oldPayTransId;
		}
		PayRequestManager.getInstance().sendWalletPayRequest(activity, req,
				new PayOrderCallback(this, activity, PayStrings.init(activity)
						.getString("pay_paying"), listener));
	}

	/**
	 * 下订单
	 * 
	 * @param activity
	 * @param req
	 * @param listener
	 */
	public final void payOrder(final Activity activity, boolean isVirtual, OrderMsgRequest req,
			ResultCallback listener) {
		// A missing transId is filled with a fixed run of zeros before sending.
		if( TextUtils.isEmpty(req.transId) ){
			req.transId = "00000000000000000000000";
		}
		MyApplication.getInstance().mPayType = req.payAccount;
		if( !isVirtual && !AccountUtils.isEmpty(oldPayTransId) ){
			req.oldPayTransId = PayOrderHelper.oldPayTransId;
		}
			PayRequestManager.getInstance().sendOrderRequest(activity, req,
					new ChargeOrderCallback(this, activity, "正在生成交易订单，请稍候...",
							activity, listener));
	}
}
