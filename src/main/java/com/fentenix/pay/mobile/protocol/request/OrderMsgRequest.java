/*
 * Builds the body of the request with command 547, which covers an order on a chosen payment
 * channel. The int fields are always sent, 0 when unset, and the string fields only when
 * non-empty.
 */
package com.fentenix.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderMsgRequest extends BaseRequest {

	/**
	 * A channel code, as in the PayAccount constants.
	 */
	public int payAccount;

	public String oldPayTransId;

	public String transId;

	public String feeId;

	public int fee;
	
	public int denomination;
	
	public String orderDesc;
	
	public String payAccountInfo;
	
	public OrderMsgRequest() {
		commandId = 547;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject json = new JSONObject();

		if (!TextUtils.isEmpty(oldPayTransId))
			json.put("OldPayTransID", oldPayTransId);

		if (!TextUtils.isEmpty(transId))
			json.put("TransID", transId);

		if (!TextUtils.isEmpty(feeId))
			json.put("FeeID", feeId);

		json.put("PayAccount", payAccount);
		
		json.put("Fee", fee);
		
		json.put("Denomination", denomination);
		
        if (!TextUtils.isEmpty(orderDesc))
            json.put("OrderDesc", orderDesc);
        
        if (!TextUtils.isEmpty(payAccountInfo))
            json.put("PayAccountInfo", payAccountInfo);
        
		return json;
	}

	/**
	 * Lists the body fields only; header fields such as commandId are not included.
	 */
	@Override
	public final String toString() {
		return "OrderMsgRequest [PayAccount="
				+ payAccount + ", OldPayTransID=" + oldPayTransId
				+ ", TransID=" + transId + ", FeeID=" + feeId + ", Fee=" + fee
				+ ", Denomination=" + denomination + ", OrderDesc=" + orderDesc
				+ ", PayAccountInfo=" + payAccountInfo + "]";
	}

}
