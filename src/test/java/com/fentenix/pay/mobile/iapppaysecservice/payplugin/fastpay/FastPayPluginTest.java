package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.ui.BankCardInfoLinearLayout;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.prelogin.PreloadState;
import com.fentenix.pay.mobile.iapppaysecservice.prelogin.Preloader;
import com.valsaren.R;
import com.valsaren.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.PayGateway;
import standin.PaymentHost;

/**
 * One-click bank pay from the cashier's fast-pay plug-in (pay type 15) through PayUtil to the one_click_pay stand-in.
 * The plug-in is started as PayDispatcher.startPayByType starts it for 15 (PayDispatcher is not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
public class FastPayPluginTest {

	private static final String BOUND = "6225****1234";
	private Activity activity;
	private final List<Integer> results = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			results.add(((PayMessage) msg.obj).resultCode);
		}
	};

	@Before
	public void setUp() throws Exception {
		TestHost.prepare();
		PayGateway.reset();
		AppConstants.sessionKey = null;
		AppConstants.sessionToken = null;
		OpenIdManager.getInstance().setSession("", "");
		PreloadState.state = PreloadState.State.OFF;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Preloader.preGettingData(activity);
		TestHost.waitFor("the pre-login", 10000, () -> PreloadState.state == PreloadState.State.SUCCESS);
	}

	/** The plug-in as PayDispatcher starts it for pay type 15 (account: the user's bound card or ""); its order. */
	private PaymentHost.Order start(String account) throws Exception {
		PaymentHost.reset();
		results.clear();
		new FastPayLauncher(activity, false, "摇摇斗地主-cp-1", 600, "T1", "100金币", 15, account, handler).start();
		TestHost.waitFor("the order", 10000, () -> !PaymentHost.orders.isEmpty());
		return PaymentHost.orders.values().iterator().next();
	}

	private static AlertDialog dialog(String title) throws InterruptedException {
		TestHost.waitFor(title, 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static ViewGroup inputs(AlertDialog dialog) {
		return (ViewGroup) shadowOf(dialog).getView();
	}

	/** Fills the fields named and presses 确定. */
	private static void enter(AlertDialog dialog, String... namesAndValues) {
		for (int i = 0; i < namesAndValues.length; i += 2) {
			((EditText) inputs(dialog).findViewWithTag(namesAndValues[i])).setText(namesAndValues[i + 1]);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String card(AlertDialog dialog) {
		View card = inputs(dialog).getChildAt(0);
		assertTrue(card instanceof BankCardInfoLinearLayout);
		return ((TextView) card.findViewById(R.id.bank_name)).getText() + " "
				+ ((TextView) card.findViewById(R.id.bank_card_type)).getText() + " "
				+ ((TextView) card.findViewById(R.id.bank_card_number)).getText();
	}

	/** Lets the device's clock run (the result query polls every 5 s) until the condition holds. */
	private static void clockUntil(String what, BooleanSupplier condition) throws InterruptedException {
		TestHost.waitFor(what, 30000, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return condition.getAsBoolean();
		});
	}

	private void assertResult(int code) throws InterruptedException {
		TestHost.waitFor("the result", 10000, () -> !results.isEmpty());
		assertEquals(Arrays.asList(code), results);
		assertTrue(PaymentHost.sessions.isEmpty());
		assertNull(AppConstants.sessionToken);
	}

	@Test
	public void boundCardWithoutSmsIsUnpaidUntilTheTestPaysIt() throws Exception {
		PaymentHost.Order order = start(BOUND);
		AlertDialog confirm = dialog("确认支付");
		assertEquals("商品：摇摇斗地主-cp-1\n金额：6.00元", shadowOf(confirm).getMessage().toString());
		assertEquals("招商银行 信用卡 6225****1234", card(confirm));
		enter(confirm, "CVV2", "123");
		TestHost.waitFor("paid in", 10000, () -> "D".equals(order.status()));
		assertFalse(confirm.isShowing());
		// the bank never answers: after a minute of polls the user stops querying
		clockUntil("the continue? dialog", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "是否继续查询支付结果?".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(13, PaymentHost.queries.get());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertResult(10032);

		PaymentHost.Order paid = start(BOUND);
		enter(dialog("确认支付"), "CVV2", "123");
		TestHost.waitFor("paid in", 10000, () -> "D".equals(paid.status()));
		PaymentHost.settle(paid.id, true, null);
		clockUntil("the result", () -> !results.isEmpty());
		assertResult(1001);
	}

	/** A new card number up to the SMS code dialog. */
	private AlertDialog newCardToSms() throws Exception {
		AlertDialog number = dialog("输入银行卡号");
		assertTrue(inputs(number).getChildAt(0) instanceof EditText); // no card yet
		enter(number, "CardNum", "6217001234567890");
		AlertDialog confirm = dialog("确认支付");
		assertFalse(number.isShowing());
		assertEquals("建设银行 借记卡 6217****7890", card(confirm));
		enter(confirm, "UserName", "张明", "IDCard", "110101199001011234", "PhoneNum", "13800001234");
		return dialog("短信验证");
	}

	@Test
	public void newCardWithTheSmsCode() throws Exception {
		PaymentHost.Order order = start("");
		AlertDialog sms = newCardToSms();
		assertEquals("验证码已发送至手机138****1234", shadowOf(sms).getMessage().toString());
		Button resend = sms.getButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("重新获取(60)", resend.getText().toString());
		assertFalse(resend.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertFalse(resend.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("重新获取", resend.getText().toString());
		assertTrue(resend.isEnabled());
		resend.performClick();
		TestHost.waitFor("the code resent", 10000, () -> order.smsSent == 2 && "重新获取(60)".equals(resend.getText().toString()));

		enter(sms, "SmsCheckCode", "111111".equals(order.smsCode) ? "222222" : "111111");
		TestHost.waitFor("the refusal", 10000, () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sms.isShowing());
		assertEquals("W", order.status());

		enter(sms, "SmsCheckCode", order.smsCode);
		TestHost.waitFor("the result query", 10000, () -> PaymentHost.queries.get() == 1);
		assertFalse(sms.isShowing());
		assertEquals("D", order.status());
		PaymentHost.settle(order.id, true, null);
		clockUntil("the result", () -> !results.isEmpty());
		assertResult(1001);
	}

	@Test
	public void cancelAtEachDialog() throws Exception {
		start("");
		dialog("输入银行卡号").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertResult(1003);

		start(BOUND);
		dialog("确认支付").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertResult(1003);

		PaymentHost.Order order = start("");
		newCardToSms().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertResult(1003);
		assertEquals("W", order.status());
	}

	@Test
	public void refusedInputsStayInTheDialogAndABadSessionStartFails() throws Exception {
		start("");
		AlertDialog number = dialog("输入银行卡号");
		enter(number, "CardNum", "");
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
		enter(number, "CardNum", "9999001234567890");
		TestHost.waitFor("the refusal", 10000, () -> "暂不支持该银行卡".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(number.isShowing());
		number.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertResult(1003);

		results.clear();
		PaymentHost.notJson = 1; // the session start's reply
		new FastPayLauncher(activity, false, "摇摇斗地主-cp-1", 600, "T1", "100金币", 15, "", handler).start();
		TestHost.waitFor("the result", 10000, () -> !results.isEmpty());
		assertEquals(Arrays.asList(10032), results);
		assertNull(AppConstants.sessionToken);
	}
}
