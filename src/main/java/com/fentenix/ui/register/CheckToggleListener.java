/*
 * Flips the builder's checkbox on each click, since a CheckedTextView does not toggle itself when
 * tapped.
 */
package com.fentenix.ui.register;

import android.view.View;

final class CheckToggleListener implements View.OnClickListener {

    final DialogBuilder.AlertDialogBuilder builder;

    CheckToggleListener(DialogBuilder.AlertDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.checkBox.toggle();
    }

}
