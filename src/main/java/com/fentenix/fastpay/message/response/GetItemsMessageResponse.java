/*
 * Decrypts a response body with the fixed AppConstants.DES_KEY, reads it as a JSON object, and
 * copies the channel type, the open status and three lists into public fields. Each key is
 * optional: one that is absent or JSON null leaves its field untouched, so a fresh instance keeps
 * null there. The base-class helpers parseParamList and parseStringArray turn the arrays into list
 * and string-array form. toString prints all of these next to the inherited header fields.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.protocol.base.ResponseMessage;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class GetItemsMessageResponse extends ResponseMessage {

	public Integer payChannelType;

	public Integer openStatus;

	public String[] unknownBankCardCheckList;

	public ArrayList knownBankCardCheckList;
	
	public ArrayList payParams;
	
	public GetItemsMessageResponse() {
		super(32774);
	}

	@Override
	public final void parseBody(String cipherText) throws ParseException2, PayException, JSONException {
		String body;
		try {
			// The key here is the constant, not keySeq as in the session-begin reply; a decryption
			// failure and an empty result both raise the same PayException.
			body = DesProxy.decrypt(cipherText, AppConstants.DES_KEY);
		} catch (Exception e) {
			throw new PayException("GetItemsMessageResponse 3Des body error.");
		}
		if (StringUtil.isEmpty(body)) {
			throw new PayException("GetItemsMessageResponse 3Des body error.");
		}

		JSONObject json = (JSONObject) new JSONTokener(body).nextValue();
		if (json == null) {
			throw new JSONException("GetItemsMessageResponse dncryptJson error.");
		}

		if (!json.isNull("OpenStatus")) {
			// getInt throws JSONException when the value cannot be read as a number, which stops
			// parsing before the remaining fields are read.
			openStatus = json.getInt("OpenStatus");
		}
		if (!json.isNull("PayChannelType")) {
			payChannelType = json.getInt("PayChannelType");
		}
		if (!json.isNull("Known_BankCard_CheckList")) {
			JSONArray array = json.getJSONArray("Known_BankCard_CheckList");
			if (array != null) {
				knownBankCardCheckList = parseParamList(array);
			}
		}
		
		// This list becomes a String[] while the known-card list and PayParams become ArrayLists,
		// which is why toString wraps only this one in Arrays.toString.
		if (!json.isNull("Unknown_BankCard_CheckList")) {
			JSONArray array = json.getJSONArray("Unknown_BankCard_CheckList");
			if (array != null) {
				unknownBankCardCheckList = parseStringArray(array);
			}
		}
		
		if (!json.isNull("PayParams")) {
			JSONArray array = json.getJSONArray("PayParams");
			if (array != null) {
				payParams = parseParamList(array);
			}
		}
	}

	@Override
	public final String toString() {
		return "GetItemsMessageResponse [PayChannelType=" + payChannelType 
				+ ", OpenStatus=" + openStatus
				+ ", Unknown_BankCard_CheckList=" + Arrays.toString(unknownBankCardCheckList)
				+ ", PayParams=" + payParams
				+ ", Known_BankCard_CheckList=" + knownBankCardCheckList
				+ ", CommandID=" + commandId + ", MsgID=" + msgId
				+ ", Version=" + version + ", TokenID=" + tokenId
				+ ", RetCode=" + retCode + ", ErrorMsg=" + errorMsg
				+ ", KeySeq=" + keySeq + "]";
	}
};
