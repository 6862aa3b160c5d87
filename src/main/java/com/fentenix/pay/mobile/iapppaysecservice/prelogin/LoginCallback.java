/*
 * Finishes the preload started by Preloader: type 0 logs an analytics event carrying the user ID
 * and marks the state SUCCESS; any other type marks FAIL, after which Preloader may run again.
 */
package com.fentenix.pay.mobile.iapppaysecservice.prelogin;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;

import java.util.HashMap;

final class LoginCallback implements IAccountCallback {
	
	
	@Override
	public void onCallBack(int type, String msg) {
		// Logs the token through Logger2.mask whatever the outcome.
		Logger2.log("preGettingData over! tokenID="+Logger2.mask(OpenIdManager.getInstance().getTOKEN_ID()));
		if (0 == type){
			HashMap<String, String> value = new HashMap<String, String>();
			value.put("msg", "" + IpayAccountApi.getInstance().mUserID);
			Analytics.onEvent("12700", value);
			PreloadState.state = PreloadState.State.SUCCESS;
		}else{
			PreloadState.state = PreloadState.State.FAIL;
		}
	
	}
	
}
