/*
 * Reacts to the payment plugin's result for a charge started by ChargeView.submitAmount. On 1001
 * it shows a success toast and may open account registration. On 1004 it hides the keyboard and
 * finishes the pay controller. Other codes do nothing.
 */
package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.fentenix.ui.util.DensityUtil;

final class ChargeResultCallback implements com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback{
    final ChargeView chargeView;
    ChargeResultCallback(ChargeView view) {
        chargeView = view;
    }


    public final void onPayResult(int statusCode, String orderId, int payAccount) {
        if (statusCode == 1001) {
            Toast.makeText(chargeView.context, "充值成功", Toast.LENGTH_SHORT).show();
            DensityUtil.hideKeyboard(chargeView.context);
            // Registration is offered only when the wallet balance set during pricing is above 0
            // and the account is not active. The is_must_lead_reg setting defaults to "true", is
            // compared case-insensitively and fills both boolean arguments.
            if(IpayAccountApi.getInstance().mBalance > 0 && !IpayAccountApi.getInstance().mIsActive){
                boolean needRegister = new KeyHolder(chargeView.context).getString(
                        "is_must_lead_reg", "true").equalsIgnoreCase("true");
                IpayAccountApi.getInstance().RegisterUI(chargeView.context, new AccountRegisterCallback( this ), needRegister, needRegister);
            }
        } else if (statusCode == 1004) {
            DensityUtil.hideKeyboard(chargeView.context);
            chargeView.payController.finish();
        }
    }
}
