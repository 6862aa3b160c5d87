/*
 * Verifies and interprets the reply to an end-session request. A success reply is accepted only if
 * a Body-Sign header is present and matches a locally computed signature, ignoring case. That
 * local signature covers the raw response text plus the session key. Missing pieces give -3 and a
 * mismatch gives -4. Once the body parses, the session key, id and token in AppConstants are
 * cleared whatever the server's retCode is. Then retCode 0 goes to onResponse and any other code
 * to onError with the server message. Transport failures give -1 with a fixed message.
 */
package com.fentenix.fastpay.task.command;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.RetryException;
import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.message.response.EndSessionMessageResponse;
import com.fentenix.fastpay.task.callback.PayCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class EndSessionHandler extends JsonResponseHandler
{
    final PayCallback callback;

    EndSessionHandler(PayCallback payCallback)
    {
        super();
        this.callback = payCallback;
    }

    @Override
    public final void onFailure(Throwable error, String content)
    {
        super.onFailure(error, content);

        new NetworkError(error);
        this.callback.onError(-1, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
    }

    @Override
    public final void onFailure(Throwable error, JSONArray errorResponse)
    {
        super.onFailure(error, errorResponse);

        new NetworkError(error);
        this.callback.onError(-1, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
    }

    @Override
    public final void onFailure(Throwable error, JSONObject errorResponse)
    {
        super.onFailure(error, errorResponse);

        new NetworkError(error);
        this.callback.onError(-1, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
    }

    @Override
    public final void onSuccess(Header[] headers, JSONObject jsonObject, String content)
    {
        // A null body, or no headers at all, is rejected before any signature work, because the
        // checks below need both the header and the content.
        if ((jsonObject == null) || (headers == null) || (headers.length == 0))
        {
            new ParseException2("response error");
            this.callback.onError(-3, "response error");
            return;
        }

            int count = headers.length;

            String headerSign = null;
            // Only the first header named Body-Sign, in any letter case, is used; later duplicates
            // are ignored.
            for (int index = 0; index < count; index++)
            {
                Header header = headers[index];
                if ("Body-Sign".equalsIgnoreCase(header.getName()))
                {
                    headerSign = header.getValue();
                    break;
                }
            }
            if (StringUtil.isEmpty(headerSign))
            {
                new ParseException2("response error");
                this.callback.onError(-3, "response error");
                return;
            }

            // the body must be signed with the current session key
            String localSign = null;
            try
            {
                // The signature is computed over content, the raw response text, rather than over
                // the parsed JSONObject. The local value therefore matches only if the server
                // signed exactly this text together with the same session key.
                localSign = DesProxy.sign(content + AppConstants.sessionKey);
            }
            catch (Exception e)
            {
                // a missing signature is rejected below
            }
            if (StringUtil.isEmpty(localSign))
            {
                new ParseException2("response error");
                this.callback.onError(-3, "response error");
                return;
            }
            // The comparison ignores letter case in both values.
            if (!headerSign.equalsIgnoreCase(localSign))
            {
                new ParseException2("response sign error");
                this.callback.onError(-4, "response sign error");
                return;
            }

            EndSessionMessageResponse response = new EndSessionMessageResponse();
            try
            {
                response.parseJson(jsonObject);
            }
            catch (Exception e)
            {
                // A parse failure returns before the clearing below, so the session state survives
                // it.
                this.callback.onError(-3, e.getMessage());
                return;
            }
            Logger2.debug("EndSessionCommand", response.toString());
            // The clearing happens before retCode is checked, so even when the server reports an
            // error the local session state is gone afterwards.
            AppConstants.sessionKey = null;
            AppConstants.sessionId = null;
            AppConstants.sessionToken = null;
            int retCode = response.retCode;
            if (retCode == 0)
            {
                this.callback.onResponse(response);
                return;
            }
            new RetryException(response.errorMsg);
            this.callback.onError(retCode, response.errorMsg);
    }

    @Override
    public final void onFormatError()
    {
        new ParseException2("resp json format error!");
        this.callback.onError(-3, "resp json format error");
    }
}
