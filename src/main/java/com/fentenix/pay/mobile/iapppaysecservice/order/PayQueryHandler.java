/*
 * Interprets each order-status query response and decides whether to query again, ask the user, or
 * finish with a result code. onResult sorts by return code: codes 0 and 317 go to
 * handleQueryResult, which sorts by order status, while code 99 and pending statuses go to
 * showQueryTimeout. The retry budget, delay and message handler live on the shared PayResultQuery,
 * so this class and both retry listeners count down or refill the same remainingTimes. Every
 * finishing path closes the inherited dialog before the PayResultCallback is called.
 */
package com.fentenix.pay.mobile.iapppaysecservice.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.callback.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.PayStrings;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.OrderStatusResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.register.DialogBuilder;

import java.util.HashMap;
import java.util.Map;

final class PayQueryHandler extends DialogCallback {
	final PayResultQuery query;
	final PayResultCallback callback;
	final String orderId;
	/**
	 * Picks the timeout text: the charge variant when true, the pay variant otherwise.
	 */
	final boolean isCharge;

	PayQueryHandler(PayResultQuery query, Activity activity, String msg,
			PayResultCallback callback, String orderId, boolean isCharge) {
		super(activity, msg);
		this.query = query;
		this.callback = callback;
		this.orderId = orderId;
		this.isCharge = isCharge;
	}

	/**
	 * Reached for return code 99 or order status 0 or 99. While remainingTimes is positive it is
	 * decremented and message 2 is scheduled after delayMillis. For example, with remainingTimes
	 * 2, two delayed re-queries happen and the third pending result shows the dialog. The amount
	 * is handed to CancelPayListener so that a cancel reports the last balance seen.
	 */
	private void showQueryTimeout(int amount) {
		// query again after a delay while attempts remain, otherwise ask the user
		if (this.query.remainingTimes > 0) {
			this.query.remainingTimes -= 1L;
			this.query.handler.sendEmptyMessageDelayed(2, this.query.delayMillis);
		} else {

			// The analytics event id depends on the application's current pay type. Types with no
			// case send no event.
			int type = MyApplication.getInstance().mCurPayType;
			switch (type) {
			case 1:
			case 20:
				Analytics.onEvent("22343", null);
				break;

			case 2:
				Analytics.onEvent("22643", null);
				break;

			case 8:
				Analytics.onEvent("22743", null);
				break;

			case 9:
			case 21:
				Analytics.onEvent("22443", null);
				break;

			case 15:
				Analytics.onEvent("22543", null);
				break;

			case 22:
				Analytics.onEvent("22143", null);
				break;

			default:
				break;

			}

			DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(
					this.query.activity);
			// The dialog can't be cancelled, so the user must pick a button. Confirm restarts
			// querying with a full budget; cancel ends the order with code 1004.
			builder.setTitle("提示").setCancelable(false)
					.setPositiveButton("确定", new RetryQueryListener(this))
					.setNegativeButton("取消", new CancelPayListener(this, amount));
			if (!this.isCharge) {
				PayStrings.init(this.query.activity);
				builder.setMessage(PayStrings.get("pay_query_payresult_time_out"));
			} else {
				PayStrings.init(this.query.activity);
				builder.setMessage(PayStrings.get("pay_query_chargeresult_time_out"));
			}
			builder.show();
		}
	}

	/**
	 * A null response does nothing: there is no callback, no dialog and no further query.
	 */
	private void handleQueryResult(OrderStatusResponse response) {
		int orderStatus = 0;

		if (response != null) {
			orderStatus = response.orderStatus;
			Logger2.e("PayActivity", "queryPayResult()", "query pay result: " + orderStatus
					+ "(0 - 等待支付结果回调,  1 - 订单支付成功, 2 - 支付失败, 3 - ABS内部失败, 99:Continue, 317)");

			Logger2.e("query payresult it user's balance:" + response.amount);

			Map<String, String> params = new HashMap<String, String>();
			int type = MyApplication.getInstance().mCurPayType;
			// Status 1 finishes with 1001, and 0 or 99 keep waiting. Status 317 shows a toast and
			// finishes with 10032. Any other status, such as 2 or 3, shows an alert whose button
			// reports through ResultDialogListener.
			switch (orderStatus) {
			case 1:

				// Status 1, status 317 and the default branch log the same per-type event, with
				// the status and error message as parameters.
				params.put("retcode", "" + orderStatus);
				params.put("msg", response.orderErrorMsg);

				switch (type) {
				case 1:
				case 20:
					Analytics.onEvent("22346", params);
					break;

				case 2:
					Analytics.onEvent("22646", params);
					break;

				case 8:
					Analytics.onEvent("22746", params);
					break;

				case 9:
				case 21:
					Analytics.onEvent("22446", params);
					break;

				case 15:
					Analytics.onEvent("22546", params);
					break;

				case 22:
					Analytics.onEvent("22146", params);
					break;

				default:
					break;
				}

				dismissDialog();
				this.callback.onPayResult(1001, this.orderId, response.amount);
				break;

			case 99:
			case 0:
				showQueryTimeout(response.amount);
				break;

			case 317:

				params.put("retcode", "" + orderStatus);
				params.put("msg", response.orderErrorMsg);

				switch (type) {
				case 1:
				case 20:
					Analytics.onEvent("22346", params);
					break;

				case 2:
					Analytics.onEvent("22646", params);
					break;

				case 8:
					Analytics.onEvent("22746", params);
					break;

				case 9:
				case 21:
					Analytics.onEvent("22446", params);
					break;

				case 15:
					Analytics.onEvent("22546", params);
					break;

				case 22:
					Analytics.onEvent("22146", params);
					break;

				default:
					break;
				}

				dismissDialog();

				Toast.makeText(this.query.activity, response.orderErrorMsg, Toast.LENGTH_SHORT).show();
				this.callback.onPayResult(10032, this.orderId, response.amount);
				break;

			default:

				params.put("retcode", "" + orderStatus);
				params.put("msg", response.orderErrorMsg);

				switch (type) {
				case 1:
				case 20:
					Analytics.onEvent("22346", params);
					break;

				case 2:
					Analytics.onEvent("22646", params);
					break;

				case 8:
					Analytics.onEvent("22746", params);
					break;

				case 9:
				case 21:
					Analytics.onEvent("22446", params);
					break;

				case 15:
					Analytics.onEvent("22546", params);
					break;

				case 22:
					Analytics.onEvent("22146", params);
					break;

				default:
					break;
				}

				dismissDialog();

				String errorInfo = response.getOrderErrorMsg();

				// The listener gets the status so that its button reports 1002 for status 2 and
				// 1004 otherwise.
				DialogInterface.OnClickListener orderResultListener = new ResultDialogListener(this, orderStatus, response);

				DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(
						this.query.activity);
				builder.setTitle("提示").setMessage(errorInfo).setCancelable(false)
						.setPositiveButton("确定", orderResultListener).show();
				break;
			}
		}
	}

