/*
 * Starts a payment session. It checks connectivity, creates a fresh session key in the shared
 * AppConstants state, serializes a begin-session request around that key and posts it as JSON;
 * BeginSessionHandler finishes the work when the reply arrives. Failures before sending go to the
 * callback as -1 for no network or -3 for serialization problems. Every path returns true, so the
 * return value carries no outcome. The method is synchronized on the class, so two concurrent
 * begins cannot interleave their writes of sessionKey.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.http.HttpClient2;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.protocol.request.BeginSessionRequest;
import com.fentenix.fastpay.task.callback.PayCallback;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.OrderIdGenerator;
import com.fentenix.fastpay.util.StringUtil;

import org.json.JSONException;

public final class BeginSessionCommand
{
    public static synchronized boolean execute(Context context, String url, PayCallback callback)
    {
        if (!NetworkUtil.isNetworkAvailable(context))
        {
            Logger2.error("BegSessionCommand", "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
            new NetworkError("\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
            callback.onError(-1, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
            return true;
        }
        
            // The key is stored globally before the request is built. The handler later appends
            // the server's temporary key to it, and the signed commands use that combined value.
            AppConstants.sessionKey = OrderIdGenerator.generate();
            BeginSessionRequest request = new BeginSessionRequest(AppConstants.sessionKey);
            String json;
            try
            {
                json = request.toJson();
                if (StringUtil.isEmpty(json))
                {
                    Logger2.error("BegSessionCommand", "parse json error");
                    new ParseException2("parse json error");
                    callback.onError(-3, "parse json error");
                    return true;
                }
            }
            catch (JSONException e)
            {
                Logger2.error("BegSessionCommand", e.getMessage());
                new ParseException2(e.getMessage());
                callback.onError(-3, e.getMessage());
                return true;
            }
            catch (PayException e)
            {
                Logger2.error("BegSessionCommand", e.getMessage());
                new PayException(e.getMessage());
                callback.onError(-3, e.getMessage());
                return true;
            }
            Logger2.debug("BegSessionCommand", "req'data" + json);
            // The post is asynchronous. Success and failure arrive later on BeginSessionHandler,
            // after this method has already returned.
            HttpClient2.post(context, url, json, "application/json", new BeginSessionHandler(callback));
            return true;
    }
}
