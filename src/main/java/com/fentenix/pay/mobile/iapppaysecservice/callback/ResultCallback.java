/*
 * Single-method callback receiving a request's final response, typed or an error BaseResponse.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

public interface ResultCallback {
	void onResult(BaseResponse respone);
}
