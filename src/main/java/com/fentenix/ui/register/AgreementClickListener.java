/*
 * Click handler that records an analytics event and opens an alert dialog showing the page's
 * agreement view, with a single neutral button that closes it.
 */
package com.fentenix.ui.register;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class AgreementClickListener implements View.OnClickListener {
    final AccountInputView page;

    AgreementClickListener(AccountInputView page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Analytics.onEvent("24112", null);

        new DialogBuilder.AlertDialogBuilder(page.context).setTitle("云付用户注册协议").setCustomView(page.getAgreementView())
                .setNeutralButton("确定", new AgreementDismissListener(this)).show();
    }
}
