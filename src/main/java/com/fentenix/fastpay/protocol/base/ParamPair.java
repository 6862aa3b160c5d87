/*
 * Holds one named parameter. toJson turns it into a single-key object such as
 * {"SmsCheckCode":"123456"}, or an empty object when paramName is null or empty. toString formats
 * both parts for debugging.
 */
package com.fentenix.fastpay.protocol.base;

import com.fentenix.fastpay.util.StringUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParamPair implements Serializable{

	public String paramName;
	public String paramValue;

	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (!StringUtil.isEmpty(paramName)) {
			json.put(paramName, paramValue);
		}
		return json;
	}
	@Override
	public final String toString() {
		return "ParamName:" + paramName + " ParamValue:" + paramValue;
	}
}
