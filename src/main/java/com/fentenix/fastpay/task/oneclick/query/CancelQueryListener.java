/*
 * Handles the cancel button of the continue-querying dialog. It removes the pending poll, marks
 * the query finished so postRequest sends nothing more, and tells the status listener that the
 * user cancelled.
 */
package com.fentenix.fastpay.task.oneclick.query;

import android.content.DialogInterface;

final class CancelQueryListener
  implements DialogInterface.OnClickListener
{
    final QueryPayResultCallback owner;

    CancelQueryListener(QueryPayResultCallback queryCallback)
    {
        super();
        this.owner = queryCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.owner.owner.handler.removeMessages(2);
        this.owner.owner.finished = true;
        this.owner.owner.listener.onCancel();
    }
}
