/*
 * Relays a click on the neutral button to the builder's neutral listener with BUTTON_NEUTRAL,
 * doing nothing when none is set; the dialog is not dismissed.
 */
package com.fentenix.ui.register;

import android.app.Dialog;
import android.view.View;

final class NeutralClickListener implements View.OnClickListener {
    final DialogBuilder.AlertDialogBuilder builder;
    final DialogBuilder dialog;

    NeutralClickListener(DialogBuilder.AlertDialogBuilder builder, DialogBuilder dialogBuilder) {
        this.builder = builder;
        dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View v) {
        if (builder.neutralListener != null) {
            builder.neutralListener.onClick(dialog, Dialog.BUTTON_NEUTRAL);
        }
    }
}
