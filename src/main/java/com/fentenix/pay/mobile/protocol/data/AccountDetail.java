package com.fentenix.pay.mobile.protocol.data;

import java.io.Serializable;

/**
 * 支付方式下绑定的账户（银行卡）.
 */
public final class AccountDetail implements Serializable {

	public String accountId;
	public String accountNumber;
	public String cardTail;
	public String bankName;
	public int status;
}
