/*
 * Builds a get-items request, signs it and posts it to the given URL, with a GetItemsCallback
 * around the same PayCallback handling the reply. Failures before sending go straight to that
 * callback: -1 when no network is available, and -3 when the request cannot become non-empty JSON
 * or cannot be signed.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.http.HttpClient2;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.protocol.request.GetItemsRequest;
import com.fentenix.fastpay.task.callback.PayCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtil;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public final class GetItemsTask {
    /**
     * Synchronized on the class, so concurrent calls build, sign and dispatch one at a time. Every
     * path returns true, errors included, so results reach the caller only through the callback.
     */
    public static synchronized boolean getItems(Context context, String url, GetItemsRequest requestMessage, PayCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            new NetworkError("网络连接失败，请检查网络！");
            callback.onError(-1, "网络连接失败，请检查网络！");
        } else {
            String json;
            try {
				json = requestMessage.toJson();
            } catch (JSONException e) {
                new ParseException2(e.getMessage());
                callback.onError(-3, e.getMessage());
                return true;
            } catch (PayException payException) {
                new PayException(payException.getMessage());
                callback.onError(-3, payException.getMessage());
                return true;
            }
            // An empty body would give a signature over the session key alone, so it is refused
            // here.
            if (StringUtil.isEmpty(json)) {
                new ParseException2("parse json error");
                callback.onError(-3, "parse json error");
                return true;
            }

            Logger2.debug("GetItemsCommand", "req'data" + json);

            String sign = null;
            try {
                // The signed input is the exact JSON string sent as the body followed by
                // AppConstants.sessionKey. GetItemsCallback checks replies the same way.
                sign = DesProxy.sign(json + AppConstants.sessionKey);
            } catch (Exception e) {
                new ParseException2("parse json error");
                callback.onError(-3, "Body-Sign invalid");
                return true;
            }
            // An empty signature sends nothing and only reports -3; execution then falls through
            // to return true.
            if (StringUtil.isEmpty(sign)) {
                new ParseException2("parse json error");
                callback.onError(-3, "Body-Sign invalid");
            } else {
                // The signature travels in the Body-Sign header alongside the JSON body.
                BasicHeader basicHeader = new BasicHeader("Body-Sign", sign);
                HttpClient2.post(context, url, new BasicHeader[]{basicHeader}, json, "application/json",
                        new GetItemsCallback(callback));
            }
        }
        return true;
    }
}
