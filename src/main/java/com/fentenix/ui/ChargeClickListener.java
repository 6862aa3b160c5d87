/*
 * Charge button handler: logs an analytics event, switches AccountView to page 1 and then loads
 * the charge list, which may come from the cache or from a network request.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class ChargeClickListener implements View.OnClickListener
{

    ChargeClickListener(AccountView accountview)
    {
        view = accountview;
    }

    @Override
    public final void onClick(View view1)
    {
        Analytics.onEvent("24300", null);
        view.currentPage = 1;
        view.showPage(view.currentPage);
        view.loadChargeList();
    }

    final AccountView view;
}
