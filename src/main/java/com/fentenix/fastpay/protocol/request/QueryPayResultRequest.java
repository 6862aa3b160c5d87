/*
 * Builds a pay-result query for an order ID under command ID 3, the same ID GetOrderRequest uses.
 * buildBody requires a non-empty orderId and produces {"OrderID":...}. It logs that plaintext at
 * debug level and then encrypts it with the fixed DES_KEY. An encryption failure becomes a
 * PayException that does not carry the original exception.
 */
package com.fentenix.fastpay.protocol.request;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.protocol.base.AbstractMessage;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueryPayResultRequest extends AbstractMessage {
	// tagID =3;
	public String orderId;

	public QueryPayResultRequest(String orderId) {
		super(3);
		this.orderId = orderId;
	}

	@Override
	public final String buildBody() throws PayException, JSONException {

		// The order ID is checked at build time rather than in the constructor, so a null passed
		// to the constructor only fails when toJson runs.
		if (StringUtil.isEmpty(orderId)) {
			throw new JSONException(
					"QueryPayResultMessageRequest OrderID is null");
		}
		JSONObject json = new JSONObject();
		json.put("OrderID", orderId);
		String body = json.toString();
	
		if (StringUtil.isEmpty(body)) {
			throw new JSONException(
					"QueryPayResultMessageRequest to json error!");
		}
		
		Logger2.debug("oneclickpay", "QueryPayResultMessageRequest body:" + body);
	
		String result = null;
		
		try {
			result = DesProxy.encrypt(body, AppConstants.DES_KEY);
		} catch (Exception e) {
			throw new PayException("QueryPayResultMessageRequest 3des body error.");
		}
		
		return result;
	}

	@Override
	public final String toString() {
		return "QueryPayResultMessageRequest [OrderID=" + orderId
				+ ", CommandID=" + commandId
				+ ", MsgID=" + msgId
				+ ", Version=" + version
				+ ", TokenID=" + tokenId
				+ ", RetCode=" + retCode
				+ ", ErrorMsg=" + errorMsg
				+ ", KeySeq=" + keySeq + "]";
	}
}
