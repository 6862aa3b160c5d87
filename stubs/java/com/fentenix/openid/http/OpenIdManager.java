/*
 * Stand-in for iapppay's account SDK (com.fentenix.openid), which cannot be had: holds the session that the
 * sign-in (IpayAccountApi) opened on the pay gateway, the TokenID every request carries and the session key
 * (RANDOM_KEY) that signs requests and replies and encrypts secrets.
 */
package com.fentenix.openid.http;

public final class OpenIdManager {

	private static final OpenIdManager instance = new OpenIdManager();

	private String tokenId = "";
	private String randomKey = "";

	public static OpenIdManager getInstance() {
		return instance;
	}

	public String getTOKEN_ID() {
		return tokenId;
	}

	public String getRANDOM_KEY() {
		return randomKey;
	}

	public synchronized void setSession(String tokenId, String randomKey) {
		this.tokenId = tokenId;
		this.randomKey = randomKey;
	}
}
