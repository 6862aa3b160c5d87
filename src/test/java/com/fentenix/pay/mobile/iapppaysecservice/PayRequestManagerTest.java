package com.fentenix.pay.mobile.iapppaysecservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.order.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.protocol.data.ChargeItem;
import com.fentenix.pay.mobile.protocol.request.ChargeRequest;
import com.fentenix.pay.mobile.protocol.request.OrderMsgRequest;
import com.fentenix.pay.mobile.protocol.request.PayTransQueryRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeTypeRequest;
import com.fentenix.pay.mobile.protocol.request.TransactionRequest;
import com.fentenix.pay.mobile.protocol.request.WaresOrderRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeTypeResponse;
import com.fentenix.pay.mobile.protocol.response.FeeInfoResponse;
import com.fentenix.pay.mobile.protocol.response.OrderStatusResponse;
import com.fentenix.pay.mobile.protocol.response.PayAccountResponse;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;
import com.fentenix.pay.mobile.protocol.response.PayTransResponse;
import com.valsaren.R;
import com.valsaren.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.PayGateway;
import standin.StandInServer;

/** Every sender of the cashier's transport against the stand-in gateway, after the device's pre-login. */
@RunWith(RobolectricTestRunner.class)
public class PayRequestManagerTest {

	private Activity activity;
	private PayGateway.User user;
	private Object reply;

	@Before
	public void setUp() throws Exception {
		activity = TestHost.cashierDevice();
		user = TestHost.preLogin(activity);
	}

	private final com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback keep =
			new com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback() {
		@Override
		public void onResult(BaseResponse response) {
			reply = response;
		}
	};

	private final ResultCallback keepOrder = new ResultCallback() {
		@Override
		public void onResult(Object response) {
			reply = response;
		}
	};

	@SuppressWarnings("unchecked")
	private <T> T await() throws Exception {
		TestHost.waitFor("the gateway's reply", 10000, () -> reply != null);
		T result = (T) reply;
		reply = null;
		return result;
	}

	private static String shownText(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString();
	}

	private static WaresOrderRequest pricing(int chargePoint) {
		WaresOrderRequest request = new WaresOrderRequest();
		request.setChargePoint(chargePoint);
		request.setQuantity(1);
		request.setPrice(200);
		request.setCpOrderId("cp-1");
		return request;
	}

	@Test
	public void pricingBringsFeePlansPayTypesAndNotices() throws Exception {
		user.balance = 350;
		PayRequestManager.getInstance().sendPricingRequest(activity, pricing(1), new DialogCallback(activity, "正在批价…") {
			@Override
			public void onResult(BaseResponse response) {
				super.onResult(response);
				reply = response;
			}
		});
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("正在批价…", shownText(progress));
		FeeInfoResponse fee = await();
		assertFalse(progress.isShowing());
		assertEquals(0, fee.getRetCode());
		assertFalse(fee.getTransId().isEmpty());
		assertEquals("金豆", fee.getWaresName());
		assertEquals(2, fee.getFeeInfoList().size());
		assertEquals("F1", fee.getSelectedFee().feeId);
		assertEquals(1800, fee.getFeeInfoList().get(1).getAmount());
		assertEquals(7, fee.getPaytypeList().size());
		assertEquals(7, fee.getPaytypeList().get(0).payAccount);
		assertEquals(350, fee.getPaytypeList().get(0).amount);
		assertEquals("首充优惠", fee.activityList.get(0).title);
		assertEquals("10001", DesProxy.decrypt(fee.getAppRespKey(), OpenIdManager.getInstance().getRANDOM_KEY()));
	}

	@Test
	public void chargeTypeListForRecharge() throws Exception {
		ChargeTypeRequest request = new ChargeTypeRequest();
		request.encryptedInfo = DesProxy.encrypt("Robolectric", OpenIdManager.getInstance().getRANDOM_KEY());
		PayRequestManager.getInstance().sendChargeTypeRequest(activity, request, keep);
		ChargeTypeResponse types = await();
		assertEquals(0, types.getRetCode());
		assertEquals(4, types.chargeTypeNum);
		ChargeItem card = ChargeItem.findItem(types.getChargeTypeList(), 2);
		assertEquals("话费充值卡", card.desc);
		assertEquals("5", card.rechrRate);
		assertEquals(100, card.minPayFee);
	}

