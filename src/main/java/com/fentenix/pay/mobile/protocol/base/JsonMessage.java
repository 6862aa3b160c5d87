package com.fentenix.pay.mobile.protocol.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报文的 Body 部分.
 */
public interface JsonMessage {
	JSONObject buildBody() throws JSONException;
}
