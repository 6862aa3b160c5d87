/*
 * Neutral-button handler for the agreement dialog: pressing it just dismisses the dialog that
 * raised the click.
 */
package com.fentenix.ui.register;

import android.content.DialogInterface;

final class AgreementDismissListener implements DialogInterface.OnClickListener {
    final AgreementClickListener clickListener;

    AgreementDismissListener(AgreementClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
