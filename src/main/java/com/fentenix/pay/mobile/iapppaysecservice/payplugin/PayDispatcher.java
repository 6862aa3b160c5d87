/*
 * Starts a payment on a chosen channel and routes its outcome back to the caller. startPlugin
 * checks arguments, fixes the amount, wraps the caller's callback in a PayHandler and either
 * starts at once or first shows a rate dialog; startPayByType then hands off to the channel
 * launcher, or for card types 8 and 2 to sendPayRequest. Card results come back through PayHandler
 * into handleResult, which wraps the callback in ForwardingCallback and then queries the server,
 * asks the user or passes the code on. Shared state lives in MyApplication, PayOrderHelper and
 * IpayAccountApi.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.protocol.data.FeeItem;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.protocol.request.ChargeRequest;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay.FastPayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayOrder;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayPayment;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.order.OrderStarter;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.PayStrings;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.callback.ActionCallback;
import com.fentenix.ui.register.DialogBuilder;

import java.util.Locale;

/**
 * 付费调度类，用来调度相关付费接口。
 * 
 */
public class PayDispatcher {
	static final String TAG = PayDispatcher.class.getSimpleName();

	static void startPayByType(Activity activity, boolean isVirtual, int payType, PayAccount paytypeSchema,
            FeeItem info, int price, Handler handler, String... other) {
		String productName = "";
		String description = "";
		// Non-virtual payments build the description from the current pricing response and use the
		// fee ID as product name; virtual top-ups leave the product name empty.
		if(!isVirtual){
			description = MyApplication.getInstance().mPricingMessageResponse.getWaresName() + "-" + MyApplication.getInstance().mPricingMessageResponse.getTransId();
			productName = info.getFeeId();
		}else{//虚拟币充值
			description = "虚拟币充值";
		}
		switch (payType) {
			case 8 :
				// other[3] is the card denomination and must parse as an int, or
				// NumberFormatException is thrown.
				sendPayRequest(isVirtual, activity, payType, productName, price, other[0], other[1], other[2], Integer.parseInt(other[3]), handler);
				break;
			case 1 :
			case 20 :
				AliPayOrder alipay = new AliPayOrder();
				alipay.description = description;
				alipay.orderId = MyApplication.getInstance().mPricingMessageResponse.getTransId();//订单ID
				// The price is divided by 100 and printed with two decimals, so 1234 becomes
				// "12.34"; Locale.US keeps a dot as the separator.
				alipay.amount = String.format(Locale.US, "%2.2f", ((double) price) / 100);
				new AliPayPayment(activity, alipay, isVirtual, price, MyApplication.getInstance().mTransID, productName, payType, handler).pay();
				break;
			case 2 :
				sendPayRequest(isVirtual, activity, payType, productName, price, other[0], other[1], other[2], Integer.parseInt(other[3]), handler);
				break;
			case 9 :
			case 21 :
				new TenPayLauncher(activity, description, isVirtual, price, MyApplication.getInstance().mTransID, productName, payType, handler).startPay();
				break;
			case 22:
				new OrderStarter(activity, description, isVirtual, price, MyApplication.getInstance().mTransID, productName, payType, handler).startPay();
				break;
			case 15:
				String account = "";
				if(paytypeSchema.accountList != null && !paytypeSchema.accountList.isEmpty()){
					account = paytypeSchema.accountList.get(0).accountId;
				}
				FastPayLauncher fastPay = new FastPayLauncher(activity, isVirtual, description, price, MyApplication.getInstance().mTransID, productName, payType, account, handler);
				fastPay.start();
			default :
				break;
		}
	}

	/**
	 * 启动付费插件
	 */
	public static void startPlugin(Activity activity, boolean isVirtual, final int payType,
			final FeeItem info, final PayAccount paytypeSchema, int price, PayResultCallback callback, final String... other) {
		// These argument checks only log and return, so the callback is never called for such
		// failures.
		if (paytypeSchema == null) {
			Logger2.log("pluginHandler's param paytypeSchema is null, pls check it");
			return;
		}
		// Card payment types 8 and 2 need exactly four extra strings: card ID, password, type and
		// denomination.
		if (payType == 8
				&& (other == null || other.length != 4)) {
			Logger2.log("pluginHandler's param other is null," + payType
					+ " it must four params(String cardID, String cardPwd, String cardType, String cardDeno)");
			return;
		}
		if (payType == 2 && (other == null || other.length != 4)) {
			Logger2.log("pluginHandler's param other is null," + payType
					+ " it must four params(String cardID, String cardPwd, String cardType, String cardDeno)");
			return;
		}
		
		MyApplication.getInstance().mPayType = payType;

		if (!isVirtual){
			// For non-virtual payments the passed price is replaced by the channel's amount with
			// quantity, and PayHandler later reports with this value.
			price = PayOrderHelper.calcAmountWithQuantity(paytypeSchema, info);
		}
		
		PayHandler handler = new PayHandler(activity, price, callback);

		// This tests the channel's payAccount, not payType, to skip the rate dialog for card
		// channels.
		if (paytypeSchema.payAccount == 2
				|| paytypeSchema.payAccount == 8){
			//卡类支付直接发起，不弹费率提示
			startPayByType(activity, isVirtual, payType,  paytypeSchema, info, price, handler, other);
			return;
		}
		
		ActionCallback confirmCall = new DeferredPayCall(paytypeSchema, activity, isVirtual, payType, info, price,
				handler, other);
		
		// Example: a total of 1050 and a base of 1000 give a rate fee of 50; the dialog appears
		// only if discount is also above 100, otherwise payment starts directly.
		int feeTotalPer = PayOrderHelper.calcAmountWithQuantity(paytypeSchema, info);
		int baseFee = PayOrderHelper.calcAmount(info);//应付金额
		int rateFee = feeTotalPer - baseFee;

		if (paytypeSchema.discount > 100 && rateFee != 0){//要弹框
			
			String FEE_TOTAL = AccountUtils.formatAmount(feeTotalPer, "元");
			String BASE_FEE = AccountUtils.formatAmount(baseFee, "元");
			String RATE_FEE = AccountUtils.formatAmount(rateFee, "元");
			
			PayStrings.init(activity);
			
			String msg = PayStrings.getString("pay_charge_rate_msg", FEE_TOTAL, BASE_FEE, "", RATE_FEE);
			switch (paytypeSchema.payAccount) {
				case 1:
				case 20:
					Analytics.onEvent("22320", null);
					break;
					
				case 9:
				case 21:
					Analytics.onEvent("22420", null);
					break;
					
				case 15:
					Analytics.onEvent("22520", null);
					break;
					
				case 22:
					Analytics.onEvent("22120", null);
					break;
				default:
					break;
			}
			// The dialog has only a confirm button; ConfirmClickListener logs its own event and
			// then runs confirmCall.
			new DialogBuilder.AlertDialogBuilder(activity).setTitle("提示").setMessage(msg)
					.setPositiveButton("确定", new ConfirmClickListener(paytypeSchema, confirmCall)).show();
		} else {
			confirmCall.onAction();
		}
	}

