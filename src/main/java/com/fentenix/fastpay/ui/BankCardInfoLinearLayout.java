/*
 * Shows a bank card as a styled panel: it inflates a layout, keeps references to its name, card
 * type, number, logo, watermark and background views, and paints the logo, watermark and
 * background that belong to the bank's name. The name is looked up in bankNames, and its position
 * indexes three parallel resource arrays; an unknown name falls back to the default logo, the
 * default watermark and the blue background. Constructors that take card details apply this
 * styling at once, while the plain view constructors apply no bank styling until setBankInfo is
 * called. The card number's text size is picked from the screen width when the views are built.
 */
package com.fentenix.fastpay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.fastpay.resource.ResourceHelper;

public class BankCardInfoLinearLayout extends
		LinearLayout {
	
	private LayoutInflater inflater;
	private TextView bankNameView;
	private TextView bankCardTypeView;
	private TextView bankCardNumberView;
	private ImageView watermarkView;
	private ImageView logoView;
	private LinearLayout payBackground;

	private Context mContext;
	
	/**
	 * Resource ids are resolved by name through ResourceHelper. Field initializers run right after
	 * the super constructor, so getContext() already returns the constructor's context here.
	 */
	private final int defaultLogoRes = ResourceHelper.getDrawableResource(
			getContext(), "fentenix_default_bank_logo");
	private final int defaultWatermarkRes = ResourceHelper
			.getDrawableResource(getContext(),
					"fentenix_default_bank_watermark");
	private final int blueBgRes = ResourceHelper.getDrawableResource(
			getContext(), "fentenix_blue_bg");

	/**
	 * Position i holds the logo for bankNames[i]. This array, watermarkResIds and bgResIds each
	 * have 21 entries and must stay in the same order as bankNames, or a bank gets another bank's
	 * images or an index falls out of range.
	 */
	private int[] logoResIds = new int[] {
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_pay_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_bj_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_gs_bnak_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_gd_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_gf_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_gzsy_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_hx_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_hf_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_js_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_jt_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_ms_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_ny_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_pf_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_sh_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_sf_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_xy_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_zs_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_zgrm_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_zg_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_zgyz_bank_logo"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_zx_bnak_logo") };

	/**
	 * Watermarks, parallel to bankNames by position in the same way as logoResIds.
	 */
	private int[] watermarkResIds = new int[] {
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_pay_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_bj_bank_water_mark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_gs_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_gd_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_gf_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_gzsy_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_hx_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_hf_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_js_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_jt_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_ms_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_ny_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_pf_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_sh_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_sf_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_xy_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_zs_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_zgrm_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_zg_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_zgyz_bank_watermark"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_zx_bank_watermark") };

	/**
	 * Background for each bank, parallel to bankNames; several banks share a colour, so the same
	 * drawable id repeats.
	 */
	private int[] bgResIds = new int[] {
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_orange_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_red_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_red_bg"),
			ResourceHelper.getDrawableResource(getContext(),
					"fentenix_purple_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_blue_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_blue_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_red_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_red_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_blue_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_blue_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_blue_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_green_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_blue_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_blue_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_blue_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_blue_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_red_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_red_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_red_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_green_bg"),
			ResourceHelper.getDrawableResource(getContext(), "fentenix_red_bg") };

	/**
	 * A name's position here is its index into the three resource arrays, and lookups use equals,
	 * so text must match exactly.
	 */
	private static final String[] bankNames = new String[] { "爱贝币", "北京银行", "工商银行",
			"光大银行", "广发银行", "广州商业银行", "华夏银行", "汇丰银行", "建设银行", "交通银行", "民生银行",
			"农业银行", "浦发银行", "上海银行", "深发银行", "兴业银行", "招商银行", "中国人民银行", "中国银行",
			"中国邮政", "中信银行" };
	
	/**
	 * Index of the current bank in bankNames, or -1 when the name was not found.
	 */
	private int bankIndex;

	public BankCardInfoLinearLayout(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public BankCardInfoLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews();
	}

	public BankCardInfoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	/**
	 * The index is computed before initViews, but styling has to wait until after it, because
	 * applyBankResources writes into the views that initViews looks up.
	 */
	public BankCardInfoLinearLayout(Context context, BankCardInfo bankCardInfo){
		super(context);
		mContext = context;
		bankIndex = indexOfBank(bankCardInfo.bankName);
		initViews();
		bankNameView.setText(bankCardInfo.bankName);
		bankCardTypeView.setText(bankCardInfo.cardType);
		bankCardNumberView.setText(bankCardInfo.cardNumber);
		applyBankResources(bankIndex);
	}
	
	/**
	 * Follows the same order as the BankCardInfo constructor, with the three strings passed in
	 * directly.
	 */
	public BankCardInfoLinearLayout(Context context, String bankName, String bankCardType, String cardNumber) {
		super(context);
		mContext = context;
		bankIndex = indexOfBank(bankName);
		initViews();
		bankNameView.setText(bankName);
		bankCardTypeView.setText(bankCardType);
		bankCardNumberView.setText(cardNumber);
		applyBankResources(bankIndex);
	}
	
	/**
	 * A linear scan returns the first exact match, so the third name gives 2 and no match gives
	 * -1. bankName must not be null, since equals is called on it.
	 */
	private static int indexOfBank(String bankName) {
		int index = -1;
		for (int i = 0; i < bankNames.length; i++) {
			if (bankName.equals(bankNames[i])) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Must run before any setText or applyBankResources call, because it assigns the view fields
	 * those calls use.
	 */
	private void initViews(){
		inflater = LayoutInflater.from(mContext);
		// Inflated without a parent, then attached to this layout with addView at the end of the
		// method.
		View view = inflater.inflate(
				ResourceHelper.getLayoutResource(mContext,
						"fentenix_oneclickpay_bank_info"), null);
		
		payBackground = (LinearLayout) view
				.findViewById(ResourceHelper.getIdResource(mContext,
						"fentenix_pay_bg"));
		watermarkView = (ImageView) view.findViewById(ResourceHelper
				.getIdResource(mContext, "water_mark"));
		logoView = (ImageView) view.findViewById(ResourceHelper.getIdResource(
				mContext, "logo"));
		bankNameView = (TextView) view.findViewById(ResourceHelper
				.getIdResource(mContext, "bank_name"));
		bankCardTypeView = (TextView) view.findViewById(ResourceHelper
				.getIdResource(mContext, "bank_card_type"));
		bankCardNumberView = (TextView) view.findViewById(ResourceHelper
				.getIdResource(mContext, "bank_card_number"));
		
		//适配不同的分辨率
		WindowManager windowManager=(WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE); 
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
		int size = 18;
		// Width buckets: up to 480 px gives 16, 481 to 720 gives 22, and above 720 gives 24; for
		// example, a 1080-pixel-wide screen uses 24.
		if (screenWidth <= 480)
		{
			size = 16;
		}
		else if (screenWidth > 480  && screenWidth <= 720)
		{
			size = 22;
		}
		else if (screenWidth > 720){
			size = 24;
		}
		// setTextSize with a plain number treats it as scaled pixels (sp).
		bankCardNumberView.setTextSize(size);
		addView(view);
	}
	
	/**
	 * -1 selects the defaults; any other value indexes the three parallel arrays directly, so it
	 * must lie in 0..20.
	 */
	private void applyBankResources(int bankIndex) {
		if (bankIndex == -1) {
			payBackground.setBackgroundResource(blueBgRes);
			watermarkView.setBackgroundResource(defaultWatermarkRes);
			logoView.setBackgroundResource(defaultLogoRes);
		} else {
			payBackground.setBackgroundResource(bgResIds[bankIndex]);
			watermarkView.setBackgroundResource(watermarkResIds[bankIndex]);
			logoView.setBackgroundResource(logoResIds[bankIndex]);
		}
	}
	
	/**
	 * Restyles an existing panel for another card; an unknown name falls back to the defaults,
	 * just as in the constructors.
	 */
	public final void setBankInfo(String bankName, String bankCardType, String cardNumber){
		bankIndex = indexOfBank(bankName);
		bankNameView.setText(bankName);
		bankCardTypeView.setText(bankCardType);
		bankCardNumberView.setText(cardNumber);
		applyBankResources(bankIndex);
	}
	
}
