/*
 * Stand-in for iapppay's account SDK (com.fentenix.mpay.ifmgr), which cannot be had: the callback of its sign-in
 * calls. type 0 is success; otherwise type is the server's RetCode and msg its error text.
 */
package com.fentenix.mpay.ifmgr;

public interface IAccountCallback {
	void onCallBack(int type, String msg);
}
