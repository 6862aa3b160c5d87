/*
 * Handles the reply to a payment-result query so that each failure or reply ends in one call on
 * the PayCallback: either onError with a code, or onResponse with the parsed message. A successful
 * reply is checked in a fixed order: headers are present, a Body-Sign header exists, the signature
 * is recomputed over the raw content with the shared key appended, the two signatures match, the
 * JSON parses, and finally retCode and status are examined. Codes used are -1 for network failure,
 * -3 for a malformed or unparsable reply, -4 for a signature mismatch, 2 for status W, and the
 * server's own retCode when it is non-zero.
 */
package com.fentenix.fastpay.task.command;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.CommandException;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.RetryException;
import com.fentenix.fastpay.http.JsonResponseHandler;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.message.response.QueryPayResultMessageResponse;
import com.fentenix.fastpay.task.callback.PayCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付结果查询应答的处理
 */
final class PayResultCallbackHandler extends JsonResponseHandler
{

    /**
     * Receives the single outcome of each reply; PayResultQuery supplies it when it posts the
     * request.
     */
    final PayCallback callback;

    PayResultCallbackHandler(PayCallback callback)
    {
        super();
        this.callback = callback;
    }

    /**
     * All three failure overloads behave alike: whatever shape the error body has, the caller sees
     * code -1 with a network message.
     */
    @Override
    public final void onFailure(Throwable error, JSONObject errorResponse)
    {
        // 调用超类JsonResponseHandler的处理
        super.onFailure(error, errorResponse);

        // 返回失败状态
        new NetworkError(error);
        callback.onError(-1, "网络连接失败，请检查网络！");
    }

    @Override
    public final void onFailure(Throwable error, JSONArray errorResponse)
    {
        // 调用超类JsonResponseHandler的处理
        super.onFailure(error, errorResponse);

        // 返回失败状态
        new NetworkError(error);
        callback.onError(-1, "网络连接失败，请检查网络！");
    }

    @Override
    public final void onFailure(Throwable error, String errorResponse)
    {
        // 调用超类JsonResponseHandler的处理
        super.onFailure(error, errorResponse);

        // 返回失败状态
        new NetworkError(error);
        callback.onError(-1, "网络连接失败，请检查网络！");

    }

    /**
     * Headers are required because the server's signature travels in a header, so a reply without
     * them cannot be verified and is reported as -3.
     */
    @Override
    public final void onSuccess(Header[] headers, JSONObject response, String content)
    {
        // 校验应答包是否正确
        if (response == null || headers == null || headers.length == 0)
        {
            new ParseException2("response error");
            callback.onError(-3, "应答包解析异常");
            return;
        }

        // 验签
        String headerSign = null;
        // Only the first header named Body-Sign, matched ignoring case, is used.
        for (Header header : headers)
        {
            if ("Body-Sign".equalsIgnoreCase(header.getName()))
            {
                headerSign = header.getValue();
                break;
            }
        }

        if (StringUtil.isEmpty(headerSign))
        {
            new ParseException2("response error");
            callback.onError(-3, "应答包解析异常");
            return;
        }

        String signMsg = null;
        try
        {
            // The signature is recomputed over the raw response text with AppConstants.SIGN_KEY
            // appended, the same recipe PayResultQuery uses for the request body; if signing
            // throws, signMsg stays null and the empty check below reports -3.
            signMsg = DesProxy.sign(content + AppConstants.SIGN_KEY);
        }
        catch (Exception e)
        {
            // 签名失败时由下面的空值检查处理
        }

        if (StringUtil.isEmpty(signMsg))
        {
            new ParseException2("response error");
            callback.onError(-3, "应答包解析异常");
            return;
        }

        // The comparison ignores case, and a mismatch gets its own code -4, distinct from the -3
        // used for malformed replies.
        if (!headerSign.equalsIgnoreCase(signMsg))
        {
            new ParseException2("response sign error");
            callback.onError(-4, "应答包解析异常");
            return;
        }
        // 解析应答报文
        QueryPayResultMessageResponse respMsg = new QueryPayResultMessageResponse();
        try
        {
            respMsg.parseJson(response);
        }
        catch (Exception e)
        {
            // A parse failure passes the exception message straight to the caller with code -3.
            callback.onError(-3, e.getMessage());
            return;
        }
        Logger2.debug("QueryPayResultCommand", respMsg.toString());

        // 结果处理
        // 只有在retCode=0时，才取查询结果(status)
        int retCode = respMsg.retCode;
        // status is read only when retCode is 0; any other retCode, for example 5, is forwarded
        // unchanged as the error code.
        if (retCode == 0)
        {
            // 根据应答中的状态判断是否支付成功
            if ("W".equals(respMsg.status))
            {
                // Status W is treated as an order error with code 2, and every other status,
                // including null, reaches onResponse for the caller to interpret.
                Logger2.error("QueryPayResultCommand", "command error.due to the querypayresult command field Status is W.");
                new CommandException("command error");
                callback.onError(2, "订单异常");
                return;
            }
            else
            {
                callback.onResponse(respMsg);
            }
        }
        else
        {
            new RetryException("订单异常,请重试");
            callback.onError(retCode, "订单异常,请重试");
        }

    }

    /**
     * Called when the body is not valid JSON, and reported like the other parse failures with -3.
     */
    @Override
    public void onFormatError()
    {
        new ParseException2("resp json format error!");
        callback.onError(-3, "应答包解析异常");

    }
}
