package com.fentenix.plat;

import com.fentenix.pay.mobile.protocol.response.ChargeTypeResponse;
import com.fentenix.pay.mobile.protocol.response.FeeInfoResponse;

/**
 * 收银台一次支付流程中各处共用的状态.
 */
public final class MyApplication {

	private static final MyApplication instance = new MyApplication();

	/** 游戏下单的商品、计费点、单价、数量 */
	public String AppId;
	public String WaresId;
	public int price;
	public int Quantity;

	/** 计费应答及其交易号 */
	public FeeInfoResponse mPricingMessageResponse;
	public String mTransID;
	public int mFeeType;
	public int mFinalPrice;

	/** 当前选中的支付方式、实际下单的支付方式 */
	public int mCurPayType;
	public int mPayType;
	public boolean mIsCharge;
	public int mConfirmFrom;
	public boolean isSupportWallet;
	public boolean isFastpaySuccesWithCardBinded;

	public ChargeTypeResponse mGetChargeListMsgResponse;
	public String HelpVersion;

	public static MyApplication getInstance() {
		return instance;
	}
}
