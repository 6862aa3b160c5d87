/*
 * Builds command 4, the payment request. The caller sets bindId and bankCardCheckList on the
 * public fields after construction and before toJson. Each field goes into the body only when
 * present. The body is then encrypted with the fixed DES_KEY, and encryption failures become
 * PayException.
 */
package com.fentenix.fastpay.protocol.request;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.protocol.base.AbstractMessage;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayRequest extends AbstractMessage {
	// tagID =4;
	public String bindId;
	/**
	 * Must hold only ParamPair elements, because toJsonArray casts each element to that type.
	 */
	public ArrayList bankCardCheckList;

	public PayRequest() {
		super(4);
	}

	@Override
	public final String buildBody() throws PayException, JSONException {

		JSONObject json = new JSONObject();

		// With no bindId and a null list, the body is just "{}", which is still encrypted and
		// sent.
		if (!StringUtil.isEmpty(bindId)) {
			json.put("BindID", bindId);
		}

		// An empty but non-null list is still written, as "BankCard_CheckList":[].
		if (bankCardCheckList != null) {
			json
					.put("BankCard_CheckList",
							toJsonArray(bankCardCheckList));
		}

		String body = json.toString();
		
		if (StringUtil.isEmpty(body)) {
			throw new JSONException("PayMessageRequest to json error!");
		}
		
		Logger2.debug("oneclickpay", "PayMessageRequest body built");
	
		String result = null;
		
		try {
			result = DesProxy.encrypt(body, AppConstants.DES_KEY);
		} catch (Exception e) {
			throw new PayException("PayMessageRequest 3des body error.");
		}
		
		return result;
	}

	@Override
	public final String toString() {
		return "PayMessageRequest [BindID=" + bindId
				+ ", BankCardCheckList=" + bankCardCheckList
				+ ", CommandID=" + commandId
				+ ", MsgID=" + msgId
				+ ", Version=" + version
				+ ", TokenID=" + tokenId
				+ ", RetCode=" + retCode
				+ ", ErrorMsg=" + errorMsg
				+ ", KeySeq=" + keySeq + "]";
	}

}
