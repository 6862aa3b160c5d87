package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名同步请求：取服务器当前的公钥，应答 SignKeyResponse. 报文以 signKey 签名.
 */
public final class SignKeyRequest extends BaseRequest {

	public String signKey;

	public SignKeyRequest() {
		commandId = 769;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		return new JSONObject();
	}
}
