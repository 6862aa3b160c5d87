package com.fentenix.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值方式列表请求，应答 ChargeTypeResponse.
 */
public final class ChargeTypeRequest extends BaseRequest {

	/** 终端信息，已用 RANDOM_KEY 加密 */
	public String encryptedInfo;

	public ChargeTypeRequest() {
		commandId = 550;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject json = new JSONObject();
		if (!TextUtils.isEmpty(encryptedInfo))
			json.put("ClientInfo", encryptedInfo);
		return json;
	}
}
