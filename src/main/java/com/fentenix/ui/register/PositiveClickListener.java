/*
 * Relays a click on the positive button to the builder's positive listener with BUTTON_POSITIVE,
 * doing nothing when none is set; the dialog is not dismissed.
 */
package com.fentenix.ui.register;

import android.app.Dialog;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    final DialogBuilder.AlertDialogBuilder builder;
    final DialogBuilder dialog;

    PositiveClickListener(DialogBuilder.AlertDialogBuilder builder, DialogBuilder dialogBuilder) {
        this.builder = builder;
        dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View v) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
        }
    }
}
