package com.fentenix.fastpay.config;

public final class AppConstants {

	/** 报文体的3DES密钥(24字节) */
	public static final String DES_KEY = "fentenixFastPay3DesKey24";

	/** 无会话时(支付结果查询)的签名密钥 */
	public static final String SIGN_KEY = "fentenixFastPayQuerySign";

	/** 会话密钥：客户端一半加服务器一半 */
	public static String sessionKey;

	/** 会话令牌，随后每个请求的报文头都带上(TokenID) */
	public static String sessionToken;

	public static String sessionId;

	/** 当前支付的订单号 */
	public static String orderId;
}
