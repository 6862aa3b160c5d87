package com.fentenix.pay.mobile.protocol.data;

import java.io.Serializable;

/**
 * 计费点工单（计费应答 FeeinfoList 的一项）.
 */
public final class FeeItem implements Serializable {

	public String feeId;
	public String feeUrl;
	public String feeTip;
	/** 0：价格由游戏下单时给出；其它：按本工单价格 */
	public int feeType;
	public int price;
	public int count;
	public int unit;

	public int getAmountType() {
		return feeType;
	}

	public int getAmount() {
		return price;
	}

	public String getFeeId() {
		return feeId;
	}

	/** 收银台上列出的计费方案名 */
	public String getDisplayName() {
		return feeTip;
	}

	@Override
	public String toString() {
		return "FeeID:" + feeId + " FeeType:" + feeType + " Price:" + price + " Count:" + count + " Unit:" + unit;
	}
}
