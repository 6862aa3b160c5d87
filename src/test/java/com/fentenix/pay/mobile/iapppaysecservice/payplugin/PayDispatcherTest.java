package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valsaren.TestHost.click;
import static com.valsaren.TestHost.find;
import static com.valsaren.TestHost.shown;
import static com.valsaren.TestHost.until;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.PayRequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.protocol.request.WaresOrderRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.FeeInfoResponse;
import com.fentenix.plat.MyApplication;
import com.tenpay.android.service.TenpayServiceHelper;
import com.unionpay.uppay.PayActivity;
import com.valsaren.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import standin.PayGateway;

/** The cashier's pay plug-ins as the screens start them (PayDispatcher.startPlugin), against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayDispatcherTest {

	private Activity activity;
	private PayGateway.User user;
	private FeeInfoResponse pricing;
	/** onPayResult's (code, orderId, balance) in turn */
	private final List<Object[]> results = new ArrayList<>();
	private final PayResultCallback callback = new PayResultCallback() {
		@Override
		public void onPayResult(int result, String orderId, int balance) {
			results.add(new Object[] {result, orderId, balance});
		}
	};

	@Before
	public void setUp() throws Exception {
		activity = TestHost.cashierDevice();
		user = TestHost.preLogin(activity);
		user.balance = 500;
	}

	/** The game's order priced by the gateway, as the cashier keeps it. */
	private void price() throws Exception {
		WaresOrderRequest request = new WaresOrderRequest();
		request.setChargePoint(1);
		request.setQuantity(1);
		request.setPrice(200);
		request.setCpOrderId("cp-1");
		pricing = null;
		PayRequestManager.getInstance().sendPricingRequest(activity, request, new ResultCallback() {
			@Override
			public void onResult(BaseResponse response) {
				pricing = (FeeInfoResponse) response;
			}
		});
		TestHost.waitFor("the pricing", 10000, () -> pricing != null);
		MyApplication app = MyApplication.getInstance();
		app.mPricingMessageResponse = pricing;
		app.mTransID = pricing.getTransId();
		app.price = 200;
		app.Quantity = 1;
	}

	private PayAccount payType(int type) {
		for (PayAccount account : pricing.getPaytypeList()) {
			if (account.payAccount == type) {
				return account;
			}
		}
		throw new AssertionError("no pay type " + type);
	}

	/** Starts the plug-in and waits for the gateway's order; its PayTransID. */
	private String pay(int type, String... card) throws Exception {
		PayGlobals.transId = null;
		PayDispatcher.startPlugin(activity, false, type, pricing.getSelectedFee(), payType(type), 200,
				callback, card);
		TestHost.waitFor("the order", 10000, () -> PayGlobals.transId != null);
		return PayGlobals.transId;
	}

	private Object[] result() throws Exception {
		until("the pay result", () -> !results.isEmpty());
		return results.remove(0);
	}

	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private void paid(String payTransId) {
		PayGateway.markPaid(payTransId);
		AliPayQueryTask.markPaid(payTransId);
		TenpayServiceHelper.markPaid(payTransId);
		PayActivity.markPaid(payTransId);
	}

	@Test
	public void alipayAppNeedsTheAppThenAnswersUnpaidUnlessPaid() throws Exception {
		price();
		PayDispatcher.startPlugin(activity, false, 1, pricing.getSelectedFee(), payType(1), 200, callback);
		TestHost.idleFor(50);
		assertNotNull(shown("您还没有安装支付宝安全支付服务，请先安装后再支付。"));
		assertTrue(PayGateway.orders.isEmpty());

		install("com.alipay.android.app");
		String unpaid = pay(1);
		assertEquals(200, PayGateway.orders.get(unpaid).amount);
		Object[] left = result();
		assertEquals(10032, left[0]);
		assertEquals(unpaid, PayOrderHelper.oldPayTransId); // sent again as OldPayTransID

		String order = pay(1);
		paid(order);
		Object[] done = result();
		assertEquals(1001, done[0]);
		assertEquals(order, done[1]);
		assertEquals(500, done[2]);
		assertEquals("", PayOrderHelper.oldPayTransId);

		// a result not signed by the key the gateway names for Alipay is not taken as paid
		KeyPairGenerator other = KeyPairGenerator.getInstance("RSA");
		other.initialize(1024);
		new KeyHolder(activity).putAll(Collections.singletonMap("ali_alipay_public",
				Base64.getEncoder().encodeToString(other.generateKeyPair().getPublic().getEncoded())));
		paid(pay(1));
		assertEquals(10032, result()[0]);
		assertNotNull(shown("支付结果签名校验失败！"));
	}

	@Test
	public void alipayWapPageCallbackAndClosing() throws Exception {
		price();
		String order = pay(20);
		AliPayWebViewDialogs page = new AliPayWebViewDialogs();
		String url = shadowOf(page.web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://wappaygw.alipay.com/service/rest.htm?"));
		assertTrue(url, url.contains("request_token%3EPayTransID%3D" + order));
		assertTrue(url, url.contains("&sign="));
		PayGateway.markPaid(order);
		// the page, paid, leads to the callback address
		shadowOf(page.web).getWebViewClient().shouldOverrideUrlLoading(page.web, "http://www.payvendor.example/?result=success");
		assertEquals(1001, result()[0]);
		assertTrue(!page.dialog.isShowing());

		String closed = pay(20);
		page = new AliPayWebViewDialogs();
		page.dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(shown("亲，您已取消支付！"));
		PayGateway.markPaid(closed);
		click("已完成支付");
		Object[] done = result();
		assertEquals(1001, done[0]);
		assertEquals(closed, done[1]);

		pay(20);
		page = new AliPayWebViewDialogs();
		page.dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click("取消支付");
		assertEquals(1002, result()[0]);

		// the gateway refuses the order: its message, then failed
		PayGateway.users.remove(user.id);
		PayDispatcher.startPlugin(activity, false, 20, pricing.getSelectedFee(), payType(20), 200, callback);
		until("the refusal", () -> shown("会话已经失效，请重新登录") != null);
		click("确定");
		assertEquals(1002, result()[0]);
	}

	/** The WAP page's dialog on screen and its web view. */
	private static final class AliPayWebViewDialogs {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final WebView web = (WebView) find(dialog.getWindow().getDecorView(), view -> view instanceof WebView);
	}

	@Test
	public void tenpayServiceAnswersCancelUnlessPaid() throws Exception {
		price();
		PayDispatcher.startPlugin(activity, false, 9, pricing.getSelectedFee(), payType(9), 200, callback);
		TestHost.idleFor(50);
		assertNotNull(shown("使用财付通支付需要先安装财付通安全支付服务。"));
		assertTrue(PayGateway.orders.isEmpty());

		install(TenpayServiceHelper.PACKAGE);
		String cancelled = pay(9);
		assertEquals(1003, result()[0]);
		assertEquals(cancelled, PayOrderHelper.oldPayTransId);

		String order = pay(9);
		paid(order);
		Object[] done = result();
		assertEquals(1001, done[0]);
		assertEquals(order, done[1]);
	}

	@Test
	public void unionPayResultGoesBackThroughHandleResult() throws Exception {
		price();
		for (boolean pays : new boolean[] {false, true}) {
			String order = pay(22);
			if (pays) {
				paid(order);
			}
			ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			Activity plugin = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
			Intent data = shadowOf(plugin).getResultIntent();
			assertEquals(pays ? "success" : "cancel", data.getStringExtra("pay_result"));
			// the host's onActivityResult
			int code = "success".equals(data.getStringExtra("pay_result")) ? 1001 : 1003;
			PayDispatcher.handleResult(activity, 22, PayGlobals.isVirtual, code, PayGlobals.transId, PayGlobals.price,
					true, callback);
			Object[] answer = result();
			assertEquals(pays ? 1001 : 1003, answer[0]);
			assertEquals(order, answer[1]);
		}
	}

	@Test
	public void cardPayGoesStraightToTheGatewayAndTheQuery() throws Exception {
		PayGateway.payTypes.get(4).discount = 120; // a card's rate is not asked about
		price();
		PayGlobals.transId = null;
		PayDispatcher.startPlugin(activity, false, 2, pricing.getSelectedFee(), payType(2), 200, callback, "1357", "2468");
		TestHost.idleFor(50);
		assertNull(PayGlobals.transId);
		assertTrue(PayGateway.orders.isEmpty());

		String order = pay(2, "13579246801357924", "246813579246813579", "szx", "3000");
		assertEquals(533, PayGateway.orders.get(order).command);
		assertEquals(3000, PayGateway.orders.get(order).amount);
		PayGateway.markPaid(order);
		Object[] done = result();
		assertEquals(1001, done[0]);
		assertEquals(order, done[1]);
	}

	@Test
	public void resultQueryPollsThenAsksAndReportsPaidFailedOrItsMessage() throws Exception {
		price();
		int before = PayGateway.requests.get();
		String order = pay(2, "13579246801357924", "246813579246813579", "szx", "3000");
		// the card order, its first query and query_max_times=3 more, a second apart, then the time-out question
		until("the time-out question", () -> shown("支付结果查询超时，是否继续查询？") != null);
		assertEquals(1 + 4, PayGateway.requests.get() - before);
		PayGateway.markPaid(order);
		user.balance = 800;
		click("确定");
		Object[] done = result();
		assertEquals(1001, done[0]);
		assertEquals(800, done[2]);
		assertEquals(800, IpayAccountApi.getInstance().mBalance);

		String failed = pay(2, "13579246801357924", "246813579246813579", "szx", "3000");
		PayGateway.markFailed(failed, "充值卡余额不足");
		until("the failure", () -> shown("充值卡余额不足") != null);
		click("确定");
		assertEquals(1002, result()[0]);

		pay(2, "13579246801357924", "246813579246813579", "szx", "3000");
		click("取消");
		assertEquals(1004, result()[0]);

		PayDispatcher.handleResult(activity, 2, false, 1001, "P-unknown", 200, true, callback);
		assertEquals(10032, result()[0]);
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resultQueryRefusedByTheGatewayEndsAsFailed() throws Exception {
		// the gateway no longer knows the session: its message, and the query ends
		OpenIdManager.getInstance().setSession("expired", OpenIdManager.getInstance().getRANDOM_KEY());
		PayDispatcher.handleResult(activity, 2, false, 1001, "P-1", 200, true, callback);
		assertEquals(10032, result()[0]);
		assertEquals("会话已经失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tenpayWapPageIsLeftByTheBackKeyOnly() throws Exception {
		PayGateway.payTypes.add(new PayGateway.PayType(21, "财付通网页", 0));
		price();
		pay(21);
		Dialog page = ShadowDialog.getLatestDialog();
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		TestHost.idleFor(50);
		assertTrue(page.isShowing());
		assertNull(shown("亲，您已取消支付！"));
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(shown("亲，您已取消支付！"));
	}

	@Test
	public void rateOverOneHundredIsConfirmedFirst() throws Exception {
		PayGateway.payTypes.get(1).discount = 110;
		price();
		install("com.alipay.android.app");
		PayDispatcher.startPlugin(activity, false, 1, pricing.getSelectedFee(), payType(1), 200, callback);
		TestHost.idleFor(50);
		assertNotNull(shown("本次需支付2.20元（含商品金额2.00元，手续费0.20元），是否继续？"));
		assertTrue(PayGateway.orders.isEmpty());
		click("确定");
		TestHost.waitFor("the order", 10000, () -> !PayGateway.orders.isEmpty());
		assertEquals(220, PayGateway.orders.values().iterator().next().amount);
	}
}
