package com.fentenix.ui.paytype;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenix.pay.mobile.protocol.data.AccountDetail;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.valsaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The cashier's pay-type list: a bound bank card's row (the hub's pay types are in CashierTest). */
@RunWith(RobolectricTestRunner.class)
public class PayTypeAdapterTest {

	private static int imageOf(View item, int id) {
		return shadowOf(((ImageView) item.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String textOf(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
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
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayTypeAdapter adapter = new PayTypeAdapter(activity, false);
		for (int i = 0; i < banks.length; i++) {
			PayAccount card = new PayAccount();
			card.payAccount = 15;
			AccountDetail detail = new AccountDetail();
			detail.accountId = "A" + i;
			detail.accountNumber = banks[i] + " 储蓄卡";
			detail.cardTail = "6789";
			card.accountList = new ArrayList<AccountDetail>(Arrays.asList(detail));
			adapter.setData(Arrays.asList(card), 0, null);

			View view = adapter.getView(0, null, new FrameLayout(activity));
			assertEquals(banks[i], textOf(view, R.id.tv_paytype_aipay));
			assertEquals("储蓄卡", textOf(view, R.id.tv_cardtype_aipay));
			assertEquals("**** **** **** 6789", textOf(view, R.id.tv_lastno_aipay));
			assertEquals(banks[i], activity.getResources().getIdentifier("fentenix_" + logos[i], "drawable",
					activity.getPackageName()), imageOf(view, R.id.iv_paytype_icon_aipay));
		}
	}
}
