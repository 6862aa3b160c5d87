/*
 * Handles a click on one payment-method row built by PayTypeAdapter. When the adapter has a
 * listener, it stores the adapter's isCharge flag and the row's type code on the application
 * singleton. It then logs an analytics event chosen by that code and passes the row's PayAccount
 * to the listener.
 */
package com.fentenix.ui.paytype;

import android.view.View;

import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.plat.MyApplication;

final class PayTypeClickListener implements View.OnClickListener {
    final PayAccount cell;
    final PayTypeAdapter adapter;

    PayTypeClickListener(PayTypeAdapter adapter, PayAccount cell) {
        this.adapter = adapter;
        this.cell = cell;
    }

    public final void onClick(View v) {
        // With no listener set through setData, a click changes no state and logs nothing.
        if (this.adapter.listener != null) {
            MyApplication.getInstance().mIsCharge = this.adapter.isCharge;
            MyApplication.getInstance().mCurPayType = this.cell.payAccount;
            // Codes 1 and 20 share one event, as do 9 and 21; codes outside this switch log none
            // but still reach the listener.
            switch (this.cell.payAccount) {
                case 1:
                case 20:
                    Analytics.onEvent("22300", null);
                    break;
                case 2:
                    Analytics.onEvent("22600", null);
                    break;
                case 7:
                    Analytics.onEvent("22200", null);
                    break;
                case 8:
                    Analytics.onEvent("22700", null);
                    break;
                case 9:
                case 21:
                    Analytics.onEvent("22400", null);
                    break;
                case 15:
                    Analytics.onEvent("22500", null);
                    break;
                case 22:
                    Analytics.onEvent("22100", null);
                    break;
            }
            this.adapter.listener.onPayTypeSelected(this.cell);
        }
    }
}
