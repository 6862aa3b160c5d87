/*
 * Handles the back action on the card screen. It logs an analytics event chosen by `payMode` (2 or
 * any other value), hides the soft keyboard, then finishes the flow through the `PayController`
 * singleton.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.ui.util.DensityUtil;

final class CardBackClickListener implements View.OnClickListener {
    final CardPayView host;

    CardBackClickListener(CardPayView host) {
        this.host = host;
    }

    public final void onClick(View v) {
        if (host.payMode == 2) {
            Analytics.onEvent("22611", null);
        } else {
            Analytics.onEvent("22711", null);
        }
        DensityUtil.hideKeyboard(host.context);
        PayController.getInstance().finish();
    }
}
