/*
 * Stand-in for iapppay's account SDK (com.fentenix.openid), which cannot be had: an account signed in on this
 * device, its name and the credential kept for signing in again without the password.
 */
package com.fentenix.openid;

public final class AccountBean {

	private final String username;
	private final String dc;

	public AccountBean(String username, String dc) {
		this.username = username;
		this.dc = dc;
	}

	public String getusername() {
		return username;
	}

	public String getUserDc() {
		return dc;
	}
}
