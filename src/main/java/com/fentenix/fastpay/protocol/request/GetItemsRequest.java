/*
 * Builds command 6 for a given card number. buildBody requires a non-empty cardNum, wraps it as
 * {"CardNum":...}, and encrypts it with the fixed DES_KEY. The debug log records only that the
 * body was built, not its contents.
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

public final class GetItemsRequest extends AbstractMessage {
	// tagID =6;
	public String cardNum;

	public GetItemsRequest(String cardNum) {
		super(6);
		this.cardNum = cardNum;
	}

	@Override
	public final String buildBody() throws PayException, JSONException {

		// An empty card number throws JSONException, which toJson passes straight to its caller.
		if (StringUtil.isEmpty(cardNum)) {
			throw new JSONException(
					"GetItemsMessageRequest's CardNum is null");
		}
		JSONObject json = new JSONObject();
		json.put("CardNum", cardNum);
		String body = json.toString();

		if (StringUtil.isEmpty(body)) {
			throw new JSONException("GetItemsMessageRequest to json error!");
		}
		
		Logger2.debug("oneclickpay", "GetItemsMessageRequest body built");
	
		String result = null;
		
		// Any encryption error surfaces as PayException without its original cause, so the detail
		// is lost here.
		try {
			result = DesProxy.encrypt(body, AppConstants.DES_KEY);
		} catch (Exception e) {
			throw new PayException("GetItemsMessageRequest 3des body error.");
		}
		
		return result;
	}

	@Override
	public final String toString() {
		return "GetItemsMessageRequest [CardNum="+ cardNum 
				+ ", CommandID=" + commandId
				+ ", MsgID=" + msgId
				+ ", Version=" + version
				+ ", TokenID=" + tokenId
				+ ", RetCode=" + retCode
				+ ", ErrorMsg=" + errorMsg
				+ ", KeySeq=" + keySeq + "]";
	}
}
