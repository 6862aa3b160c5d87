/*
 * Click handler that records an analytics event and flips the agreement checkbox of the
 * AccountInputView it was built with.
 */
package com.fentenix.ui.register;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class AgreementCheckListener implements View.OnClickListener {
    final AccountInputView page;

    AgreementCheckListener(AccountInputView page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Analytics.onEvent("24112", null);
        page.protocolCheck.toggle();
    }
}
