/*
 * Forwards a list item click to the builder's item listener, passing the row position as the which
 * argument, and then always dismisses the dialog, even when no item listener was set.
 */
package com.fentenix.ui.register;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final DialogBuilder.AlertDialogBuilder builder;
    final DialogBuilder dialog;

    ItemClickListener(DialogBuilder.AlertDialogBuilder builder, DialogBuilder dialogBuilder) {
        this.builder = builder;
        dialog = dialogBuilder;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (builder.itemClickListener != null) {
            builder.itemClickListener.onClick(dialog, position);
        }
        dialog.dismiss();
    }
}
