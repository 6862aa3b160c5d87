/*
 * Builds command 1, which opens a session by sending a temporary key. The constructor picks a
 * random key sequence, which goes into the header as KeySeq. buildBody turns {"TempKey":...} into
 * a string and encrypts it with the key chosen by that same sequence number instead of the fixed
 * DES_KEY. Any encryption failure becomes a PayException, and the original cause is not kept.
 */
package com.fentenix.fastpay.protocol.request;

import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.protocol.base.AbstractMessage;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class BeginSessionRequest extends AbstractMessage {
	// tagID =1;
	public String tempKey;

	public BeginSessionRequest(String tempKey) {
		super(1);
		// Set after super(1), which had cleared keySeq to null, so toJson emits KeySeq and encrypt
		// uses the same value.
		this.keySeq = DesProxy.randomKeySeq();
		this.tempKey = tempKey;
	}

	@Override
	public final String buildBody() throws PayException, JSONException {

		// A null or empty tempKey fails before any JSON or encryption work.
		if (StringUtil.isEmpty(tempKey)) {
			throw new JSONException("BegSessionMessageRequest's TempKey is null");
		}
		JSONObject json = new JSONObject();
		json.put("TempKey", tempKey);
		String body = json.toString();

		if (StringUtil.isEmpty(body)) {
			throw new JSONException("BegSessionMessageRequest to json error!");
		}
		
		// the body carries the session key, so it is not logged
		Logger2.debug("BegSessionMessageRequest", "BegSessionMessageRequest body built");
		
		String result = null;
		
		try {
			result = DesProxy.encrypt(body, keySeq);
		} catch (Exception e) {
			throw new PayException("BegSessionMessageRequest rsa body error.");
		}
		
		return result;
	}
	@Override
	public final String toString() {
		return "BegSessionMessageRequest [TempKey=" + tempKey
				+ ", CommandID=" + commandId
				+ ", MsgID=" + msgId
				+ ", Version=" + version
				+ ", TokenID=" + tokenId
				+ ", RetCode=" + retCode
				+ ", ErrorMsg=" + errorMsg
				+ ", KeySeq=" + keySeq + "]";
	}

}
