/*
 * Builds and sends a signed payment-result query: it checks connectivity, serializes the request
 * to JSON, signs that JSON with the shared key appended, and posts it with the signature in a
 * Body-Sign header. Any failure before sending is reported at once through callback.onError, with
 * -1 for no network and -3 for a serialization or signing failure. The reply goes to
 * PayResultCallbackHandler, which reports to the same callback. The method returns true on every
 * path, so the outcome can only be seen through the callback.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.http.HttpClient2;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.protocol.request.QueryPayResultRequest;
import com.fentenix.fastpay.task.callback.PayCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtil;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 * 
 * 支付结果查询类
 * 
 * 查询支付结果
 * 
 */
public final class PayResultQuery
{

    /**
     * Synchronized on the class, so concurrent callers build and dispatch their requests one at a
     * time.
     */
    public static synchronized boolean queryPayResult(Context context, String queryPayResultUrl, QueryPayResultRequest sendMsg,
            PayCallback callback)
    {

        if (!NetworkUtil.isNetworkAvailable(context))
        {
            // 获取网络失败时
            new NetworkError("网络连接失败，请检查网络！");
            callback.onError(-1, "网络连接失败，请检查网络！");
            return true;
        }

        // Step 1. 请求报文转换为JSON
        String reqJson;
        try
        {
            reqJson = sendMsg.toJson();
        }
        catch (JSONException e)
        {
            new ParseException2(e.getMessage());
            // The JSON exception's message is handed to the caller with code -3.
            callback.onError(-3, e.getMessage());
            return true;
        }
        catch (PayException e)
        {
            new PayException(e.getMessage());
            callback.onError(-3, e.getMessage());
            return true;
        }

        // An empty JSON string is rejected just as an exception is, because it would leave no body
        // to sign.
        if (StringUtil.isEmpty(reqJson))
        {
            new ParseException2("parse json error");
            callback.onError(-3, "应答包解析异常");
            return true;
        }
        else
        {
            Logger2.debug("QueryPayResultCommand", sendMsg.toString());
        }
        // Step 2. 计算报文签名
        String signMsg;
        try
        {
            // The signature input is the JSON text followed by AppConstants.SIGN_KEY, and the
            // reply handler verifies replies with the same recipe.
            signMsg = DesProxy.sign(reqJson + AppConstants.SIGN_KEY);
        }
        catch (Exception e)
        {
            new ParseException2("parse json error");
            callback.onError(-3, "包体异常");
            return true;
        }

        if (StringUtil.isEmpty(signMsg))
        {
            new ParseException2("parse json error");
            callback.onError(-3, "包体异常");
            return true;
        }

        // This is the same header name the reply handler reads the server's signature from.
        Header[] headers = new BasicHeader[]
        { new BasicHeader("Body-Sign", signMsg) };
        HttpClient2.post(context, queryPayResultUrl, headers, reqJson, "application/json", new PayResultCallbackHandler(callback));
        return true;
    }
}
