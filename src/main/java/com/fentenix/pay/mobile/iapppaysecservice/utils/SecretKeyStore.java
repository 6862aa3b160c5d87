package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * 密钥：客户端初始化报文的密钥（内置），服务器公钥（签名同步接口下发）.
 */
public final class SecretKeyStore {

	private static final SecretKeyStore instance = new SecretKeyStore();

	private static final String CLIENT_KEY = "fx7Qp2LmZ9aR4cW1tY8nB3kD";
	private static final String CLIENT_IV = "h5Jv0sXe";

	private String servPublicKey;
	private String servModKey;

	public static SecretKeyStore getInstance() {
		return instance;
	}

	public String getKey() {
		return CLIENT_KEY;
	}

	public String getIv() {
		return CLIENT_IV;
	}

	public String getServPublicKey() {
		return servPublicKey;
	}

	public String getServModKey() {
		return servModKey;
	}

	public synchronized void setServKey(String publicKey, String modKey) {
		servPublicKey = publicKey;
		servModKey = modKey;
	}
}
