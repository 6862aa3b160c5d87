/*
 * Sends a JSON body by HTTP POST to a fixed gateway and wraps the reply in an HttpPackage. request
 * builds the target URL in one of two ways. It either uses the host that HostResolver returns for
 * the gateway, or it goes through a proxy and carries the real host in an x-online-host header. It
 * then calls postJson, parses the body as a BaseResponse and picks which kind of HttpPackage to
 * build. postJson keeps the HttpPost and HttpResponse in fields, so request reads the Body-Sign
 * header from that same response afterward, and calls on one instance must not overlap.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.text.TextUtils;
import android.util.Log;

import com.fentenix.net.HostResolver;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求包装类.
 */
public final class HttpConnectWrapper
{
    /**
     * Last reply that carried a Body-Sign header. It is null until the first such reply, and
     * request returns it again when the post or parsing inside its try block throws.
     */
    private HttpPackage lastPackage = null;

    private HttpClient httpClient = null;
    private HttpPost httpPost = null;
    /**
     * Written by postJson and read by request for the Body-Sign header, so it links the two calls.
     */
    private HttpResponse httpResponse = null;

    /**
     * Returns null when the gateway URI cannot be parsed or the reply body is null or empty, which
     * includes any non-200 status. It throws IllegalArgumentException for a URL lacking "://" or
     * not starting with http. Otherwise it returns a fresh package, or lastPackage if an exception
     * occurs during the post or parse.
     */
    public final HttpPackage request(String action, String content, Hashtable<String, String> headers,
            String proxyHost) throws IOException
    {
        URI webUri = null;
        try
        {
            webUri = new URI("http://gateway.example:9988/");
        } catch (URISyntaxException e)
        {
            e.printStackTrace();
            return null;
        }
        // 解析
        String host = HostResolver.getInstance().resolve(webUri.getHost());

        String baseUrl = null;
        String onlineHost = null;
        if (proxyHost == null)
        {
            if (host != null)
            {
                baseUrl = "http://" + host + ":" + webUri.getPort() + webUri.getPath();
            } else
            {
                baseUrl = "http://gateway.example:9988/";
            }
        } else
        {
            // Through a proxy, the request goes to the proxy host with the gateway path, and
            // onlineHost names the real target for the x-online-host header. That target is the
            // resolved host plus port, or the URI authority when resolution failed.
            baseUrl = "http://" + proxyHost + webUri.getPath();
            onlineHost = (host != null) ? (host + ":" + webUri.getPort()) : (webUri.getAuthority());
        }
        String serverUrl = baseUrl + action;
        Log.i("HttpConnectWrapper", serverUrl);
        // 进行请求
        String httpResponseBody = null;//
        if (serverUrl.indexOf("://") == -1)
            throw new IllegalArgumentException(serverUrl + " is not an right http url,no '://'");
        if (!serverUrl.startsWith("http"))
            throw new IllegalArgumentException(serverUrl + " is not an right http url,no \"http\"");
        try
        {
            // postJson wraps its failures in RuntimeException, which the catch below turns into
            // the lastPackage fallback.
            httpResponseBody = postJson(baseUrl + action, content, headers, onlineHost);
            if (TextUtils.isEmpty(httpResponseBody))
                return null;
            BaseResponse response                   = new BaseResponse();

            response.parseJson(httpResponseBody);

            // 此类响应不读取签名头
            if (response.commandId == 32768)
            {
                // Replies with command 32768 get a package with no sign, typed 32768, and are not
                // stored in lastPackage.
                HttpPackage tmpPackage = new HttpPackage(httpResponseBody);
                tmpPackage.setPackageType(32768);
                return tmpPackage;
            }
            else{
                // Takes the first Body-Sign header of the response that postJson kept. If that
                // header is absent, the array access throws and the catch falls back to
                // lastPackage.
                String httpHeadDigest = httpResponse.getHeaders("Body-Sign")[0].getValue();
                lastPackage = new HttpPackage(httpHeadDigest, httpResponseBody);

            }
        } catch (Exception e)
        {
            // 失败时返回上次的结果
            e.printStackTrace();
        }
        return lastPackage;
    }

    /**
     * Posts params as a UTF-8 JSON body with 30-second connect and read timeouts, using a new
     * DefaultHttpClient on each call. It returns the body text for status 200 and null for any
     * other status, and rethrows any failure wrapped in a RuntimeException.
     */
    private String postJson(String reqUrl, String params, Hashtable<String, String> header, String realHost)
    {
        httpPost = new HttpPost(reqUrl);//
        HttpParams httpParameters = new BasicHttpParams(); // 请求参数
        httpParameters.setParameter("charset", "UTF-8");
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000); // 设置连接超时
        HttpConnectionParams.setSoTimeout(httpParameters, 30000); // 设置请求超时 秒
        httpClient = new DefaultHttpClient(httpParameters);
        try
        {
            // Only the proxy path in request passes a non-empty realHost, so only proxied requests
            // carry this header.
            if (realHost != null && realHost.length() > 0)
                httpPost.addHeader("x-online-host", realHost);
            httpPost.addHeader("Content-Type", "application/json");
            httpPost.addHeader("charset", "UTF-8");
            StringEntity se = new StringEntity(params.toString(), "UTF-8");
            httpPost.setEntity(se);

            if (header != null)
            {
                for (Enumeration<String> e = header.keys(); e.hasMoreElements();)
                {
                    String key = e.nextElement();
                    String value = header.get(key);
                    httpPost.setHeader("Body-Sign", value);
                }
            }

            // Kept in the field so request can read the response headers after this method
            // returns.
            httpResponse = httpClient.execute(httpPost);

            if (httpResponse.getStatusLine().getStatusCode() == 200)
            {
                return EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return null;
    }
}
