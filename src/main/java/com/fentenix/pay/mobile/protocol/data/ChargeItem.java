package com.fentenix.pay.mobile.protocol.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值方式（充值类型应答 ChargetypeList 的一项）.
 */
public final class ChargeItem implements Serializable {

	/** 支付方式 PayAccount */
	public int id;
	public String desc;
	/** 手续费率 */
	public String rechrRate;
	public int upperLimit;
	public int lowerLimit;
	public String payAccountInfo;
	/** 最小充值金额 */
	public int minPayFee;
	public ArrayList<AccountDetail> accountList;

	public static ChargeItem findItem(List<?> items, int id) {
		for (Object item : items) {
			if (item != null && ((ChargeItem) item).id == id) {
				return (ChargeItem) item;
			}
		}
		return null;
	}
}
