/*
 * Maps a payment plugin's result code onto PayController. 1001 saves the account as last used and
 * reports success, 1004 reports cancel, and 1003 opens recharge. 10032 does nothing, and any other
 * code reports failure.
 */
package com.fentenix.ui;

import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.plat.MyApplication;

final class PayPluginCallback implements PayResultCallback{
    final PaymentHubView hub;
    final PayAccount payType;
    
    PayPluginCallback(PaymentHubView hub, PayAccount payType) {
        this.hub = hub;
        this.payType = payType;
    }
    
    @Override
    public final void onPayResult(int resultCode, String orderId, int resultPayType) {
        if (resultCode == 1001) {
            hub.prefs.putInt("last_pety_type_key", payType.payAccount);

            // For account type 15 paid without stored account info, sets a flag on MyApplication
            // before success is reported.
            if (payType.payAccount == 15 && !payType.hasAccountInfo()) {
                MyApplication.getInstance().isFastpaySuccesWithCardBinded = true;
            }

            PayController.getInstance().callback.onPaySuccess();
        } else if (resultCode == 1004) {
            PayController.getInstance().callback.onPayCancel();
        } else if (resultCode == 10032) {
            // 不做处理
        } else if (resultCode == 1003) {
            PayController.getInstance().showRecharge();
        } else {
            PayController.getInstance().callback.onPayFailed();
        }
    }
}
