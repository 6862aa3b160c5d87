/*
 * Routes the result of a card payment according to `host.isCharge`. In the charge branch, success
 * logs an event, shows a toast, and either opens account registration or finishes the flow. Code
 * 1004 finishes quietly, and any other code shows a failure toast. Outside that branch, results go
 * to `PayController`'s `payPluginCallback` (`onSuccess`, `onFail`, `onError`) or end through
 * `exit`, with failures logged under the event picked by `payMode`.
 */
package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.ui.util.DensityUtil;

import java.util.HashMap;

final class PaymentResultCallback implements PayResultCallback {
    final CardPayView host;

    PaymentResultCallback(CardPayView host) {
        this.host = host;

    }

    @Override
    public final void onPayResult(int responseCode, String orderId, int payType) {

        // Always reassigned from the stored setting before it is read.
        boolean mustRegister = true;
        if (this.host.isCharge) {
            if (responseCode == 1001) {
                if (host.payMode == 2) {
                    Analytics.onEvent("22608", null);
                } else {
                    Analytics.onEvent("22708", null);
                }

                Toast.makeText(host.context, "充值成功", Toast.LENGTH_SHORT).show();
                DensityUtil.hideKeyboard(this.host.context);

                // Registration is offered only when the balance is positive and the account is
                // inactive; `RegistrationCallback` finishes the flow afterwards on codes 0 or 2.
                if ((IpayAccountApi.getInstance().mBalance > 0) && !IpayAccountApi.getInstance().mIsActive) {

                    String mustLeadReg = new KeyHolder(this.host.context).getString("is_must_lead_reg", "true");
                    // A missing setting defaults to "true" and the match ignores case, so "TRUE"
                    // also counts; the same flag fills both `RegisterUI` flags.
                    if (mustLeadReg.equalsIgnoreCase("true")) {
                        mustRegister = true;
                    } else {
                        mustRegister = false;
                    }
                    Logger2.debug("cancabel:" + mustRegister);

                    IpayAccountApi.getInstance().RegisterUI(
                            this.host.context,
                            new RegistrationCallback(this),
                            mustRegister,
                            mustRegister);

                } else {
                    PayController.getInstance().finish();
                }
            } else if (responseCode == 1004) {
                DensityUtil.hideKeyboard(this.host.context);
                PayController.getInstance().finish();

            } else {
                // Every other code in this branch is logged with the fixed value 10032 rather than
                // the received code, and nothing finishes the screen.
                HashMap<String, String> map = new HashMap<String, String>();
                if (host.payMode == 2) {
                    map.put("error_MobileCardPayFail", "10032");
                    Analytics.onEvent("22609", map);
                } else {
                    map.put("error_GameCardPayFail", "10032");
                    Analytics.onEvent("22709", map);
                }
                Toast.makeText(host.context, "充值失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (responseCode == 1001) {
                if (host.payMode == 2) {
                    Analytics.onEvent("22608", null);
                } else {
                    Analytics.onEvent("22708", null);
                }

                // The mode of the successful payment is saved under `last_pety_type_key` before
                // success is reported.
                host.prefs.putInt("last_pety_type_key", host.payMode);

                PayController.getInstance().payPluginCallback.onSuccess();

            } else if (responseCode == 1004) {
                PayController.getInstance().payPluginCallback.onFail();
            } else if (responseCode == 1003) {
                PayController.getInstance().exit();
            } else if (responseCode == 10032) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (host.payMode == 2) {
                    map.put("error_MobileCardPayFail", "10032");
                    Analytics.onEvent("22609", map);
                } else {
                    map.put("error_GameCardPayFail", "10032");
                    Analytics.onEvent("22709", map);
                }

                PayController.getInstance().exit();
            } else {
                // Unmatched codes are logged with their own value, e.g. 2005 becomes "2005", then
                // reported through `onError`.
                HashMap<String, String> map = new HashMap<String, String>();
                if (host.payMode == 2) {
                    map.put("error_MobileCardPayFail", responseCode + "");
                    Analytics.onEvent("22609", map);
                } else {
                    map.put("error_GameCardPayFail", responseCode + "");
                    Analytics.onEvent("22709", map);
                }
                PayController.getInstance().payPluginCallback.onError();
            }
        }
    }
}
