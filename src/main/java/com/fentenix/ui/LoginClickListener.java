/*
 * Login button handler: starts IpayAccountApi's login UI from AccountView's context, cast to
 * Activity, with a LoginCallback that updates the view on the result.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.view.View;

import com.fentenix.openid.IpayAccountApi;

final class LoginClickListener implements View.OnClickListener
{

    LoginClickListener(AccountView accountview)
    {
        view = accountview;
    }

    @Override
    public final void onClick(View view1)
    {
        IpayAccountApi.getInstance().loginUIInPayHub((Activity)view.context, new LoginCallback(this));
    }

    final AccountView view;
}
