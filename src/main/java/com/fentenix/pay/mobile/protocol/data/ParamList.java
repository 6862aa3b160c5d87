package com.fentenix.pay.mobile.protocol.data;

import com.fentenix.fastpay.protocol.base.ParamPair;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报文中的参数列表 ParamList[{ParamName,ParamValue}].
 */
public final class ParamList implements Serializable {

	private final ArrayList<ParamPair> params = new ArrayList<ParamPair>();

	public final void add(String name, String value) {
		ParamPair pair = new ParamPair();
		pair.paramName = name;
		pair.paramValue = value;
		params.add(pair);
	}

	public final int getParamCount() {
		return params.size();
	}

	public final JSONArray buildParamArray() throws JSONException {
		JSONArray array = new JSONArray();
		for (ParamPair pair : params) {
			JSONObject e = new JSONObject();
			e.put("ParamName", pair.paramName);
			e.put("ParamValue", pair.paramValue);
			array.put(e);
		}
		return array;
	}
}
