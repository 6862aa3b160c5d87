package com.fentenix.fastpay.task.oneclick.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.fentenix.fastpay.config.AppConstants;
import com.valsaren.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PaymentHost;

/** The payment result query against the stand-in one_click_pay server: polling, the "continue?" dialog, the results. */
@RunWith(RobolectricTestRunner.class)
public class OneClickPayTest {

	private Activity activity;
	private final List<String> heard = new ArrayList<>();
	private final PayStatusListener status = new PayStatusListener() {
		@Override
		public void onCancel() {
			heard.add("cancel");
		}

		@Override
		public void onFailure(int code, String message) {
			heard.add(code + " " + message);
		}

		@Override
		public void onSuccess() {
			heard.add("success");
		}
	};

	@Before
	public void setUp() throws Exception {
		TestHost.prepare();
		PaymentHost.reset();
		AppConstants.sessionToken = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** An order paid in, which the bank has not answered yet. */
	private static PaymentHost.Order processing() {
		PaymentHost.Order order = PaymentHost.newOrder("100金币", 600, true);
		order.submitted = true;
		return order;
	}

	private List<String> result(int count) throws InterruptedException {
		TestHost.waitFor("the result", 20000, () -> heard.size() >= count);
		return heard;
	}

	private static AlertDialog continueDialog() throws InterruptedException {
		TestHost.waitFor("the dialog", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否继续查询支付结果?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void processingIsPolledEvery5sTwelveTimesThenTheUserIsAsked() throws Exception {
		PaymentHost.Order order = processing();
		OneClickPay pay = new OneClickPay(activity, order.id);
		pay.queryPayResult(status);
		for (int polls = 0; polls < 12; polls++) {
			TestHost.waitFor("the next poll", 20000, () -> pay.handler.hasMessages(2));
			assertEquals(polls + 1, PaymentHost.queries.get());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4990));
			assertTrue(pay.handler.hasMessages(2));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			assertFalse(pay.handler.hasMessages(2));
		}
		AlertDialog ask = continueDialog();
		assertEquals(13, PaymentHost.queries.get());
		assertTrue(heard.isEmpty());

		PaymentHost.settle(order.id, true, null);
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定: query on
		assertEquals(Arrays.asList("success"), result(1));
		assertEquals(14, PaymentHost.queries.get());
	}

	@Test
	public void failedUnpaidAndCancelled() throws Exception {
		PaymentHost.Order failed = processing();
		PaymentHost.settle(failed.id, false, "余额不足");
		new OneClickPay(activity, failed.id).queryPayResult(status);
		assertEquals(Arrays.asList("-1 余额不足"), result(1));

		PaymentHost.Order unpaid = PaymentHost.newOrder("100金币", 600, true);
		new OneClickPay(activity, unpaid.id).queryPayResult(status);
		assertEquals("2 订单异常", result(2).get(1));

		OneClickPay pay = new OneClickPay(activity, processing().id);
		pay.retriesLeft = 0;
		pay.queryPayResult(status);
		continueDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // 取消
		assertEquals("cancel", result(3).get(2));
		assertFalse(pay.handler.hasMessages(2));
	}

	@Test
	public void payMapsOneQueryToACode() throws Exception {
		PayErrorListener listener = new PayErrorListener() {
			@Override
			public void onFailure(int code, String message) {
				heard.add(code + " " + message);
			}
		};
		PaymentHost.Order order = PaymentHost.newOrder("100金币", 600, true);
		new OneClickPay(activity, order.id).pay(listener);
		result(1);
		order.submitted = true;
		new OneClickPay(activity, order.id).pay(listener);
		result(2);
		PaymentHost.badSigns = 1;
		new OneClickPay(activity, order.id).pay(listener);
		result(3);
		PaymentHost.settle(order.id, false, "余额不足");
		new OneClickPay(activity, order.id).pay(listener);
		result(4);
		PaymentHost.settle(order.id, true, null);
		new OneClickPay(activity, order.id).pay(listener);
		assertEquals(Arrays.asList("-2 订单异常", "98 订单正在处理中", "-2 应答包解析异常", "-1 余额不足", "0 订单支付成功"),
				result(5));
	}
}
