package com.fentenix.fastpay.task.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.message.response.BegSessionMessageResponse;
import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.message.response.PayMessageResponse;
import com.fentenix.fastpay.protocol.base.ParamPair;
import com.fentenix.fastpay.protocol.request.GetCheckCodeRequest;
import com.fentenix.fastpay.protocol.request.GetItemsRequest;
import com.fentenix.fastpay.protocol.request.GetOrderRequest;
import com.fentenix.fastpay.protocol.request.PayCheckRequest;
import com.fentenix.fastpay.protocol.request.PayRequest;
import com.fentenix.fastpay.task.callback.PayCallback;
import com.valsaren.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PaymentHost;
import standin.StandInServer;

/** The one-click pay commands against the stand-in one_click_pay server, as the pay driver runs them. */
@RunWith(RobolectricTestRunner.class)
public class FastPayCommandsTest {

	private static final String URL = "http://payment.example:9988/one_click_pay";
	private final Context app = RuntimeEnvironment.getApplication();

	/** What a command handed its callback. */
	static final class Reply implements PayCallback {
		Object response;
		Integer code;
		String message;

		@Override
		public void onError(int code, String message) {
			this.code = code;
			this.message = message;
		}

		@Override
		public void onResponse(Object response) {
			this.response = response;
		}

		@SuppressWarnings("unchecked")
		<T> T ok() throws InterruptedException {
			TestHost.waitFor("the reply", 30000, () -> response != null || code != null);
			assertNull(code + " " + message, code);
			return (T) response;
		}

		void refused(int expectedCode, String expectedMessage) throws InterruptedException {
			TestHost.waitFor("the reply", 30000, () -> response != null || code != null);
			assertEquals(expectedCode + " " + expectedMessage, code + " " + message);
		}
	}

	@Before
	public void setUp() throws Exception {
		TestHost.prepare();
		PaymentHost.reset();
		AppConstants.sessionKey = null;
		AppConstants.sessionToken = null;
		AppConstants.orderId = null;
	}

	private BegSessionMessageResponse begin() throws InterruptedException {
		Reply reply = new Reply();
		BeginSessionCommand.execute(app, URL, reply);
		return reply.ok();
	}

	private Reply getOrder(String orderId) {
		Reply reply = new Reply();
		GetOrderTask.getOrder(app, URL, new GetOrderRequest(orderId), reply);
		return reply;
	}

