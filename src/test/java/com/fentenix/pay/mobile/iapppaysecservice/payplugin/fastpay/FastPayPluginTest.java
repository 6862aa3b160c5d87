package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.pay.mobile.iapppaysecservice.PayRequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.protocol.request.WaresOrderRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.FeeInfoResponse;
import com.fentenix.plat.MyApplication;
import com.valsaren.R;
import com.valsaren.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.PayGateway;
import standin.PaymentHost;

/** One-click bank pay as the cashier starts it: PayDispatcher.startPlugin(..., 15, ...). */
@RunWith(RobolectricTestRunner.class)
public class FastPayPluginTest implements PayResultCallback, ResultCallback {

	private Activity activity;
	private FeeInfoResponse pricing;
	private final List<Integer> results = new ArrayList<>();

	@Override
	public void onPayResult(int result, String orderId, int balance) {
		results.add(result);
	}

	@Override
	public void onResult(BaseResponse response) {
		pricing = (FeeInfoResponse) response;
	}

	@Before
	public void setUp() throws Exception {
		activity = TestHost.cashierDevice();
		PayGateway.payTypes.add(new PayGateway.PayType(15, "一键支付", 0));
		PaymentHost.reset();
		AppConstants.sessionKey = null;
		AppConstants.sessionToken = null;
		TestHost.preLogin(activity);
	}

	/** Prices the order (the user has a bound card or not) and starts pay type 15. */
	private PaymentHost.Order start(boolean bound) throws Exception {
		PayGateway.users.values().iterator().next().bankCards = bound ? "B1,6225****1234,1234,招商银行" : null;
		WaresOrderRequest request = new WaresOrderRequest();
		request.setChargePoint(1);
		pricing = null;
		PayRequestManager.getInstance().sendPricingRequest(activity, request, this);
		until("the pricing", () -> pricing != null);
		MyApplication app = MyApplication.getInstance();
		app.mPricingMessageResponse = pricing;
		app.mTransID = pricing.getTransId();
		app.Quantity = 1;
		for (PayAccount type : PayAccount.filterAccounts(activity, pricing.getPaytypeList())) {
			if (type.payAccount == 15) {
				PayDispatcher.startPlugin(activity, false, 15, pricing.getSelectedFee(), type, 200, this);
			}
		}
		until("the order", () -> !PaymentHost.orders.isEmpty());
		return PaymentHost.orders.values().iterator().next();
	}

	private static void until(String what, BooleanSupplier condition) throws InterruptedException {
		TestHost.waitFor(what, 10000, condition);
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static AlertDialog dialog(String title) throws InterruptedException {
		until(title, () -> latest() != null && latest().isShowing()
				&& title.equals(String.valueOf(shadowOf(latest()).getTitle())));
		return latest();
	}

	/** Fills the named fields, presses 确定. */
	private static void enter(AlertDialog dialog, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			((EditText) shadowOf(dialog).getView().findViewWithTag(pairs[i])).setText(pairs[i + 1]);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String card(AlertDialog dialog) {
		View card = shadowOf(dialog).getView();
		return ((TextView) card.findViewById(R.id.bank_name)).getText() + " "
				+ ((TextView) card.findViewById(R.id.bank_card_type)).getText() + " "
				+ ((TextView) card.findViewById(R.id.bank_card_number)).getText();
	}

	/** Paid in, the test settles it at the bank and the gateway: 1001. */
	private void paid(PaymentHost.Order order) throws Exception {
		until("paid in", () -> "D".equals(order.status()));
		PaymentHost.settle(order.id, true, null);
		PayGateway.markPaid(PayGateway.orders.keySet().iterator().next());
		TestHost.until("the result", () -> !results.isEmpty());
		assertResult(1001);
	}

	private void assertResult(int code) throws InterruptedException {
		until("the result", () -> !results.isEmpty());
		assertEquals("[" + code + "]", results.toString());
		assertTrue(PaymentHost.sessions.isEmpty());
		assertNull(AppConstants.sessionToken);
		results.clear();
		PaymentHost.reset();
		PayGateway.orders.clear();
	}

	@Test
	public void boundCardIsUnpaidUntilTheTestPaysIt() throws Exception {
		PaymentHost.Order order = start(true);
		AlertDialog confirm = dialog("确认支付");
		assertEquals("商品：金豆-" + pricing.getTransId() + "\n金额：2.00元", shadowOf(confirm).getMessage().toString());
		assertEquals("招商银行 信用卡 6225****1234", card(confirm));
		enter(confirm, "CVV2", "123");
		until("paid in, the dialog closed", () -> "D".equals(order.status()) && !confirm.isShowing());
		// the bank never answers: after a minute of polls the user stops
		TestHost.until("the continue? dialog", () -> latest().isShowing()
				&& "是否继续查询支付结果?".equals(String.valueOf(shadowOf(latest()).getMessage())));
		assertEquals(13, PaymentHost.queries.get());
		latest().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertResult(10032);

		PaymentHost.Order paid = start(true);
		enter(dialog("确认支付"), "CVV2", "123");
		paid(paid);
	}

	private AlertDialog newCardToSms() throws Exception {
		AlertDialog number = dialog("输入银行卡号");
		enter(number, "CardNum", "6217001234567890");
		AlertDialog confirm = dialog("确认支付");
		assertFalse(number.isShowing());
		assertEquals("建设银行 借记卡 6217****7890", card(confirm));
		enter(confirm, "UserName", "张明", "IDCard", "110101199001011234", "PhoneNum", "13800001234");
		return dialog("短信验证");
	}

	@Test
	public void newCardWithTheSmsCode() throws Exception {
		PaymentHost.Order order = start(false);
		AlertDialog sms = newCardToSms();
		assertEquals("验证码已发送至手机138****1234", shadowOf(sms).getMessage().toString());
		TextView resend = sms.getButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("重新获取(60)", resend.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertFalse(resend.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(resend.isEnabled());
		resend.performClick();
		until("the code resent", () -> order.smsSent == 2 && "重新获取(60)".equals(resend.getText().toString()));

		enter(sms, "SmsCheckCode", order.smsCode + "0");
		until("the refusal", () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sms.isShowing());
		assertEquals("W", order.status());

		enter(sms, "SmsCheckCode", order.smsCode);
		until("the result query", () -> PaymentHost.queries.get() == 1);
		assertFalse(sms.isShowing());
		paid(order);
	}

	@Test
	public void cancelAtEachDialogAndTheErrorPaths() throws Exception {
		start(false);
		AlertDialog number = dialog("输入银行卡号");
		enter(number, "CardNum", "");
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
		enter(number, "CardNum", "9999001234567890");
		until("the refusal", () -> "暂不支持该银行卡".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(number.isShowing());
		number.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertResult(1003);

		start(true);
		dialog("确认支付").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertResult(1003);

		PaymentHost.Order order = start(false);
		newCardToSms().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertResult(1003);
		assertEquals("W", order.status());

		PaymentHost.notJson = 1; // the session start's reply
		start(false);
		until("the failure", () -> "[10032]".equals(results.toString()));
		assertNull(AppConstants.sessionToken);
	}
}
