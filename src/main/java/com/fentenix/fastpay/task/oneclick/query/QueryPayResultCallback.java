/*
 * Drives the polling loop for a payment result. Status D schedules another query after
 * queryIntervalMs while retriesLeft lasts. Once the retries run out, it shows a dialog that cannot
 * be dismissed without a choice: its buttons either restart the count or cancel. F, O, any other
 * status and any error all end polling in the same way: they remove the pending messages, set
 * finished and notify the listener.
 */
package com.fentenix.fastpay.task.oneclick.query;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.message.response.QueryPayResultMessageResponse;
import com.fentenix.fastpay.task.callback.PayCallback;

final class QueryPayResultCallback
  implements PayCallback
{
    final OneClickPay owner;

    QueryPayResultCallback(OneClickPay payTask)
    {
        super();
        this.owner = payTask;
    }

    @Override
    public final void onError(int code, String message)
    {
        this.owner.handler.removeMessages(2);
        this.owner.finished = true;
        this.owner.listener.onFailure(code, message);
    }

    @Override
    public final void onResponse(Object obj)
    {
        QueryPayResultMessageResponse queryPayResultMessageResponse = (QueryPayResultMessageResponse)obj;
        if ("D".equals(queryPayResultMessageResponse.status))
        {
            // When the count has run out, no message is scheduled, so polling resumes only if the
            // user picks retry. Starting from 12, the check passes 12 times, so the dialog appears
            // on the thirteenth D response.
            if (this.owner.retriesLeft<=0)
            {
                new AlertDialog.Builder(this.owner.context).setCancelable(false).setMessage("\u662F\u5426\u7EE7\u7EED\u67E5\u8BE2\u652F\u4ED8\u7ED3\u679C?").setNegativeButton("\u786E\u5B9A", new RetryQueryListener(this)).setNeutralButton("\u53D6\u6D88", new CancelQueryListener(this)).show();
                return;
            }
            this.owner.retriesLeft--;
            Logger2.debug("QueryPayResult", "requestCount ======= " + this.owner.retriesLeft);
            this.owner.handler.sendEmptyMessageDelayed(2, this.owner.queryIntervalMs);
            return;
        }

        if ("F".equals(queryPayResultMessageResponse.status))
        {
            this.owner.handler.removeMessages(2);
            this.owner.finished = true;
            String errorMessage = queryPayResultMessageResponse.errorMsg;
            if (TextUtils.isEmpty(errorMessage))
                errorMessage = "\u8BA2\u5355\u652F\u4ED8\u5931\u8D25";
            
            this.owner.listener.onFailure(-1, errorMessage);
            return;
        }
        if ("O".equals(queryPayResultMessageResponse.status))
        {
            this.owner.handler.removeMessages(2);
            this.owner.finished = true;
            this.owner.listener.onSuccess();
            return;
        }
        // Unknown statuses are treated as a failure with code -1 rather than as pending, so
        // polling never continues on an unexpected value.
        this.owner.handler.removeMessages(2);
        this.owner.finished = true;
        this.owner.listener.onFailure(-1, "\u652F\u4ED8\u5931\u8D25\uFF0C\u72B6\u6001\u672A\u5B9E\u73B0");
    }
}
