/*
 * Sends a caller-built check-code request in the same way as the end-session command. It
 * serializes the request to JSON, signs the body plus the shared session key, posts it with a
 * Body-Sign header and hands the reply to GetCheckCodeHandler. Failures before sending are
 * reported as -1 for no network and -3 for serialization or signing errors. Every path returns
 * true.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.http.HttpClient2;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.protocol.request.GetCheckCodeRequest;
import com.fentenix.fastpay.task.callback.PayCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.fastpay.util.StringUtil;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public final class GetCheckCodeCommand
{
  /**
   * The request must be non-null: a null request throws NullPointerException at toJson, and
   * neither catch below handles it.
   */
  public static synchronized boolean execute(Context context, String url, GetCheckCodeRequest request, PayCallback callback)
  {
    if (!NetworkUtil.isNetworkAvailable(context))
    {
      new NetworkError("网络连接失败，请检查网络！");
      callback.onError(-1, "网络连接失败，请检查网络！");
      return true;
    }

    String json = null;
    try
    {
      json = request.toJson();
      if (StringUtil.isEmpty(json))
      {
        new ParseException2("parse json error");
        callback.onError(-3, "parse json error");
        return true;
      }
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

    Logger2.debug("GetCheckCodeCommand", "req'data" + json);
    Logger2.debug("GetCheckCodeCommand", "req'sessionkey=" + (AppConstants.sessionKey == null ? "null" : "***"));
    String headerSign = null;
    try{
      // If no session has begun, sessionKey is null and the signed text ends in "null".
      headerSign = DesProxy.sign(json + AppConstants.sessionKey);
    }
    catch (Exception e)
    {
      // a missing signature is rejected below
    }
    if (StringUtil.isEmpty(headerSign))
    {
        new ParseException2("parse json error");
        callback.onError(-3, "Body-Sign invalid");
        return true;
    }

    HttpClient2.post(context, url, new BasicHeader[] { new BasicHeader("Body-Sign", headerSign) }, json, "application/json", new GetCheckCodeHandler(callback));

    return true;
  }
}
