/*
 * Stand-in for iapppay's account SDK (com.fentenix.openid), which cannot be had: the accounts signed in on this
 * device, read from the preferences where the sign-in stand-in (IpayAccountApi) keeps the device's account.
 */
package com.fentenix.openid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public final class AccountCacheHelper {

	private static final AccountCacheHelper instance = new AccountCacheHelper();

	public static AccountCacheHelper getInstance() {
		return instance;
	}

	public ArrayList<AccountBean> getAcccountList(Context context) {
		SharedPreferences account = context.getSharedPreferences("ipay_account", Context.MODE_PRIVATE);
		ArrayList<AccountBean> accounts = new ArrayList<AccountBean>();
		if (account.contains("name")) {
			accounts.add(new AccountBean(account.getString("name", ""), account.getString("password", null)));
		}
		return accounts;
	}
}
