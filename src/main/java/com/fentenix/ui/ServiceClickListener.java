/*
 * Handles taps on the service button by logging an analytics event and sending PayController a
 * message whose what is 8, with no object or arguments.
 */
package com.fentenix.ui;

import android.os.Message;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class ServiceClickListener implements View.OnClickListener
{

    ServiceClickListener(AccountView accountview)
    {
        view = accountview;
    }

    @Override
    public final void onClick(View view1)
    {
        Analytics.onEvent("24203", null);
        Message message = new Message();
        message.what = 8;
        PayController.getInstance().sendMessage(message);
    }

    final AccountView view;
}
