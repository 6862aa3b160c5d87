/*
 * Parses the body of a reply to a session-begin request: the cipher text is decrypted with the
 * inherited keySeq, read as a JSON object, and its TempKey value is stored in tempKey.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.protocol.base.ResponseMessage;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class BegSessionMessageResponse extends ResponseMessage {
	public String tempKey;

	public BegSessionMessageResponse() {
		super(32769);
	}

	@Override
	public final void parseBody(String cipherText) throws PayException, JSONException {
		String rsaBody;
		try {
			// keySeq must already hold the key when this runs; any decryption failure is rethrown
			// as a PayException without its cause.
			rsaBody = DesProxy.decrypt(cipherText, keySeq);
		} catch (Exception e) {
			throw new PayException("BegSessionMessageResponse rsa body error.");
		}
		if (StringUtil.isEmpty(rsaBody)) {
			throw new PayException("BegSessionMessageResponse rsa body error.");
		}
		// json参数
		JSONObject json = (JSONObject) new JSONTokener(rsaBody).nextValue();
		// A missing or JSON-null TempKey leaves tempKey unchanged, which is null on a fresh
		// instance.
		if (json != null && !json.isNull("TempKey")) {
			tempKey = json.getString("TempKey");
		}
	}

	@Override
	public final String toString() {
		return "BegSessionMessageResponse [TempKey=" + tempKey
				+ ", CommandID=" + commandId + ", MsgID=" + msgId + ", Version="
				+ version + ", TokenID=" + tokenId + ", RetCode="+ retCode
				+ ", ErrorMsg=" + errorMsg + ", KeySeq=" + keySeq  + "]";
	}
};
