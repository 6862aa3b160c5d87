/*
 * Handles the retry button of the continue-querying dialog. It resets retriesLeft to a full 12
 * polls and sends message 2 at once, without the usual delay.
 */
package com.fentenix.fastpay.task.oneclick.query;

import android.content.DialogInterface;

final class RetryQueryListener
  implements DialogInterface.OnClickListener
{
    final QueryPayResultCallback owner;

    RetryQueryListener(QueryPayResultCallback queryCallback)
    {
        super();
        this.owner = queryCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.owner.owner.retriesLeft = 12;
        this.owner.owner.handler.sendEmptyMessage(2);
    }
}
