/*
 * Stand-in for iapppay's account SDK (com.fentenix.mpay.ifmgr), which cannot be had: the callback of the cashier's
 * login dialog (IpayAccountApi.loginUIInPayHub). type 0 is success with the user's id, 2 the user cancelled.
 */
package com.fentenix.mpay.ifmgr;

public interface IAccountExCallback {
	void onCallBack(int type, String msg, long userId);
}
