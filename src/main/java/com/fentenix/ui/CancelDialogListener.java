/*
 * Cancel button of the lacking-balance dialog. It only dismisses, leaving the hub unchanged and
 * sending no message.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final PaymentHubView hub;
    
    CancelDialogListener(PaymentHubView hub) {
        this.hub = hub;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
