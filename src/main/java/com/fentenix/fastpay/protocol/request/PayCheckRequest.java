/*
 * Builds command 5, which submits an SMS verification code. The code is wrapped as a single
 * ParamPair named SmsCheckCode inside a BankCard_CheckList array, and the current
 * AppConstants.orderId is added beside it. The result is encrypted with the fixed DES_KEY. The
 * verify code is not checked for null or empty.
 */
package com.fentenix.fastpay.protocol.request;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.protocol.base.AbstractMessage;
import com.fentenix.fastpay.protocol.base.ParamPair;
import com.fentenix.fastpay.util.DesProxy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayCheckRequest extends AbstractMessage {
	// tagID =5;

	private String verifyCode;
	
	public PayCheckRequest(String verifyCode) {
		super(5);
		this.verifyCode = verifyCode;
	}

	@Override
	public final String buildBody() throws PayException, JSONException {
		
		ParamPair pair = new ParamPair();
		pair.paramName = "SmsCheckCode";
		pair.paramValue = verifyCode;
		
		ArrayList checkList = new ArrayList();
		checkList.add(pair);
		JSONObject json = new JSONObject();
		// With verifyCode "123456", the plaintext body holds
		// "BankCard_CheckList":[{"SmsCheckCode":"123456"}] next to the "OrderID" entry.
		json.put("BankCard_CheckList", toJsonArray(checkList));
		json.put("OrderID", AppConstants.orderId);
		String body = json.toString();
		
		// the body carries the SMS check code, so it is not logged
		Logger2.debug("oneclickpay", "PayCheckMessageRequest body built");
		String result = null;
		// Encryption failures are rethrown as PayException without the cause.
		try {
			result = DesProxy.encrypt(body, AppConstants.DES_KEY);
		} catch (Exception e) {
			throw new PayException("PayCheckMessageRequest 3des body error.");
		}
		
		return result;
	}
	@Override
	public final String toString() {
		return "GetCheckCodeMessageRequest [mVerifyCode=" + verifyCode + "]";
	}
}
