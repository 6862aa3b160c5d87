/*
 * Holds user registration or profile fields and turns the non-empty ones into a JSON array of
 * ParamName and ParamValue objects, counting them as it goes. buildParamArray must run before
 * getParamCount, because it resets and recomputes the count on each call.
 */
package com.fentenix.pay.mobile.protocol.data;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserParams implements Serializable {

	public String regSource;

	public String msisdn;

	public String email;

	public String userName;

	public String password;

	public String payPwd;

	public String ifSmsNotify;

	public int questionId;

	public String pwdAns;

	/**
	 * Written only by buildParamArray, so it is 0 until that method runs and then matches the
	 * length of the array it built most recently.
	 */
	private int paramCount;

	public final int getParamCount() {
		return paramCount;
	}

	/**
	 * Entries appear in a fixed field order, and string fields that are null or "" are skipped.
	 * For example, with userName and password set and questionId left at 0, it yields three
	 * entries: UserName, Password and QuestionID.
	 */
	public final JSONArray buildParamArray() throws JSONException {

		JSONArray retArray = new JSONArray();
		paramCount = 0;
		if (regSource != null && !"".equals(regSource)) {
			JSONObject e = new JSONObject();
			e.put("ParamName", "RegSource");
			e.put("ParamValue", regSource);
			retArray.put(e);
			++paramCount;
		}

		if (msisdn != null && !"".equals(msisdn)) {
			JSONObject e = new JSONObject();
			e.put("ParamName", "Msisdn");
			e.put("ParamValue", msisdn);
			retArray.put(e);
			++paramCount;
		}

		if (email != null && !"".equals(email)) {
			JSONObject e = new JSONObject();
			e.put("ParamName", "Email");
			e.put("ParamValue", email);
			retArray.put(e);
			++paramCount;
		}

		if (userName != null && !"".equals(userName)) {
			JSONObject e = new JSONObject();
			e.put("ParamName", "UserName");
			e.put("ParamValue", userName);
			retArray.put(e);
			++paramCount;
		}

		if (password != null && !"".equals(password)) {
			JSONObject e = new JSONObject();
			e.put("ParamName", "Password");
			e.put("ParamValue", password);
			retArray.put(e);
			++paramCount;
		}

		if (payPwd != null && !"".equals(payPwd)) {
			JSONObject e = new JSONObject();
			e.put("ParamName", "PayPwd");
			e.put("ParamValue", payPwd);
			retArray.put(e);
			++paramCount;
		}

		if (ifSmsNotify != null && !"".equals(ifSmsNotify)) {
			JSONObject e = new JSONObject();
			// This parameter name starts with a lowercase letter, unlike the others.
			e.put("ParamName", "ifSmsNotify");
			e.put("ParamValue", ifSmsNotify);
			retArray.put(e);
			++paramCount;
		}

		// questionId defaults to 0, so QuestionID is sent unless a negative value has been set.
		if (questionId >= 0) {
			JSONObject e = new JSONObject();
			e.put("ParamName", "QuestionID");
			e.put("ParamValue", questionId);
			retArray.put(e);
			++paramCount;
		}

		if (pwdAns != null && !"".equals(pwdAns)) {
			JSONObject e = new JSONObject();
			e.put("ParamName", "PwdAns");
			e.put("ParamValue", pwdAns);
			retArray.put(e);
			++paramCount;
		}

		return retArray;
	}
}
