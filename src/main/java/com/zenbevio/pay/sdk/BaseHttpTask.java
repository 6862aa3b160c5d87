/*
 * Shared base for background HTTP tasks: it holds the server address, decoded from Base64 once at
 * class load, and converts response strings to JSON for subclasses.
 */
package com.zenbevio.pay.sdk;

import android.os.AsyncTask;

import com.zenbevio.pay.sdk.codec.Base64Codec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpTask extends AsyncTask{
	protected static final String serverUrl = new String(Base64Codec.decode("aHR0cHM6Ly95aW50b25nLmNvbS5jbi9zZWN1cmVfc2VydmVyLw=="));

	
	protected JSONObject parseResponse(String content){
		JSONObject result = null;
		try {
			// The sentinels ConnectTimeout and CONN_FAIL become fixed error objects with codes
			// 999997 and 999996 instead of being parsed.
			if("ConnectTimeout".equals(content)){
				result = new JSONObject("{'ret_code':'999997','ret_msg':'网络连接超时，请检查网络设置！'}");
			}else if("CONN_FAIL".equals(content)){
				result = new JSONObject("{'ret_code':'999996','ret_msg':'连接服务时发生未知错误，请稍后重试！'}");
			}else{
				result = new JSONObject(content);
			}
		} catch (JSONException e) {
			// malformed response: null is returned
		}
		return result;
	}
}
