package com.fentenix.fastpay.http;

import com.fentenix.fastpay.log.Logger2;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON应答的处理：应答是JSON对象时交给onSuccess(连同报文头和原文，供验签)，否则onFormatError；
 * 请求失败时按应答内容交给相应的onFailure。
 */
public class JsonResponseHandler extends TextHttpResponseHandler {

	public JsonResponseHandler() {
		super("UTF-8");
	}

	private static Object parse(String content) {
		try {
			return content == null ? null : new JSONTokener(content).nextValue();
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String content) {
		Object json = parse(content);
		if (json instanceof JSONObject) {
			onSuccess(headers, (JSONObject) json, content);
		} else {
			onFormatError();
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
		Object json = parse(content);
		if (json instanceof JSONObject) {
			onFailure(error, (JSONObject) json);
		} else if (json instanceof JSONArray) {
			onFailure(error, (JSONArray) json);
		} else {
			onFailure(error, content);
		}
	}

	public void onSuccess(Header[] headers, JSONObject response, String content) {
		onSuccess(response);
	}

	public void onSuccess(JSONObject response) {
	}

	public void onFailure(Throwable error, String content) {
		Logger2.error("JsonResponseHandler", "request failed: " + error);
	}

	public void onFailure(Throwable error, JSONObject errorResponse) {
		Logger2.error("JsonResponseHandler", "request failed: " + error);
	}

	public void onFailure(Throwable error, JSONArray errorResponse) {
		Logger2.error("JsonResponseHandler", "request failed: " + error);
	}

	/** 应答不是JSON对象 */
	public void onFormatError() {
		Logger2.error("JsonResponseHandler", "resp json format error");
	}
}
