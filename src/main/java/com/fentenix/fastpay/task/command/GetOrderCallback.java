/*
 * Handles the HTTP reply to a get-order request posted by GetOrderTask and reports one outcome to
 * the wrapped PayCallback. Network failures give -1 and unreadable JSON gives -3. A reply counts
 * only if its Body-Sign header equals, ignoring case, DesProxy.sign over the raw body text plus
 * AppConstants.sessionKey. A missing header or signature gives -3 and a mismatch gives -4. A
 * verified body is parsed into GetOrderMessageResponse. It then needs both retCode 0 and status
 * "W" to reach onResponse.
 */
package com.fentenix.fastpay.task.command;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.CommandException;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.RetryException;
import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.callback.PayCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class GetOrderCallback extends JsonResponseHandler {
	/**
	 * Receives each outcome of this handler; assigned once by the constructor.
	 */
	final PayCallback callback;

	GetOrderCallback(PayCallback payCallback) {
		this.callback = payCallback;
	}

	@Override
	public final void onFailure(Throwable error, String errorResponse) {
		super.onFailure(error, errorResponse);
		new NetworkError(error);
		this.callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public final void onFailure(Throwable error, JSONArray errorResponse) {
		super.onFailure(error, errorResponse);
		new NetworkError(error);
		callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public final void onFailure(Throwable error, JSONObject errorResponse) {
		super.onFailure(error, errorResponse);
		new NetworkError(error);
		this.callback.onError(-1, "网络连接失败，请检查网络！");
	}

	@Override
	public final void onFormatError() {
		new ParseException2(
				"resp json format error!");
		this.callback.onError(-3, "resp json format error");
	}

    @Override
    public final void onSuccess(Header[] headers, JSONObject response, String content) {

        // Both a JSON object and at least one header are required, since the signature is read
        // from the headers before parsing.
        if ((response == null) || (headers == null) || (headers.length == 0)) {
            new ParseException2("response error");
            this.callback.onError(-3, "response error");
            return;
        }

        String headerSign = null;
        // Header names are matched ignoring case, and the loop stops at the first Body-Sign, so
        // later duplicates are ignored.
        for (Header header : headers) {
            if ("Body-Sign".equalsIgnoreCase(header.getName())) {
                headerSign = header.getValue();
                break;
            }
        }
        if (StringUtil.isEmpty(headerSign)) {
            new ParseException2("response error");
            this.callback.onError(-3, "response error");
            return;
        }

        String sign = null;
        try {
            // Signing covers the raw content string, not the parsed JSON. An exception here leaves
            // sign null, which the following check turns into -3.
            sign = DesProxy.sign(content + AppConstants.sessionKey);
        } catch (Exception e) {
        }
        if (StringUtil.isEmpty(sign)) {
            new ParseException2("response error");
            this.callback.onError(-3, "response error");
            return;
        }

        // Comparison ignores case, so "AB12" and "ab12" match; any other mismatch is -4.
        if (!headerSign.equalsIgnoreCase(sign)) {
            new ParseException2("response sign error");
            this.callback.onError(-4, "response sign error");
            return;
        }

        GetOrderMessageResponse orderMessageResponse = new GetOrderMessageResponse();
        try {
            // A parse failure forwards the exception's own message with -3.
            orderMessageResponse.parseJson(response);
        } catch (Exception e) {
            this.callback.onError(-3, e.getMessage());
            return;
        }

        Logger2.debug("GetOrderCommand", orderMessageResponse.toString());

        int retCode = orderMessageResponse.retCode;
        if (retCode == 0) {
            // Even with retCode 0, the order must be in status "W"; any other status, null
            // included, gives error code 2. Examples: retCode 0 with "W" reaches onResponse, and
            // retCode 0 with "S" gives onError(2, "command error"). A retCode of 7 gives
            // onError(7, errorMsg) whatever the status.
            if ("W".equals(orderMessageResponse.status)) {
                this.callback.onResponse(orderMessageResponse);
            } else {
                Logger2.error("GetOrderCommand", "command error.due to the getorder command field Status is not W.");
                new CommandException("command error");
                this.callback.onError(2, "command error");
            }
        } else {
            new RetryException(
                    orderMessageResponse.errorMsg);
            this.callback.onError(retCode, orderMessageResponse.errorMsg);
        }
    }
}