	@Test
	public void orderGivesPayTransIdAndPayInfo() throws Exception {
		OrderMsgRequest request = new OrderMsgRequest();
		request.payAccount = 1;
		request.feeId = "F1";
		request.fee = 200;
		new PayOrderHelper().payOrder(activity, false, request, keepOrder);
		assertEquals("正在生成交易订单，请稍候...", shownText(ShadowDialog.getLatestDialog()));
		PayInfoResponse order = await();
		assertEquals(0, order.getRetCode());
		assertTrue(order.payInfo.contains("PayTransID=" + order.payTransId));
		assertEquals(0, PayGateway.orders.get(order.payTransId).status);
		// the session's token stays out of the device log
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(OpenIdManager.getInstance().getTOKEN_ID()));
		}
	}

	@Test
	public void pricingWithNothingToPayMayNameNoFeePlan() throws Exception {
		PayGateway.ChargePoint point = PayGateway.chargePoints.get(1);
		point.fees.clear();
		point.holders.put(user.id, null);
		PayRequestManager.getInstance().sendPricingRequest(activity, pricing(1), keep);
		FeeInfoResponse fee = await();
		assertEquals(0, fee.getRetCode());
		assertEquals("", fee.getTransId());
		assertTrue(fee.getFeeInfoList().isEmpty());
	}

	@Test
	public void walletPayChecksTheBalance() throws Exception {
		user.balance = 150;
		TransactionRequest request = new TransactionRequest();
		request.useWalletAccount();
		request.setFee(200);
		new PayOrderHelper().payConsume(activity, request, keepOrder);
		assertEquals("正在支付，请稍候…", shownText(ShadowDialog.getLatestDialog()));
		PayAccountResponse low = await();
		assertEquals(106, low.getRetCode());
		// the cashier reads the balance after the colon
		assertEquals(150, Integer.parseInt(low.errorMsg.substring(low.errorMsg.indexOf(":") + 1)));

		user.balance = 500;
		new PayOrderHelper().payConsume(activity, request, keepOrder);
		PayAccountResponse paid = await();
		assertEquals(0, paid.getRetCode());
		assertEquals(7, paid.payAccount);
	}

	@Test
	public void cardRechargeAndItsResultQuery() throws Exception {
		ChargeRequest card = new ChargeRequest();
		card.payType = 2;
		card.cardId = "13579246801357924";
		card.cardPwd = DesProxy.encrypt("246813579246813579", OpenIdManager.getInstance().getRANDOM_KEY());
		card.cardType = "szx";
		card.cardDeno = 1000;
		card.price = 1000;
		PayOrderHelper.payCharge(activity, true, card, keepOrder);
		assertEquals("正在充值，请稍候…", shownText(ShadowDialog.getLatestDialog()));
		PayTransResponse charge = await();
		assertEquals(0, charge.getRetCode());
		assertNotNull(charge.payTransId);

		// the query's other answers and its polling: PayDispatcherTest
		PayGateway.markPaid(charge.payTransId);
		PayRequestManager.getInstance().sendPayTransQueryRequest(activity, new PayTransQueryRequest(charge.payTransId), keep);
		OrderStatusResponse status = await();
		assertEquals(0, status.getRetCode());
		assertEquals(1, status.orderStatus);
		assertEquals(1000, status.amount);
	}

	@Test
	public void forgedSignNoNetworkAndGatewayDown() throws Exception {
		PayGateway.badSign = true;
		PayRequestManager.getInstance().sendPricingRequest(activity, pricing(1), keep);
		assertEquals(996, ((BaseResponse) await()).getRetCode());
		PayGateway.badSign = false;

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		int before = PayGateway.requests.get();
		PayRequestManager.getInstance().sendPricingRequest(activity, pricing(1), keep);
		assertEquals(-2, ((BaseResponse) reply).getRetCode());
		reply = null;
		assertEquals(before, PayGateway.requests.get());
		shadowOf(cm).setActiveNetworkInfo(network);

		StandInServer.stop();
		try {
			PayRequestManager.getInstance().sendPricingRequest(activity, pricing(1), keep);
			assertEquals(-99, ((BaseResponse) await()).getRetCode());
		} finally {
			StandInServer.start();
		}
	}
}
