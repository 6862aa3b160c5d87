package com.fentenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valsaren.TestHost.click;
import static com.valsaren.TestHost.shown;
import static com.valsaren.TestHost.until;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayGlobals;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.prelogin.PreloadState;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigFlags;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.plat.MyApplication;
import com.valsaren.R;
import com.valsaren.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.PayGateway;

/** The cashier as a game starts it (SDKApi.startPay → PayActivity → PayController), against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {

	private Activity game;
	private PayActivity cashier;
	/** the codes the game got back */
	private final List<Integer> results = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		game = TestHost.cashierDevice();
	}

	/** Signs the device's account in ahead (as a game may), with this wallet balance. */
	private PayGateway.User signIn(int balance) throws Exception {
		PayGateway.User user = TestHost.preLogin(game);
		user.balance = balance;
		return user;
	}

	/** The game starts the cashier for its order; Android starts the host; the first page once priced. */
	private View start() throws Exception {
		SDKApi.startPay(game, "W1", 1, 200, 1, "cp-1", new PayResultCallback() {
			@Override
			public void onPayResult(int code, String orderId, int balance) {
				assertEquals("cp-1", orderId);
				results.add(code);
			}
		});
		cashier = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		until("the pricing", () -> !results.isEmpty() || cashier.controller.current != null || shown("提示") != null);
		return page();
	}

	private View page() {
		return cashier.controller.current == null ? null : cashier.controller.getCurrentView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void type(int id, String text) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
	}

	/** The pay types a list offers, in order. */
	private static List<Integer> types(View page) {
		ListView list = (ListView) page.findViewById(R.id.ll_paytype_aipay);
		List<Integer> types = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			types.add(((PayAccount) list.getAdapter().getItem(i)).payAccount);
		}
		return types;
	}

	/** Taps the row of this pay type. */
	private static void pick(View page, int type) {
		ListView list = (ListView) page.findViewById(R.id.ll_paytype_aipay);
		list.getAdapter().getView(types(page).indexOf(type), null, list).performClick();
	}

	private String unionPayOrder() throws Exception {
		PayGlobals.transId = null;
		until("the UnionPay order", () -> PayGlobals.transId != null);
		return PayGlobals.transId;
	}

	/** The UnionPay plug-in's screen runs and answers the cashier (its host). */
	private void unionPayAnswers() {
		ShadowActivity.IntentForResult started = shadowOf(cashier).getNextStartedActivityForResult();
		Activity plugin = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, started.intent).setup().get();
		shadowOf(cashier).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(plugin).getResultIntent());
	}

	// the payment hub on the gateway's pricing reply, its fee plans and notice
	@Test
	public void hubShowsTheOrderFeePlansNoticeAndPayTypes() throws Exception {
		signIn(500);
		PayGateway.payTypes.get(6).discount = 80;
		View hub = start();
		assertTrue(hub instanceof PaymentHubView);
		assertEquals("金豆", text(hub, R.id.tv_appname_aipay));
		assertEquals("10000金豆", text(hub, R.id.tv_wares_name_aipay));
		assertEquals("2.00元", text(hub, R.id.tv_price_aipay));
		assertEquals("单次购买", text(hub, R.id.tv_feetype_aipay));
		assertEquals("    首充优惠    首次充值送5000金豆", text(hub, R.id.tv_notice_aipay));
		hub.findViewById(R.id.iv_notice_del_aipay).performClick();
		assertEquals(View.GONE, hub.findViewById(R.id.ll_notice_aipay).getVisibility());
		// the balance covers the price: the wallet alone, the others under "more"
		assertEquals("[7]", types(hub).toString());
		ListView list = (ListView) hub.findViewById(R.id.ll_paytype_aipay);
		View wallet = list.getAdapter().getView(0, null, list);
		assertEquals("50", text(wallet, R.id.tv_balance_aipay));
		assertEquals("20", text(wallet, R.id.tv_price_aipay)); // coins, 10 to the yuan
		hub.findViewById(R.id.tv_more_aipay).performClick();
		assertEquals("[7, 20, 9, 2, 8, 22]", types(hub).toString());
		// each type's icon; the Alipay app not installed, its web pay goes under Alipay's name; a discount under 100
		int[] icons = {R.drawable.aipay_spcial_aibei, R.drawable.aipay_alipay, R.drawable.aipay_tenxun,
				R.drawable.aipay_cellphone, R.drawable.aipay_dianka, R.drawable.aipay_bank};
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.iv_paytype_icon_aipay);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals("支付宝", text(list.getAdapter().getView(1, null, list), R.id.tv_paytype_name_aipay));
		assertEquals("8折", text(list.getAdapter().getView(5, null, list), R.id.tv_discount_aipay));

		// the other fee plan: its price; the balance no longer covers it, so every pay type shows
		hub.findViewById(R.id.ll_feeinfo_aipay).performClick();
		ListView plans = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_list_aipay);
		plans.performItemClick(null, 1, 1);
		assertEquals("10次包", text(hub, R.id.tv_feetype_aipay));
		assertEquals("18.00元", text(hub, R.id.tv_price_aipay));
		assertEquals("F2", MyApplication.getInstance().mPricingMessageResponse.getSelectedFee().getFeeId());
		assertEquals("[7, 20, 9, 2, 8, 22]", types(hub).toString());
		assertEquals(View.GONE, hub.findViewById(R.id.tv_more_aipay).getVisibility());
	}

	// the cashier signs in itself and prices; a refused pricing and nothing to pay end it
	@Test
	public void pricingRefusedOrNothingToPayEndsTheCashier() throws Exception {
		assertTrue(start() instanceof PaymentHubView);
		assertEquals(PreloadState.State.SUCCESS, PreloadState.state);
		assertTrue(results.isEmpty());

		PayGateway.ChargePoint point = PayGateway.chargePoints.remove(1);
		assertNull(start());
		assertNotNull(shown("计费点不存在"));
		click("确定");
		assertEquals("[1002]", results.toString());
		assertTrue(cashier.isFinishing());

		PayGateway.chargePoints.put(1, point);
		point.holders.put(IpayAccountApi.getInstance().mUserID, null);
		results.clear();
		assertNull(start());
		assertEquals("[1001]", results.toString());
		assertTrue(cashier.isFinishing());
		assertEquals("", MyApplication.getInstance().mTransID);
	}

	// wallet pay, and the balance the gateway finds too low
	@Test
	public void walletPaysOrLeadsToRecharge() throws Exception {
		PayGateway.User user = signIn(500);
		pick(start(), 7);
		until("the result", () -> !results.isEmpty());
		assertEquals("[1001]", results.toString());
		assertEquals(300, IpayAccountApi.getInstance().mBalance);
		assertEquals(200, PayGateway.orders.values().iterator().next().amount);

		results.clear();
		View hub = start();
		user.balance = 100; // spent elsewhere since the pricing
		pick(hub, 7);
		until("the question", () -> shown("账户余额不足，是否去充值？") != null);
		assertEquals(100, IpayAccountApi.getInstance().mBalance);
		click("确定");
		until("the recharge list", () -> page() instanceof AccountView && !types(page()).isEmpty());
		assertEquals(1, ((AccountView) page()).getCurrentPage());
		assertEquals("[1, 9, 2, 8]", types(page()).toString());
		assertTrue(results.isEmpty());
	}

	// a plug-in from the hub: UnionPay's answer reaches the game through the host
	@Test
	public void pluginPayResultGoesToTheGame() throws Exception {
		signIn(0);
		pick(start(), 22);
		unionPayOrder();
		unionPayAnswers(); // unpaid: the user cancelled in the plug-in
		until("the result", () -> !results.isEmpty());
		assertEquals("[1004]", results.toString());

		results.clear();
		pick(start(), 22);
		String order = unionPayOrder();
		PayGateway.markPaid(order);
		com.unionpay.uppay.PayActivity.markPaid(order);
		unionPayAnswers();
		until("the result", () -> !results.isEmpty());
		assertEquals("[1001]", results.toString());
	}

	/** The card page a pay type's row opens; types into its fields (null leaves one as it is). */
	private CardPayView cardPage(View list, int type, String cardNo, String pwd) throws Exception {
		pick(list, type);
		until("the card page", () -> page() instanceof CardPayView);
		fill(page(), cardNo, pwd, null);
		return (CardPayView) page();
	}

	private static void fill(View card, String cardNo, String pwd, String value) {
		int[] ids = {R.id.pay_no, R.id.pay_pass, R.id.game_card_value};
		String[] texts = {cardNo, pwd, value};
		for (int i = 0; i < 3; i++) {
			if (texts[i] != null) {
				((EditText) card.findViewById(ids[i])).setText(texts[i]);
			}
		}
	}

	/** Picks row N of the list dialog a tap opened. */
	private static void choose(View tapped, int row) {
		tapped.performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, row, row);
	}

	private static PayGateway.Order order() throws Exception {
		until("the card order", () -> !PayGateway.orders.isEmpty());
		return PayGateway.orders.values().iterator().next();
	}

	// a phone card pays the hub's order (paid by the test's call), and an unpaid one
	@Test
	public void phoneCardPaysTheHubsOrder() throws Exception {
		signIn(0);
		CardPayView card = cardPage(start(), 2, "1357", null);
		assertEquals("确认支付", text(card, R.id.btn_submit));
		assertEquals("10.00元", text(card, R.id.faceValue));
		choose(card.findViewById(R.id.keyType), 1); // 联通 clears the fields
		assertEquals("联通", text(card, R.id.keyType));
		assertEquals("", text(card, R.id.pay_no));
		assertEquals("20.00元", text(card, R.id.faceValue));
		choose(card.findViewById(R.id.faceValue), 1);
		fill(card, "135792468013579", "2468135792468135790", null);
		card.findViewById(R.id.btn_submit).performClick();
		click("取消");
		assertTrue(PayGateway.orders.isEmpty());
		card.findViewById(R.id.btn_submit).performClick();
		assertNotNull(shown("使用30.00元的卡支付2.00元，余下的28.00元存入您的账户余额，确认支付吗？"));
		click("确定");
		PayGateway.Order order = order();
		assertEquals(533, order.command);
		assertEquals(3000, order.amount);
		assertTrue(!order.recharge);
		PayGateway.markPaid(order.id);
		until("the result", () -> !results.isEmpty());
		assertEquals("[1001]", results.toString());

		results.clear();
		PayGateway.orders.clear();
		card = cardPage(start(), 2, "13579246801357924", "246813579246813579");
		card.findViewById(R.id.btn_submit).performClick();
		click("确定");
		order();
		click("取消"); // the query's time-out question: the order stays unpaid
		assertEquals("[1004]", results.toString());
	}

	// a game card recharges the wallet from the account page; the register prompt follows
	@Test
	public void gameCardRechargeFromTheAccountPage() throws Exception {
		PayGateway.User device = signIn(0);
		start().findViewById(R.id.iv_rightbutton_aipay).performClick();
		until("the account page", () -> page() instanceof AccountView);
		View account = page();
		account.findViewById(R.id.tv_charge_aipay).performClick();
		until("the recharge list", () -> !types(account).isEmpty());
		CardPayView card = cardPage(account, 8, null, null);
		assertEquals("确认充值", text(card, R.id.btn_submit));
		choose(card.findViewById(R.id.keyType), 1);
		assertEquals("盛大卡", text(card, R.id.keyType));
		fill(card, "123456789012345", "12345678", "50");
		((EditText) card.findViewById(R.id.pay_pass)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		click("确定");
		PayGateway.Order order = order();
		assertTrue(order.recharge);
		assertEquals(5000, order.amount);
		PayGateway.markPaid(order.id);
		until("the recharge", () -> ShadowToast.showedToast("充值成功"));
		assertEquals(5000, device.balance);
		until("the register prompt", () -> shown("云付注册") != null);
		type(R.id.aiapy_name_et, "player03");
		type(R.id.aiapy_password_et, "secret3");
		ShadowDialog.getLatestDialog().findViewById(R.id.aipay_protol_cb).performClick();
		click("注册");
		until("the account page", () -> page() == account);
		assertEquals("player03", device.name);
		assertTrue(results.isEmpty());
	}

	// the card page's checks, clear buttons and submit button
	@Test
	public void cardChecksClearButtonsAndSubmit() throws Exception {
		signIn(0);
		CardPayView page = cardPage(start(), 8, "1234", null); // 骏网一卡通: 16 and 16 digits
		View submit = page.findViewById(R.id.btn_submit);
		assertFalse(submit.isEnabled());
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_clear_no).getVisibility());
		fill(page, null, "5678", null);
		assertTrue(submit.isEnabled());
		String no = "1234567890123456";
		int card = R.id.tv_no_err_tips_aipay, pwd = R.id.tv_pwd_err_tips_aipay, toast = 0;
		Object[][] checks = {{"1234", "5678", null, card, "卡号应为16位"}, {"", "5678", null, card, "请输入卡号"},
				{no, "", null, pwd, "请输入密码"}, {no, "5678", null, pwd, "密码应为16位"},
				{no, no, "", toast, "请选择或输入卡面额"}, {no, no, "1", toast, "卡面额不足以支付本次购买（2.00元）"},
				{no, no, "2000", toast, "请输入1～1000元的卡面额"}};
		for (Object[] check : checks) {
			fill(page, (String) check[0], (String) check[1], (String) check[2]);
			((EditText) page.findViewById(R.id.pay_pass)).onEditorAction(EditorInfo.IME_ACTION_DONE);
			int mark = (Integer) check[3];
			assertTrue(mark == toast || page.findViewById(mark).isShown());
			assertEquals(check[4], mark == toast ? ShadowToast.getTextOfLatestToast() : text(page, mark));
		}
		assertTrue(PayGateway.orders.isEmpty());
		// typing hides the error mark; the clear buttons empty their fields
		fill(page, "1", null, null);
		assertEquals(View.GONE, page.findViewById(R.id.tv_no_err_tips_aipay).getVisibility());
		page.findViewById(R.id.btn_clear_value).performClick();
		page.findViewById(R.id.btn_clear_no).performClick();
		page.findViewById(R.id.btn_clear_pass).performClick();
		assertEquals("", text(page, R.id.game_card_value) + text(page, R.id.pay_no) + text(page, R.id.pay_pass));
		assertFalse(submit.isEnabled());
	}

	// the account page, its dialogs, the recharge list and amount
	@Test
	public void accountLoginRegisterAndRecharge() throws Exception {
		PayGateway.User device = signIn(0);
		PayGateway.User other = new PayGateway.User();
		other.id = 9;
		other.name = "player02";
		other.password = "secret2";
		PayGateway.users.put(9, other);
		start().findViewById(R.id.iv_rightbutton_aipay).performClick();
		until("the account page", () -> page() instanceof AccountView);
		View account = page();
		assertEquals("登录或注册账户，充值和支付更方便", text(account, R.id.tv_reason_aipay));
		device.balance = 300;

		account.findViewById(R.id.tv_register_aipay).performClick();
		type(R.id.aiapy_name_et, "player02");
		type(R.id.aiapy_password_et, "wrong12");
		click("登录");
		until("the server's error", () -> ShadowToast.showedToast("用户名或密码错误"));
		click(" 注册");
		type(R.id.aiapy_name_et, "player02");
		type(R.id.aiapy_password_et, "secret1");
		ShadowDialog.getLatestDialog().findViewById(R.id.aipay_protol_cb).performClick();
		click("注册");
		until("the server's error", () -> ShadowToast.showedToast("用户名已存在"));
		type(R.id.aiapy_name_et, "player01");
		click("注册");
		// the device's account gets the name and keeps its balance
		until("the account", () -> account.findViewById(R.id.rl_account_info_aipay).isShown());
		assertEquals("player01", text(account, R.id.tv_name_aipay));
		assertEquals("30", text(account, R.id.tv_balance_aipay));
		assertEquals("player01", device.name);
		assertEquals("player01", game.getSharedPreferences("ipay_account", Context.MODE_PRIVATE).getString("name", null));

		account.findViewById(R.id.tv_charge_aipay).performClick();
		until("the recharge list", () -> !types(account).isEmpty());
		assertEquals("[1, 9, 2, 8]", types(account).toString());
		PayGateway.chargeTypes.add(new PayGateway.PayType(22, "银联", 5));
		PayGateway.chargeTypes.get(4).minFee = 1000;
		MyApplication.getInstance().mGetChargeListMsgResponse = null;
		cashier.onBackPressed(); // page 0, then the list again, from the gateway
		account.findViewById(R.id.tv_charge_aipay).performClick();
		until("the recharge list", () -> types(account).contains(22));
		pick(account, 22);
		until("the amount page", () -> page() instanceof ChargeView);
		ChargeView charge = (ChargeView) page();
		((EditText) charge.findViewById(R.id.et_other_value)).setText("5");
		assertEquals("预计获得47.5个游戏币（扣除手续费0.25元）", text(charge, R.id.tv_predict_value));
		charge.findViewById(R.id.btn_submit).performClick();
		assertEquals("银行卡最小充值金额为10元，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) charge.findViewById(R.id.et_other_value)).setText("20");
		charge.findViewById(R.id.btn_submit).performClick();
		String order = unionPayOrder();
		PayGateway.markPaid(order);
		com.unionpay.uppay.PayActivity.markPaid(order);
		unionPayAnswers();
		until("the recharge", () -> ShadowToast.showedToast("充值成功"));
		assertEquals(2300, device.balance);
		cashier.onBackPressed();
		assertEquals(account, page());
		assertEquals("230", text(account, R.id.tv_balance_aipay));
		assertTrue(results.isEmpty());
	}

	// the account page of an unregistered account: its balance in coins; the recharge button only with a wallet
	@Test
	public void accountPageBalanceInCoinsAndRechargeOnlyWithAWallet() throws Exception {
		signIn(500);
		start().findViewById(R.id.iv_rightbutton_aipay).performClick();
		until("the account page", () -> page() instanceof AccountView);
		assertEquals("您的账户里有50币，注册后才能长期保存", text(page(), R.id.tv_reason_aipay));
		assertEquals(View.VISIBLE, page().findViewById(R.id.tv_charge_aipay).getVisibility());

		PayGateway.payTypes.remove(0); // the wallet
		start().findViewById(R.id.iv_rightbutton_aipay).performClick();
		until("the account page", () -> page() instanceof AccountView);
		assertEquals(View.INVISIBLE, page().findViewById(R.id.tv_charge_aipay).getVisibility());
	}

	// the amount page on a wide screen: four preset amounts a row
	@Test
	public void wideAmountPageHasFourColumns() throws Exception {
		PayAccount bank = new PayAccount();
		bank.payAccount = 22;
		bank.payAccountDesc = "银联";
		bank.rechrRate = "0";
		ConfigFlags.isWide = true;
		try {
			ChargeView charge = new ChargeView(game, null, true, bank);
			ViewGroup row = (ViewGroup) ((ViewGroup) charge.findViewById(R.id.v_charge_values)).getChildAt(0);
			assertEquals(4, row.getChildCount());
			assertEquals("10元", ((TextView) row.getChildAt(3)).getText().toString());
		} finally {
			ConfigFlags.isWide = false;
		}
	}

	// the about page, and the back key down the page stack to the end
	@Test
	public void aboutPageAndBackKey() throws Exception {
		signIn(0);
		View hub = start();
		hub.findViewById(R.id.iv_rightbutton_aipay).performClick();
		until("the account page", () -> page() instanceof AccountView);
		View account = page();
		account.findViewById(R.id.tv_about_aipay).performClick();
		until("the about page", () -> page() != account);
		assertEquals("关于", text(page(), R.id.tv_title_aipay));
		assertNotNull(TestHost.find(page(), TestHost.showing("云付收银台 版本3.2.75")));
		page().findViewById(R.id.iv_leftbutton_aipay).performClick();
		assertEquals(account, page());
		account.findViewById(R.id.tv_charge_aipay).performClick();
		cashier.onBackPressed();
		assertEquals(0, ((AccountView) account).getCurrentPage());
		cashier.onBackPressed();
		assertEquals(hub, page());
		assertTrue(results.isEmpty());
		cashier.onBackPressed();
		assertEquals("[1004]", results.toString());
		assertTrue(cashier.isFinishing());
	}

	// the server has nothing to pay for a package the user holds: its notice, "don't ask again"
	@Test
	public void payConfirmForAHeldPackageRemembersDontAskAgain() throws Exception {
		signIn(0);
		int userId = IpayAccountApi.getInstance().mUserID;
		PayGateway.chargePoints.get(1).holders.put(userId, "2027-01-31");
		ShadowLog.clear();
		assertNull(start());
		assertNotNull(shown("您已购买本商品的套餐，有效期至2027-01-31，本次为第1次使用，无需支付。"));
		click("取消");
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(ShadowLog.getLogsForTag("Analytics").size() - 1).msg
				.startsWith("20012"));
		assertTrue(results.isEmpty());
		cashier.onBackPressed();
		assertEquals("[1004]", results.toString());

		results.clear();
		start();
		click("不再提示");
		click("确定");
		assertEquals("[1001]", results.toString());
		assertTrue(cashier.getSharedPreferences("aipay_account_record", Context.MODE_PRIVATE)
				.getBoolean(String.valueOf(userId), false));
		results.clear();
		start();
		assertEquals("[1001]", results.toString());
		assertNull(shown("不再提示"));
	}
}
