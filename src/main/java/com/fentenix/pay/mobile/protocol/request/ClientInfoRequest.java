/*
 * Builds the body of the request with command 1, which carries client name, key and an optional
 * parameter list. ParamNum is worked out at build time from the list's own count, read after the
 * list has built its array.
 */
package com.fentenix.pay.mobile.protocol.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.data.ParamList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfoRequest extends BaseRequest {

	/**
	 * Sent unless a setter sets it to empty or null. clientDc has no setter here, so ClientDC is
	 * sent only if code in this class changes that field.
	 */
	private String clientName = "000000000000000";
	private String clientDc = "";
	private String tempKey = "";
	private int paramNum = 2;
	private ParamList paramList;

	public ClientInfoRequest() {
		commandId = 1;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject json = new JSONObject();

		if (!TextUtils.isEmpty(clientName)) {
			json.put("ClientName", clientName);
		}

		if (!TextUtils.isEmpty(clientDc))
			json.put("ClientDC", clientDc);

		if (!TextUtils.isEmpty(tempKey))
			json.put("TempKey", tempKey);

		if (paramList != null) {
			json.put("ParamList", paramList.buildParamArray());
		}

        // With no list set, ParamNum is 0. Otherwise the count is read after buildParamArray has
        // run above, so it reflects the array just put in the body.
        paramNum = paramList != null ? paramList.getParamCount() : 0;
		json.put("ParamNum", paramNum);
		return json;
	}

	public final void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public final void setTempKey(String tempKey) {
		this.tempKey = tempKey;
	}

	public final void setParamList(ParamList paramList) {
		this.paramList = paramList;
	}
	
	public final void useThreeParams() {
	    this.paramNum = 3;
	}
}
