/*
 * Ends the current session. It builds an end-session request, signs its JSON body joined with the
 * shared session key, and posts it with the signature in a Body-Sign header; EndSessionHandler
 * then checks the reply and clears the session state. Failures before sending go to the callback
 * as -1 for no network or -3 for serialization or signing problems. Every path returns true. The
 * session key set by a begin-session is part of the signed text.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.http.HttpClient2;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.protocol.request.EndSessionRequest;
import com.fentenix.fastpay.task.callback.PayCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtil;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public final class EndSessionCommand
{
    public static synchronized boolean execute(Context context, String url, PayCallback callback)
    {
        if (!NetworkUtil.isNetworkAvailable(context))
        {
            new NetworkError("\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
            callback.onError(-1, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
            return true;
        }
        
            EndSessionRequest req = new EndSessionRequest();
            String json;
            try
            {
                json = req.toJson();
            }
            catch (JSONException e)
            {
                new ParseException2(e.getMessage());
                callback.onError(-3, e.getMessage());
                return true;
            }
            catch (PayException e)
            {
                new PayException(e.getMessage());
                callback.onError(-3, e.getMessage());
                return true;
            }
            if (StringUtil.isEmpty(json))
            {
                new ParseException2("parse json error");
                callback.onError(-3, "parse json error");
                return true;
            }
            Logger2.debug("EndSessionCommand", "req'data" + json);
            // The key is only logged as present or absent, never its value.
            Logger2.debug("EndSessionCommand", "req'sessionkey=" + (AppConstants.sessionKey == null ? "null" : "***"));
            String sign = null;
            try
            {
                // The signing input is the exact JSON string sent, followed by the key. With a
                // null key the text "null" is appended, so a signature is still computed.
                sign = DesProxy.sign(json + AppConstants.sessionKey);
            }
            catch (Exception e)
            {
                // a missing signature is rejected below
            }
            // Any signing exception leaves sign null, so a failure to sign is reported as -3 and
            // nothing is sent.
            if (StringUtil.isEmpty(sign))
            {
                new ParseException2("parse json error");
                callback.onError(-3, "Body-Sign invalid");
                return true;
            }
            HttpClient2.post(context, url, new BasicHeader[] { new BasicHeader("Body-Sign", sign) }, json, "application/json", new EndSessionHandler(callback));
            return true;
    }
}
