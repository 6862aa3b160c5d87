/*
 * Decrypts a payment response with AppConstants.DES_KEY and decides whether an SMS check code is
 * needed. When it is, it pulls the countdown, phone number and code sources from the card and
 * parameter lists. needCodeVerify is set only by the unknown-card scan, and the later steps run
 * only when it is true and both Known_BankCard_CheckList and PayParams are present. Otherwise the
 * fields keep their defaults: a countdown of 0, a one-element array holding an empty string, and a
 * null phone number.
 */
package com.fentenix.fastpay.message.response;

import android.text.TextUtils;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.protocol.base.ResponseMessage;
import com.fentenix.fastpay.util.DesProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class PayMessageResponse extends ResponseMessage {

	public int smsCheckCodeCountDown = 0;
	public String[] smsCheckCodeSrc = { "" };
	public String phoneNum;
	public boolean needCodeVerify = false;

	public PayMessageResponse() {
		super(32772);
	}

	@Override
	public final void parseBody(String cipherText) throws ParseException2, PayException , JSONException {
		// An empty or null cipher text is rejected as ParseException2 before decryption, whereas
		// an empty decrypted body becomes a PayException.
		if (TextUtils.isEmpty(cipherText))
			throw new ParseException2("PayMessageResponse server return null.");

		String body;
		try {
			body = DesProxy.decrypt(cipherText, AppConstants.DES_KEY);
		} catch (Exception e) {
			throw new PayException("PayMessageResponse 3Des body error.");
		}

		if (TextUtils.isEmpty(body)) {
			throw new PayException("PayMessageResponse 3Des body error.");
		}

		JSONObject json = (JSONObject) new JSONTokener(body).nextValue();
		if (json != null) {
			// 是否需要验证码
			if (json.has("Unknown_BankCard_CheckList")) {
				JSONArray checkList = json
						.getJSONArray("Unknown_BankCard_CheckList");
				int checkListlen = checkList.length();
				// The scan stops at the first entry equal to SmsCheckCodeGet ignoring case, so
				// "smscheckcodeget" also counts.
				for (int index = 0; index < checkListlen; index++) {
					if ("SmsCheckCodeGet".equalsIgnoreCase(checkList
							.getString(index))) {
						needCodeVerify = true;
						break;
					}
				}
			}
			// 是否需要获取验证码
			if (!needCodeVerify)
				return;
			// 验证码信息
			if (!(json.has("Known_BankCard_CheckList") && json
					.has("PayParams")))
				return;

			JSONArray array = json.getJSONArray("Known_BankCard_CheckList");
			int arrayLen = array.length();
			// Every card is visited, so when several cards carry these keys, the last card's
			// countdown and phone number are kept.
			for (int index = 0; index < arrayLen; index++) {
				JSONObject cardInfo = array.getJSONObject(index);
				if (cardInfo.has("SmsCheckCodeCountDown")) {
					String timeout = cardInfo
							.getString("SmsCheckCodeCountDown");
					// A non-numeric countdown throws NumberFormatException, which is unchecked and
					// not among the declared exceptions.
					smsCheckCodeCountDown = Integer.parseInt(timeout);
				}

				if (cardInfo.has("PhoneNum")) {
					phoneNum = cardInfo.getString("PhoneNum");
				}
			}

			JSONArray params = json.getJSONArray("PayParams");
			int paramsLen = params.length();
			for (int index = 0; index < paramsLen; index++) {
				JSONObject param = params.getJSONObject(index);
				if (param.has("SmsCheckCodeSrc")) {
					String sources = param.getString("SmsCheckCodeSrc");
					if (!TextUtils.isEmpty(sources))
						smsCheckCodeSrc = sources.split(";");
				}
			}
		}

	}

	@Override
	public final String toString() {
		return "PayMessageResponse [CommandID=" + commandId + ", MsgID=" + msgId
				+ ", Version=" + version + ", TokenID=" + tokenId + ", RetCode="
				+ retCode + ", ErrorMsg=" + errorMsg + ", KeySeq=" + keySeq 
				+ ", mNeedCodeVerify=" + needCodeVerify + "]";
	}
};