	private Reply pay(String bindId, String... namesAndValues) {
		PayRequest request = new PayRequest();
		request.bindId = bindId;
		request.bankCardCheckList = new ArrayList();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			ParamPair pair = new ParamPair();
			pair.paramName = namesAndValues[i];
			pair.paramValue = namesAndValues[i + 1];
			request.bankCardCheckList.add(pair);
		}
		Reply reply = new Reply();
		PayTask.pay(app, URL, request, reply);
		return reply;
	}

	private static List<String> pairs(List<?> list) {
		List<String> out = new ArrayList<>();
		for (Object pair : list) {
			out.add(((ParamPair) pair).paramName + "=" + ((ParamPair) pair).paramValue);
		}
		return out;
	}

	/** The card and account data the user gives stay out of the log. */
	private static void notLogged(String... secrets) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			for (String secret : secrets) {
				assertFalse(item.tag + " " + item.msg, (item.tag + " " + item.msg).contains(secret));
			}
		}
	}

	@Test
	public void beginSessionJoinsBothHalvesOfTheKeyAndTheTokenGoesWithTheNextRequests() throws Exception {
		BegSessionMessageResponse begun = begin();
		PaymentHost.Session session = PaymentHost.sessions.get(AppConstants.sessionToken);
		assertEquals(session.serverHalf, begun.tempKey);
		assertEquals(20, session.clientHalf.length());
		assertEquals(session.clientHalf + session.serverHalf, AppConstants.sessionKey);

		PaymentHost.Order order = PaymentHost.newOrder("100金币", 600, true);
		getOrder(order.id).ok();
		assertEquals(order.id, session.orderId);
	}

	@Test
	public void getOrderNamesTheBoundCardAndGetItemsANewOne() throws Exception {
		PaymentHost.Order order = PaymentHost.newOrder("100金币", 600, true);
		begin();
		GetOrderMessageResponse got = getOrder(order.id).ok();
		assertEquals("W", got.status);
		assertEquals(600, (int) got.amount);
		assertEquals("100金币", got.waresName);
		assertEquals(order.bindId, got.bindId);
		assertArrayEquals(new String[] {"CVV2"}, got.unknownBankCardCheckList);
		assertEquals(Arrays.asList("BankName=招商银行", "CardType=信用卡", "CardNum=6225****1234", "UserName=*明"),
				pairs(got.knownBankCardCheckList));

		Reply reply = new Reply();
		GetItemsTask.getItems(app, URL, new GetItemsRequest("6217001234567890"), reply);
		GetItemsMessageResponse items = reply.ok();
		assertEquals(Arrays.asList("BankName=建设银行", "CardType=借记卡", "CardNum=6217****7890"),
				pairs(items.knownBankCardCheckList));
		assertArrayEquals(new String[] {"UserName", "IDCard", "PhoneNum", "SmsCheckCodeGet"},
				items.unknownBankCardCheckList);
		assertEquals(Arrays.asList("BankCode=CCB"), pairs(items.payParams));
		notLogged("\"BindID\":\"" + order.bindId, "BindID=" + order.bindId, "6217001234567890");
	}

	@Test
	public void payWithTheBoundCardLeavesTheOrderProcessing() throws Exception {
		PaymentHost.Order order = PaymentHost.newOrder("100金币", 600, true);
		begin();
		getOrder(order.id).ok();
		pay(order.bindId).refused(3003, "请填写CVV2");

		PayMessageResponse paid = pay(order.bindId, "CVV2", "123").ok();
		assertFalse(paid.needCodeVerify);
		assertEquals("D", order.status());
		getOrder(order.id).refused(2, "command error"); // no longer waiting for payment
	}

	@Test
	public void payWithANewCardNeedsTheSmsCode() throws Exception {
		PaymentHost.Order order = PaymentHost.newOrder("100金币", 600, false);
		begin();
		getOrder(order.id).ok();
		AppConstants.orderId = order.id;
		Reply items = new Reply();
		GetItemsTask.getItems(app, URL, new GetItemsRequest("6217001234567890"), items);
		items.ok();

		PayMessageResponse paid = pay(null, "UserName", "张明", "IDCard", "110101199001011234", "PhoneNum", "13800001234").ok();
		assertTrue(paid.needCodeVerify);
		assertEquals(60, paid.smsCheckCodeCountDown);
		assertEquals("138****1234", paid.phoneNum);
		assertArrayEquals(new String[] {"1065755512345", "1065902012345"}, paid.smsCheckCodeSrc);
		notLogged("6217001234567890", "110101199001011234", "13800001234");

		Reply resent = new Reply();
		GetCheckCodeCommand.execute(app, URL, new GetCheckCodeRequest(), resent);
		resent.ok();
		assertEquals(2, order.smsSent);

		Reply wrong = new Reply();
		PayCheckTask.payCheck(app, URL, new PayCheckRequest("111111".equals(order.smsCode) ? "222222" : "111111"), wrong);
		wrong.refused(4001, "短信验证码错误");
		assertEquals("W", order.status());

		Reply right = new Reply();
		PayCheckTask.payCheck(app, URL, new PayCheckRequest(order.smsCode), right);
		right.ok();
		assertEquals("D", order.status());
	}

	@Test
	public void endSessionClearsTheSession() throws Exception {
		begin();
		String token = AppConstants.sessionToken;
		Reply reply = new Reply();
		EndSessionCommand.execute(app, URL, reply);
		reply.ok();
		assertNull(AppConstants.sessionKey);
		assertNull(AppConstants.sessionToken);
		assertFalse(PaymentHost.sessions.containsKey(token));
	}

	@Test
	public void badRepliesAndTheServerDown() throws Exception {
		PaymentHost.Order order = PaymentHost.newOrder("100金币", 600, true);
		begin();
		PaymentHost.badSigns = 1;
		getOrder(order.id).refused(-4, "response sign error");
		PaymentHost.notJson = 1;
		getOrder(order.id).refused(-3, "resp json format error");
		getOrder("FP0").refused(2001, "订单不存在");
		AppConstants.orderId = order.id;
		PaymentHost.badSigns = 1;
		Reply checkCode = new Reply();
		GetCheckCodeCommand.execute(app, URL, new GetCheckCodeRequest(), checkCode);
		checkCode.refused(-4, "response sign error");

		StandInServer.stop();
		try {
			getOrder(order.id).refused(-1, "网络连接失败，请检查网络！");
		} finally {
			StandInServer.start();
		}
	}
}
