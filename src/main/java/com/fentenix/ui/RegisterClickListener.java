/*
 * Register button handler: opens IpayAccountApi's registration UI with AccountView's context and a
 * RegisterCallback that updates the view on the result.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.openid.IpayAccountApi;

final class RegisterClickListener implements View.OnClickListener
{
    RegisterClickListener(AccountView accountview)
    {
        view = accountview;
    }

    @Override
    public final void onClick(View view1)
    {
        IpayAccountApi.getInstance().RegisterUI(view.context, 
                new RegisterCallback(this), false, false);
    }

    final AccountView view;
}
