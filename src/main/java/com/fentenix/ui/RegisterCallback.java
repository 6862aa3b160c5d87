/*
 * Receives the registration result started by RegisterClickListener and updates its AccountView
 * the same way LoginCallback does. Type 0 shows the account block filled from IpayAccountApi,
 * while type 2 and other types each show a toast.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;

import java.math.BigDecimal;

final class RegisterCallback implements IAccountCallback
{
    RegisterCallback(RegisterClickListener listener)
    {
        parent = listener;
    }

    @Override
    public final void onCallBack(int type, String msg)
    {
        if(type == 0)
        {
            parent.view.accountInfoLayout.setVisibility(View.VISIBLE);
            parent.view.registerLayout.setVisibility(View.GONE);
            parent.view.nameText.setText(AccountUtils.formatUserName(IpayAccountApi.getInstance().mUserName));
            // The balance is shown divided by 10, so a raw 125 displays as 12.5.
            parent.view.balanceText.setText((new BigDecimal(IpayAccountApi.getInstance().mBalance)).divide(new BigDecimal(10)).toString());
            parent.view.unitText.setText((new KeyHolder(parent.view.context)).getString("yingyongdou_unit", "\u5E01"));
        } else
        if(type == 2)
            Toast.makeText(parent.view.context, "\u53D6\u6D88\u767B\u5F55", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(parent.view.context, "\u767B\u5F55\u5931\u8D25", Toast.LENGTH_SHORT).show();
    }

    final RegisterClickListener parent;
}