	private static void sendPayRequest(boolean isVirtual, Activity activity, int payType, String productName, int price, String cardID,
                                       String cardPwd, String cardType, int cardDeno, Handler handler) {
		ChargeRequest chargeReqMsg = new ChargeRequest();
		chargeReqMsg.transId = MyApplication.getInstance().mTransID;
		chargeReqMsg.payType = payType;
		chargeReqMsg.cardId = cardID;
		// The password field holds DesProxy.encrypt output made with OpenIdManager's random key;
		// the other card fields are copied as given.
		chargeReqMsg.cardPwd = DesProxy.encrypt(cardPwd, OpenIdManager.getInstance()
				.getRANDOM_KEY());
		chargeReqMsg.cardType = cardType;
		chargeReqMsg.cardDeno = cardDeno;
		chargeReqMsg.price = price;
		chargeReqMsg.productName = productName;

		// PayCallback receives the response and turns it into a PayMessage for the handler.
		PayOrderHelper.payCharge(activity, isVirtual, chargeReqMsg, new PayCallback(
				isVirtual, payType, chargeReqMsg, handler, activity));
	}

	public static void handleResult(Activity activity, int payType, boolean isVirtual, int resultCode, String orderId, int price,
			boolean isPayByBalance, PayResultCallback callback) {
		PayResultCallback forwardingCallback = new ForwardingCallback(isVirtual, callback);
		// An empty orderId falls back to the order ID ForwardingCallback saved from an earlier
		// 1003, 1002 or 10032 result.
		final String payTransId = AccountUtils.isEmpty(orderId) ? PayOrderHelper.oldPayTransId : orderId;
        if (1001 == resultCode) {
			// PayCallback and its two listeners always set balanceEnough, so a 1001 from them
			// takes this branch: log an event per payType, then ask the server for the final
			// result using orderId rather than the fallback payTransId.
			if (isPayByBalance) {
				switch (payType) {
					case 1 :
					case 20 :
						Analytics.onEvent("22347", null);
						break;
					case 2 :
						Analytics.onEvent("22647", null);
						break;
					case 8 :
						Analytics.onEvent("22747", null);
						break;
					case 9 :
					case 21 :
						Analytics.onEvent("22447", null);
						break;
					case 15 :
						Analytics.onEvent("22547", null);
						break;
					case 22 :
						Analytics.onEvent("22147", null);
						break;
					default :
						break;
				}
				new PayResultQuery(activity).queryPayResult(isVirtual, orderId, forwardingCallback);
			} else {
				// Reports the current balance plus price as the remaining amount, which
				// ForwardingCallback stores as the new balance; a balance of 500 and price of 200
				// give 700.
				forwardingCallback.onPayResult(1001, orderId, IpayAccountApi
						.getInstance().mBalance + price);
			}
		} else if (10031 == resultCode) {
			// For 10031 the user chooses: cancel goes to PricingErrorListener, completed goes to
			// PayConfirmListener, both with the resolved payTransId.
			String msg = isVirtual ? "亲，您已取消充值！" : "亲，您已取消支付！";
			String cancel = isVirtual ? "取消充值" : "取消支付";
			String finish = isVirtual ? "已完成充值" : "已完成支付";


			new DialogBuilder.AlertDialogBuilder(activity).setTitle("提示").setMessage(msg)
					.setCancelable(false)
					.setPositiveButton(cancel, new PricingErrorListener(forwardingCallback, payTransId))
					.setNegativeButton(finish, new PayConfirmListener(activity, isVirtual, payTransId, forwardingCallback)).show();
		} else {
			// Other codes pass straight through with a remaining amount of 0, which leaves the
			// stored balance unchanged.
			forwardingCallback.onPayResult(resultCode, payTransId, 0);
		}
	}

}
