package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sdk;

/**
 * 支付宝WAP支付的商户配置（由平台下发的参数填入）.
 */
public final class AliPaySdkConfig {

	/** 合作者身份ID */
	public static String partner = "";
	/** MD5签名的密钥 */
	public static String md5Key = "";
	/** 商户私钥（RSA签名） */
	public static String rsaPrivate = "";
	/** 支付宝公钥 */
	public static String alipayPublic = "";
	/** 签名方式：MD5 或 0001（RSA） */
	public static String signType = "MD5";
	/** 字符编码 */
	public static String inputCharset = "utf-8";
}
