/*
 * Builds command 7 with a body of {"OrderID": AppConstants.orderId}, encrypted with the fixed
 * DES_KEY. The order ID is read when toJson calls buildBody, not at construction. Unlike the other
 * requests, it does no emptiness check on the order ID. The plaintext body is written to the debug
 * log before encryption.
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

public final class GetCheckCodeRequest extends AbstractMessage {
	// tagID =7;
	
	public GetCheckCodeRequest() {
		super(7);
	}

	@Override
	public final String buildBody() throws PayException, JSONException {
		JSONObject json = new JSONObject();
		json.put("OrderID", AppConstants.orderId);
		String body = json.toString();
		
		if (StringUtil.isEmpty(body)) {
			throw new JSONException("GetCheckCodeMessageRequest to json error!");
		}
		
		Logger2.debug("oneclickpay", "GetCheckCodeMessageRequest body:" + body);
	
		String result = null;
		
		// Any exception from encryption is replaced by a PayException, and the cause is not
		// attached.
		try {
			result = DesProxy.encrypt(body, AppConstants.DES_KEY);
		} catch (Exception e) {
			throw new PayException("GetCheckCodeMessageRequest 3des body error.");
		}
		
		return result;
	}
}
