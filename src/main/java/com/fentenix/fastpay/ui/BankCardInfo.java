package com.fentenix.fastpay.ui;

/** 银行卡的显示信息：银行名、卡类型、卡号 */
public class BankCardInfo {
	public String bankName;
	public String cardType;
	public String cardNumber;
}
