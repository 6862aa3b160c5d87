/*
 * Builds the body of the request with command 520, which asks about one pay transaction by its id.
 * The id is set through the constructor.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayTransQueryRequest extends BaseRequest {

	public String payTransId;

	public PayTransQueryRequest(String payTransId) {
		this.payTransId = payTransId;
		commandId = 520;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject json = new JSONObject();

		// With org.json, putting a null value removes the key, so a null id leaves PayTransID out
		// of the body.
		json.put("PayTransID", payTransId);

		return json;
	}

}
