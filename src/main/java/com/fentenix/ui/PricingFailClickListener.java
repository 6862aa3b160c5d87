/*
 * Positive button of the pricing-failure dialog. It dismisses the dialog and, while the
 * PricingHandler is active, logs the failure and calls the PayController's onPricingFailed.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;

final class PricingFailClickListener implements
        DialogInterface.OnClickListener {
    final PricingHandler owner;
    PricingFailClickListener(PricingHandler pricingHandler) {
        owner = pricingHandler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (owner.active) {
            Logger2.log("PayActivity", "remotePricing()", "pricing fail");
            owner.owner.onPricingFailed();
        }
    }
}
