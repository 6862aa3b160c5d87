package com.fentenix.ui;

import android.view.KeyEvent;
import android.widget.TextView;

final class AmountEditorActionListener implements
        TextView.OnEditorActionListener {

    final ChargeView chargeView;
    AmountEditorActionListener(ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        if (actionId == 6) {
            chargeView.submitAmount();
            flag = true;
        }
        return flag;
    }
}
