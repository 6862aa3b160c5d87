/*
 * Receives the result of the wallet-balance payment started by PaymentHubView.payWithAccount and
 * branches on the return code. Code 0 counts as success. Code 106 reloads the balance and rechecks
 * it. Codes -2, -1, -99 and 217 show a dialog that only dismisses. Any other code shows a dialog
 * whose button reports failure.
 */
package com.fentenix.ui;


import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.protocol.response.PayAccountResponse;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.order.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.register.DialogBuilder;

import java.util.HashMap;

final class BalancePayCallback implements ResultCallback {
	final PaymentHubView hub;
	final PayAccount payType;
	
	BalancePayCallback(PaymentHubView hub, PayAccount payType) {
		this.hub = hub;
		this.payType = payType;
	}
	
	@Override
	public final void onResult(final Object result) {
		PayAccountResponse rsp = (PayAccountResponse)result;
		if (rsp.getRetCode() == 0) {
			
			// On success, stores 7 (balance) as the last pay type for refreshPayTypes. It then
			// subtracts this purchase's cost from the cached balance before notifying
			// PayController; for example, a balance of 1000 and a cost of 300 leave 700.
			Analytics.onEvent("22204", null);
			
			// 记录上次支付方式为余额
			new KeyHolder(hub.context).putInt("last_pety_type_key", 7);
			
			// 更新余额
			IpayAccountApi.getInstance().mBalance -= PayOrderHelper.calcAmountWithQuantity(payType,
					MyApplication.getInstance().mPricingMessageResponse.getSelectedFee());
			PayController.getInstance().callback.onBalancePaySuccess();
		} else if (rsp.getRetCode() == 106) {
			
			// For insufficient balance, the balance is set to the integer after the first colon of
			// errorMsg, so text ending in ':250' gives 250. With no colon, indexOf gives -1 and
			// the whole text is parsed. The list is then redrawn and confirmBalanceAndPay checks
			// mFinalPrice against the new balance.
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("retcode", rsp.getRetCode() + "");
			Analytics.onEvent("22206", paramMap);
			
			// 余额不足
			IpayAccountApi.getInstance().mBalance = Integer.parseInt(rsp.errorMsg.substring(rsp.errorMsg.indexOf(
					":") + 1));
			hub.onComplete();
			hub.confirmBalanceAndPay(payType);
		} else if (rsp.getRetCode() == -2 || rsp.getRetCode() == -1
				|| rsp.getRetCode() == -99 || rsp.getRetCode() == 217) {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("retcode", rsp.getRetCode() + "");
			Analytics.onEvent("22206", paramMap);
			
			// Codes -2, -1 and -99 show this fixed network-failure text; for 217 the server's own
			// message replaces it.
			String errorMsg = "网络连接失败，请检查网络！";
			if (rsp.getRetCode() == 217) {
				errorMsg = rsp.errorMsg;
			}
			// ErrorDialogListener only dismisses, so these codes report nothing to PayController's
			// callback.
			new DialogBuilder.AlertDialogBuilder(hub.context)
					.setTitle("提示")
					.setMessage(errorMsg)
					.setCancelable(false)
					.setNeutralButton("确认", new ErrorDialogListener(this))
					.show();
		} else {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("retcode", rsp.getRetCode() + "");
			Analytics.onEvent("22206", paramMap);
			// The server message is shown, and NetworkErrorListener reports the payment as failed
			// when the button is pressed.
			new DialogBuilder.AlertDialogBuilder(hub.context)
					.setTitle("提示")
					.setMessage(rsp.errorMsg)
					.setCancelable(false)
					.setNeutralButton("确认", new NetworkErrorListener(this))
					.show();
		}
	}
}
