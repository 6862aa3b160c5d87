/*
 * Maps a single payment-result query to one PayErrorListener call. Transport and protocol errors
 * are always reported with code -2, whatever the original code was, and get a fallback message
 * when none is given. Each status letter has its own code: W and F give -1, D gives 98, O gives 0,
 * and any other value gives -1. For F the server's error message is used when present. Even
 * success is delivered through onFailure, with code 0.
 */
package com.fentenix.fastpay.task.oneclick.query;

import android.text.TextUtils;

import com.fentenix.fastpay.message.response.QueryPayResultMessageResponse;
import com.fentenix.fastpay.task.callback.PayCallback;

final class OneClickPayCallback
  implements PayCallback
{
    final PayErrorListener listener;
    final OneClickPay owner;

    OneClickPayCallback(OneClickPay payTask, PayErrorListener errorListener)
    {
        super();
        this.owner = payTask;
        listener = errorListener;
    }

    @Override
    public final void onError(int code, String message)
    {
        if (TextUtils.isEmpty(message))
            message = "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01";
        listener.onFailure(-2, message);
    }

    @Override
    public final void onResponse(Object obj)
    {
        QueryPayResultMessageResponse queryPayResultMessageResponse;
        // The cast expects a QueryPayResultMessageResponse; any other type throws
        // ClassCastException here.
        queryPayResultMessageResponse = (QueryPayResultMessageResponse)obj;
        if ("W".equals(queryPayResultMessageResponse.status))
            listener.onFailure(-1, "\u8BA2\u5355\u72B6\u6001\u5F02\u5E38");
        
        else if ("D".equals(queryPayResultMessageResponse.status))
            listener.onFailure(98, "\u8BA2\u5355\u6B63\u5728\u5904\u7406\u4E2D");
        
        else if ("F".equals(queryPayResultMessageResponse.status))
        {
            String errorMessage = queryPayResultMessageResponse.errorMsg;
            if (TextUtils.isEmpty(errorMessage))
                errorMessage = "\u8BA2\u5355\u652F\u4ED8\u5931\u8D25";
            listener.onFailure(-1, errorMessage);
        }
        
        else if ("O".equals(queryPayResultMessageResponse.status))
            listener.onFailure(0, "\u8BA2\u5355\u652F\u4ED8\u6210\u529F");

        else
            listener.onFailure(-1, "\u652F\u4ED8\u5931\u8D25\uFF0C\u72B6\u6001\u672A\u5B9E\u73B0");
    }
}
