/*
 * Handles the server's reply to a begin-session request and turns it into one callback call. Any
 * transport failure, whatever form the error body takes, is reported as -1 with a fixed message. A
 * body that cannot be parsed, or is badly formatted, gives -3. On retCode 0 the handler completes
 * the session state in AppConstants before calling onResponse, so that state is in place when
 * callers are notified. Any other retCode is passed through as the error code together with the
 * server's message.
 */
package com.fentenix.fastpay.task.command;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.RetryException;
import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.message.response.BegSessionMessageResponse;
import com.fentenix.fastpay.task.callback.PayCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class BeginSessionHandler extends JsonResponseHandler
{
  final PayCallback callback;

  BeginSessionHandler(PayCallback payCallback)
  {
    this.callback = payCallback;
  }

    @Override
    public final void onFailure(Throwable error, String content)
    {
        Logger2.error("BegSessionCommand", error.getMessage());
        super.onFailure(error, content);

        new NetworkError(error);
        this.callback.onError(-1, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
    }

    @Override
    public final void onFailure(Throwable error, JSONArray errorResponse)
    {
        Logger2.error("BegSessionCommand", error.getMessage());
        super.onFailure(error, errorResponse);

        new NetworkError(error);
        this.callback.onError(-1, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
    }

    @Override
    public final void onFailure(Throwable error, JSONObject errorResponse)
    {
        Logger2.error("BegSessionCommand", error.getMessage());
        super.onFailure(error, errorResponse);

        new NetworkError(error);
        this.callback.onError(-1, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
    }

    @Override
    public final void onSuccess(JSONObject jsonObject)
    {
        BegSessionMessageResponse response = new BegSessionMessageResponse();
        try
        {
            response.parseJson(jsonObject);
        }
        catch (Exception e)
        {
            Logger2.error("BegSessionCommand", e.getMessage());
            this.callback.onError(-3, e.getMessage());
            return;
        }
        Logger2.debug("BegSessionCommand", response.toString());
        int retcode = response.retCode;
        if (retcode == 0)
        {
            // Appends rather than replaces: with a locally generated key "K" and a tempKey "T",
            // sessionKey becomes "KT". If tempKey is null, Java string concatenation appends the
            // text "null".
            AppConstants.sessionKey += response.tempKey;
            AppConstants.sessionToken = response.tokenId;
            this.callback.onResponse(response);
            return;
        }
            new RetryException(response.errorMsg);
            // Nonzero server codes reach the callback unchanged, sharing the onError channel with
            // the local codes -1 and -3.
            this.callback.onError(retcode, response.errorMsg);
    }

    @Override
    public final void onFormatError()
    {
        Logger2.error("BegSessionCommand", "resp json format error!");

        new ParseException2("resp json format error!");
        this.callback.onError(-3, "resp json format error");
    }
}
