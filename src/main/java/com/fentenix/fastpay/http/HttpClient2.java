package com.fentenix.fastpay.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

import java.nio.charset.Charset;

/** 异步POST报文(android-async-http)；应答回到发起请求的线程 */
public final class HttpClient2 {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void post(Context context, String url, String body, String contentType, JsonResponseHandler handler) {
		post(context, url, null, body, contentType, handler);
	}

	public static void post(Context context, String url, Header[] headers, String body, String contentType,
			JsonResponseHandler handler) {
		client.post(context, url, headers, new ByteArrayEntity(body.getBytes(Charset.forName("UTF-8"))), contentType, handler);
	}
}
