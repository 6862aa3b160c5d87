package com.fentenix.ui.paytype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.PayRequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.prelogin.PreloadState;
import com.fentenix.pay.mobile.iapppaysecservice.prelogin.Preloader;
import com.fentenix.pay.mobile.protocol.data.AccountDetail;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PayGateway;

/** The cashier's pay-type list, as the payment hub shows it for a pricing reply of the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class PayTypeAdapterTest {

	private Activity activity;
	private final List<PayAccount> picked = new ArrayList<PayAccount>();
	private final PayTypeAdapter.OnPayTypeSelectedListener pick = new PayTypeAdapter.OnPayTypeSelectedListener() {
		@Override
		public void onPayTypeSelected(PayAccount payAccount) {
			picked.add(payAccount);
		}
	};
	private BaseResponse reply;

	@Before
	public void setUp() throws Exception {
		TestHost.prepare();
		PayGateway.reset();
		OpenIdManager.getInstance().setSession("", "");
		PreloadState.state = PreloadState.State.OFF;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Preloader.preGettingData(activity);
		TestHost.waitFor("the pre-login", 10000, () -> PreloadState.state == PreloadState.State.SUCCESS);
		PayGateway.users.get(IpayAccountApi.getInstance().mUserID).balance = 350;
		IpayAccountApi.getInstance().mBalance = 350;
		PayGateway.payTypes.get(6).discount = 80;
		// the game's order: one of charge point 1 at the price of its fee plan
		MyApplication.getInstance().Quantity = 1;
		WaresOrderRequest order = new WaresOrderRequest();
		order.setChargePoint(1);
		order.setQuantity(1);
		order.setPrice(200);
		order.setCpOrderId("cp-1");
		PayRequestManager.getInstance().sendChargeRequest(activity, order, new ResultCallback() {
			@Override
			public void onResult(BaseResponse response) {
				reply = response;
			}
		});
		TestHost.waitFor("the pricing reply", 10000, () -> reply != null);
		MyApplication.getInstance().mPricingMessageResponse = (FeeInfoResponse) reply;
	}

	private static int imageOf(View item, int id) {
		return shadowOf(((ImageView) item.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String textOf(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	private View item(PayTypeAdapter adapter, int position) {
		return adapter.getView(position, null, new FrameLayout(activity));
	}

	@Test
	public void payTypesShowTheirIconsAndTheWallet() {
		ArrayList<PayAccount> types = PayAccount.filterAccounts(activity,
				MyApplication.getInstance().mPricingMessageResponse.getPaytypeList());
		PayTypeAdapter adapter = new PayTypeAdapter(activity, false);
		adapter.setData(types, 1, pick);
		assertEquals(6, adapter.getCount());

		// the wallet first, as the special item: balance and this price in coins (10 to the yuan)
		View wallet = item(adapter, 0);
		assertEquals(R.id.rl_special_item_aipay, wallet.getId());
		assertEquals("余额支付", textOf(wallet, R.id.tv_paytype_aipay));
		assertEquals("35", textOf(wallet, R.id.tv_balance_aipay));
		assertEquals("20", textOf(wallet, R.id.tv_price_aipay));
		assertEquals(" 币", textOf(wallet, R.id.tv_price_unit_aipay));
		assertEquals(R.drawable.aipay_spcial_aibei, imageOf(wallet, R.id.iv_paytype_icon_aipay));

		// the Alipay app is not installed: the web pay type under Alipay's name
		int[][] expected = {{20, R.drawable.aipay_alipay}, {9, R.drawable.aipay_tenxun}, {2, R.drawable.aipay_cellphone},
				{8, R.drawable.aipay_dianka}, {22, R.drawable.aipay_bank}};
		for (int i = 0; i < expected.length; i++) {
			View view = item(adapter, i + 1);
			assertEquals(expected[i][0], ((PayAccount) adapter.getItem(i + 1)).payAccount);
			assertEquals(R.id.rl_normal_item_aipay, view.getId());
			assertEquals(expected[i][1], imageOf(view, R.id.iv_paytype_icon_aipay));
			assertEquals(PayAccount.accountDescriptions.get(expected[i][0]), textOf(view, R.id.tv_illustration_aipay));
		}
		View alipay = item(adapter, 1);
		assertEquals("支付宝", textOf(alipay, R.id.tv_paytype_name_aipay));
		assertEquals(R.drawable.aipay_ali_fast, imageOf(alipay, R.id.iv_paytype_atrr_aipay));
		assertEquals(View.GONE, alipay.findViewById(R.id.tv_discount_aipay).getVisibility());
		assertEquals("8折", textOf(item(adapter, 5), R.id.tv_discount_aipay));

		item(adapter, 3).performClick();
		assertSame(types.get(3), picked.get(0));
		assertEquals(2, MyApplication.getInstance().mCurPayType);
	}

	@Test
	public void everyBankCardShowsItsOwnLogo() {
		String[] banks = {"爱贝币", "北京银行", "工商银行", "光大银行", "广发银行", "广州商业银行", "华夏银行", "汇丰银行", "建设银行",
				"交通银行", "民生银行", "农业银行", "浦发银行", "上海银行", "深发银行", "兴业银行", "招商银行", "中国人民银行", "中国银行",
				"中国邮政", "中信银行", "渤海银行"};
		String[] logos = {"pay_logo", "bj_bank_logo", "gs_bnak_logo", "gd_bank_logo", "gf_bank_logo", "gzsy_bank_logo",
				"hx_bank_logo", "hf_bank_logo", "js_bank_logo", "jt_bank_logo", "ms_bank_logo", "ny_bank_logo", "pf_bank_logo",
				"sh_bank_logo", "sf_bank_logo", "xy_bank_logo", "zs_bank_logo", "zgrm_bank_logo", "zg_bank_logo",
				"zgyz_bank_logo", "zx_bnak_logo", "default_bank_logo"};
		PayTypeAdapter adapter = new PayTypeAdapter(activity, false);
		for (int i = 0; i < banks.length; i++) {
			PayAccount card = new PayAccount();
			card.payAccount = 15;
			AccountDetail detail = new AccountDetail();
			detail.accountId = "A" + i;
			detail.accountNumber = banks[i] + " 储蓄卡";
			detail.cardTail = "6789";
			card.accountList = new ArrayList<AccountDetail>(Arrays.asList(detail));
			adapter.setData(Arrays.asList(card), 0, pick);

			View view = item(adapter, 0);
			assertEquals(banks[i], textOf(view, R.id.tv_paytype_aipay));
			assertEquals("储蓄卡", textOf(view, R.id.tv_cardtype_aipay));
			assertEquals("**** **** **** 6789", textOf(view, R.id.tv_lastno_aipay));
			assertEquals(banks[i], activity.getResources().getIdentifier("fentenix_" + logos[i], "drawable",
					activity.getPackageName()), imageOf(view, R.id.iv_paytype_icon_aipay));
		}
	}
}
