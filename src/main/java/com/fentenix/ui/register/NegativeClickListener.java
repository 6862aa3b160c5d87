/*
 * Relays a click on the negative button to the builder's negative listener with BUTTON_NEGATIVE,
 * doing nothing when none is set; the dialog is not dismissed.
 */
package com.fentenix.ui.register;

import android.app.Dialog;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    final DialogBuilder.AlertDialogBuilder builder;
    final DialogBuilder dialog;

    NegativeClickListener(DialogBuilder.AlertDialogBuilder builder, DialogBuilder dialogBuilder) {
        this.builder = builder;
        dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View v) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
        }
    }
}
