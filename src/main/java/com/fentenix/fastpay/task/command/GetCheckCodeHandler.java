/*
 * Checks and decodes the reply to a check-code request. The reply is accepted only when a
 * Body-Sign header matches a signature computed over the raw response text plus the current
 * session key, ignoring case. Missing headers or signatures give -3 and a mismatch gives -4. A
 * parsed response with retCode 0 goes to onResponse. Any other code is forwarded with the server's
 * message, or with a fixed fallback message when that one is empty. Session state in AppConstants
 * is read here but never changed.
 */
package com.fentenix.fastpay.task.command;

import android.text.TextUtils;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.RetryException;
import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.message.response.GetCheckCodeMessageResponse;
import com.fentenix.fastpay.task.callback.PayCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class GetCheckCodeHandler extends JsonResponseHandler
{
  final PayCallback callback;

  GetCheckCodeHandler(PayCallback payCallback)
  {
    this.callback = payCallback;
  }

  @Override
  public final void onFailure(Throwable error, String content)
  {
    super.onFailure(error, content);

    new NetworkError(error);
    this.callback.onError(-1, "网络连接失败，请检查网络！");
  }

  @Override
  public final void onFailure(Throwable error, JSONArray errorResponse)
  {
    super.onFailure(error, errorResponse);

    new NetworkError(error);
    this.callback.onError(-1, "网络连接失败，请检查网络！");
  }

  @Override
  public final void onFailure(Throwable error, JSONObject errorResponse)
  {
    super.onFailure(error, errorResponse);

    new NetworkError(error);
    this.callback.onError(-1, "网络连接失败，请检查网络！");
  }

  @Override
  public final void onSuccess(Header[] headers, JSONObject jsonObject, String content)
  {
    // Unlike the end-session handler, only missing headers are rejected here; jsonObject is not
    // checked for null.
    if ((headers == null) || (headers.length == 0))
    {
        new ParseException2("response error");
        this.callback.onError(-3, "response error");
        return;
    }
    String headerSign = null;
    for (Header header : headers)
    {
      if ("Body-Sign".equalsIgnoreCase(header.getName()))
      {
        headerSign = header.getValue();
        break;
      }
    }
    String localSign = null;
    try
    {
      // Signing runs even when no Body-Sign header was found. Both values are then tested
      // together, so either one missing gives the same -3 response error.
      localSign = DesProxy.sign(content + AppConstants.sessionKey);
    }
    catch (Exception e)
    {
      // a missing signature is rejected below
    }
    if (StringUtil.isEmpty(headerSign) || StringUtil.isEmpty(localSign))
    {
        new ParseException2("response error");
        this.callback.onError(-3, "response error");
        return;
    }
    if (!headerSign.equalsIgnoreCase(localSign))
    {
        new ParseException2("response sign error");
        this.callback.onError(-4, "response sign error");
        return;
    }
    GetCheckCodeMessageResponse response = new GetCheckCodeMessageResponse();
    try
    {
      response.parseJson(jsonObject);
    }
    catch (Exception e)
    {
        this.callback.onError(-3, e.getMessage());
        return;
    }
      Logger2.debug("GetCheckCodeCommand", response.toString());
      int ret = response.retCode;
      if (ret == 0)
      {
          this.callback.onResponse(response);
      }
      else
          {
              String errorMsg;
          // An empty or null server message is replaced by a fixed text, so on this path the
          // callback always gets a non-empty message.
          if (TextUtils.isEmpty(response.errorMsg))
          {
            errorMsg = "网络异常，请稍后重试";
          }
          else
          {
            errorMsg = response.errorMsg;
          }
            new RetryException(response.errorMsg);
            this.callback.onError(ret, errorMsg);
       }
  }

  @Override
  public final void onFormatError()
  {
    new ParseException2("resp json format error!");
    this.callback.onError(-3, "resp json format error");
  }
}
