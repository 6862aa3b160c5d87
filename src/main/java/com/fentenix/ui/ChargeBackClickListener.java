/*
 * Handles the charge screen's title-bar back button. It logs a leave event for the account type,
 * hides the keyboard and finishes the PayController singleton.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.ui.util.DensityUtil;

final class ChargeBackClickListener implements View.OnClickListener {
    final ChargeView chargeView;
    ChargeBackClickListener(ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    public final void onClick(View v) {
        // Types 1 and 20 share an event code, as do 9 and 21. A type not listed logs nothing but
        // still reaches the keyboard and finish steps below.
        switch (chargeView.payAccount.payAccount) {
            case 1: {
                // 统计
                Analytics.onEvent("22334", null);
                break;
            }
            case 9: {
                // 统计
                Analytics.onEvent("22434", null);
                break;
            }
            case 15: {
                // 统计
                Analytics.onEvent("22534", null);
                break;
            }
            case 20: {
                // 统计
                Analytics.onEvent("22334", null);
                break;
            }
            case 21: {
                // 统计
                Analytics.onEvent("22434", null);
                break;
            }
            case 22: {
                // 统计
                Analytics.onEvent("22134", null);
                break;
            }
        }
        DensityUtil.hideKeyboard(chargeView.context);
        PayController.getInstance().finish();
    }
}