	/**
	 * Return codes 0, 99 and 317 cast the result, so it must be an OrderStatusResponse for them.
	 * Codes -1, -2 and -99 share showQueryTimeout's retry budget. Once that budget is spent, they
	 * show a dialog using RetryPayListener and ExitPayListener instead.
	 */
	@Override
	public final void onResult(BaseResponse result) {
		String resp = result.toString();
		Logger2.e("pay response = " + resp);

		int retCode = result.getRetCode();
		Logger2.e("pay response.getRetCode() = " + retCode);

		if (result.getRetCode() == 0) {
			handleQueryResult((OrderStatusResponse) result);
		} else {
			if (result.getRetCode() == 99) {
				int amount = ((OrderStatusResponse) result).amount;
				showQueryTimeout(amount);
			} else {
				if ((result.getRetCode() == -2) || (result.getRetCode() == -1)
						|| (result.getRetCode() == -99)) {

					if (this.query.remainingTimes > 0) {
						this.query.remainingTimes -= 1L;
						this.query.handler.sendEmptyMessageDelayed(2, this.query.delayMillis);
					} else {

						int type = MyApplication.getInstance().mCurPayType;
						switch (type) {
						case 1:
						case 20:
							Analytics.onEvent("22343", null);
							break;

						case 2:
							Analytics.onEvent("22643", null);
							break;

						case 8:
							Analytics.onEvent("22743", null);
							break;

						case 9:
						case 21:
							Analytics.onEvent("22443", null);
							break;

						case 15:
							Analytics.onEvent("22543", null);
							break;

						case 22:
							Analytics.onEvent("22143", null);
							break;

						default:
							break;
						}

						DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(
								this.query.activity);
						builder.setTitle("提示").setCancelable(false)
								.setPositiveButton("确定", new RetryPayListener(this))
								.setNegativeButton("取消", new ExitPayListener(this));
						if (!this.isCharge) {
							PayStrings.init(this.query.activity);
							builder.setMessage(PayStrings.get("pay_query_payresult_time_out"));
						} else {
							PayStrings.init(this.query.activity);
							builder.setMessage(PayStrings.get("pay_query_chargeresult_time_out"));
						}
						builder.show();
					}
				} else {
					if (result.getRetCode() == 317) {
						OrderStatusResponse response = (OrderStatusResponse) result;
						// Forcing orderStatus to 317 routes the response into handleQueryResult's
						// 317 branch, which toasts the error and reports 10032 with the response
						// amount.
						response.orderStatus = 317;
						handleQueryResult(response);
					} else {
						Map<String, String> params = new HashMap<String, String>();
						params.put("retcode", "" + result.getRetCode());

						int type = MyApplication.getInstance().mCurPayType;
						switch (type) {
						case 1:
						case 20:
							Analytics.onEvent("22346", params);
							break;

						case 2:
							Analytics.onEvent("22646", params);
							break;

						case 8:
							Analytics.onEvent("22746", params);
							break;

						case 9:
						case 21:
							Analytics.onEvent("22446", params);
							break;

						case 15:
							Analytics.onEvent("22546", params);
							break;

						case 22:
							Analytics.onEvent("22146", params);
							break;

						default:
							break;
						}

						// Any other return code ends the query. An empty errorMsg is replaced by
						// the pay_network_unconnent string before the toast, and the callback gets
						// 10032 with an amount of 0.
						dismissDialog();
						if (TextUtils.isEmpty(result.errorMsg)) {
							PayStrings.init(this.query.activity);
							result.errorMsg = PayStrings.get("pay_network_unconnent");
						}
						Toast.makeText(this.query.activity, result.getErrorMsg(), Toast.LENGTH_SHORT).show();
						this.callback.onPayResult(10032, this.orderId, 0);
					}
				}
			}
		}
	}
}
