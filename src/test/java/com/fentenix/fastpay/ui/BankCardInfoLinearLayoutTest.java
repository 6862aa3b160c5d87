package com.fentenix.fastpay.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valsaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bank card view picks logo, watermark and background by the bank's name. */
@RunWith(RobolectricTestRunner.class)
public class BankCardInfoLinearLayoutTest {

	/** Bank, logo, watermark, background (drawable names less "fentenix_"). */
	private static final String[][] BANKS = {
			{"爱贝币", "pay_logo", "pay_watermark", "orange_bg"},
			{"北京银行", "bj_bank_logo", "bj_bank_water_mark", "red_bg"},
			{"工商银行", "gs_bnak_logo", "gs_bank_watermark", "red_bg"},
			{"光大银行", "gd_bank_logo", "gd_bank_watermark", "purple_bg"},
			{"广发银行", "gf_bank_logo", "gf_bank_watermark", "blue_bg"},
			{"广州商业银行", "gzsy_bank_logo", "gzsy_bank_watermark", "blue_bg"},
			{"华夏银行", "hx_bank_logo", "hx_bank_watermark", "red_bg"},
			{"汇丰银行", "hf_bank_logo", "hf_bank_watermark", "red_bg"},
			{"建设银行", "js_bank_logo", "js_bank_watermark", "blue_bg"},
			{"交通银行", "jt_bank_logo", "jt_bank_watermark", "blue_bg"},
			{"民生银行", "ms_bank_logo", "ms_bank_watermark", "blue_bg"},
			{"农业银行", "ny_bank_logo", "ny_bank_watermark", "green_bg"},
			{"浦发银行", "pf_bank_logo", "pf_bank_watermark", "blue_bg"},
			{"上海银行", "sh_bank_logo", "sh_bank_watermark", "blue_bg"},
			{"深发银行", "sf_bank_logo", "sf_bank_watermark", "blue_bg"},
			{"兴业银行", "xy_bank_logo", "xy_bank_watermark", "blue_bg"},
			{"招商银行", "zs_bank_logo", "zs_bank_watermark", "red_bg"},
			{"中国人民银行", "zgrm_bank_logo", "zgrm_bank_watermark", "red_bg"},
			{"中国银行", "zg_bank_logo", "zg_bank_watermark", "red_bg"},
			{"中国邮政", "zgyz_bank_logo", "zgyz_bank_watermark", "green_bg"},
			{"中信银行", "zx_bnak_logo", "zx_bank_watermark", "red_bg"},
			{"某某银行", "default_bank_logo", "default_bank_watermark", "blue_bg"}};

	private final Context app = RuntimeEnvironment.getApplication();

	private String drawable(View view, int id) {
		int res = shadowOf(view.findViewById(id).getBackground()).getCreatedFromResId();
		return app.getResources().getResourceEntryName(res).substring("fentenix_".length());
	}

	@Test
	public void eachBankGetsItsLogoWatermarkAndBackground() {
		for (String[] bank : BANKS) {
			BankCardInfoLinearLayout view = new BankCardInfoLinearLayout(app, bank[0], "借记卡", "6222****0001");
			assertEquals(bank[0], bank[1] + " " + bank[2] + " " + bank[3], drawable(view, R.id.logo) + " "
					+ drawable(view, R.id.water_mark) + " " + drawable(view, R.id.fentenix_pay_bg));
			assertEquals(bank[0], ((TextView) view.findViewById(R.id.bank_name)).getText().toString());
		}
		BankCardInfoLinearLayout view = new BankCardInfoLinearLayout(app, "某某银行", "借记卡", "6222****0001");
		view.setBankInfo("中国银行", "信用卡", "6013****0002");
		assertEquals("zg_bank_logo red_bg", drawable(view, R.id.logo) + " " + drawable(view, R.id.fentenix_pay_bg));
		assertEquals("6013****0002", ((TextView) view.findViewById(R.id.bank_card_number)).getText().toString());
	}
}
