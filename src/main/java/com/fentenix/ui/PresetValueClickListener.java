/*
 * Forwards a preset amount button click to ChargeView.valueListener, passing the button's list
 * index and the Integer amount held in its tag.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.Button;

final class PresetValueClickListener implements View.OnClickListener {
    final ChargeView chargeView;
    final int presetIndex;
    final Button button;

    PresetValueClickListener(ChargeView chargeView,int presetIndex,Button button){
        this.chargeView = chargeView;
        this.presetIndex = presetIndex;
        this.button = button;
    }

    public final void onClick(View v) {
        // Only tagged buttons get this listener, so the cast and unboxing see a non-null Integer.
        chargeView.valueListener.onValueSelected(presetIndex, ((Integer)button.getTag()).intValue());
    }
}
