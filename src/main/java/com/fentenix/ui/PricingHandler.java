/*
 * Handles the server's pricing response for a payment. On a zero return code it stores the
 * FeeInfoResponse in MyApplication and records the transaction id, wallet balance and decrypted
 * app keys. A non-empty transId then means the user must pay, so it saves an account record, may
 * show the confirmation and starts the pay. An empty transId means no payment: it shows a free-use
 * notice or finishes with 1001. Any other response shows a non-cancelable error dialog whose
 * button leads to onPricingFailed.
 */
package com.fentenix.ui;

import android.text.TextUtils;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.PayStrings;
import com.fentenix.pay.mobile.iapppaysecservice.callback.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.FeeInfoResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.register.DialogBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

final class PricingHandler extends DialogCallback {
    final PayController owner;
    /**
     * Set to true in the constructor. PricingFailClickListener checks it before reporting the
     * failure.
     */
    final boolean active;

    PricingHandler(PayController controller) {
        owner = controller;
        active = true;
    }

    /**
     * Returns the amount of the first non-null PayAccount whose code is 7. It returns 0 when the
     * list is null, empty or has no such entry. ChargeResultCallback later reads the result
     * through mBalance.
     */
    private static int getWalletBalance(FeeInfoResponse response) {
        int balance = 0;
        if (response.paytypeList != null && !response.paytypeList.isEmpty()) {
            Iterator iterator = response.paytypeList.iterator();
            while (true) {
                if (!iterator.hasNext())
                    break;
                PayAccount account = (PayAccount) iterator.next();
                if ((account == null) || (7 != account.payAccount))
                    continue;
                balance = account.amount;
                break;
            }
        }
        return balance;
    }

    @Override
    public final void onResult(BaseResponse response) {
        super.onResult(response);
        if ((response != null) && (response.getRetCode() == 0)) {
            Logger2.log("批价成功 ");
            // Stored globally because ChargeView.submitAmount later reads getSelectedFee from it.
            MyApplication.getInstance().mPricingMessageResponse = ((FeeInfoResponse) response);
            if (MyApplication.getInstance().mPricingMessageResponse.paytypeList != null)
                Logger2.log("pricing最初的支付渠道:"
                        + Arrays.toString(MyApplication.getInstance().mPricingMessageResponse.paytypeList.toArray(new PayAccount[0])));
            String transId = MyApplication.getInstance().mPricingMessageResponse.getTransId();
            MyApplication.getInstance().mTransID = transId;
            HashMap map = new HashMap();
            map.put("transid", transId);
            Analytics.onEvent("20000", map);
            // Overwritten on every successful pricing, including the branch with no payment.
            IpayAccountApi.getInstance().mBalance = getWalletBalance(MyApplication.getInstance().mPricingMessageResponse);
            // Both keys are decrypted with the same RANDOM_KEY from OpenIdManager.
            owner.appRespKey = DesProxy.decrypt(MyApplication.getInstance().mPricingMessageResponse.getAppRespKey(),
                    OpenIdManager.getInstance().getRANDOM_KEY());
            owner.appModKey = DesProxy.decrypt(MyApplication.getInstance().mPricingMessageResponse.getAppModKey(),
                    OpenIdManager.getInstance().getRANDOM_KEY());
            if (!TextUtils.isEmpty(transId)) {
                Logger2.log("批价成功需要用户支付操作,其transid=" + transId);
                // Reads feeInfoList.get(0), so this branch needs at least one fee entry.
                MyApplication.getInstance().mFeeType = MyApplication.getInstance().mPricingMessageResponse.feeInfoList
                        .get(0).feeType;
                // The record key joins the user id, AppId and WaresId with "|" as the separator.
                String recordKey = IpayAccountApi.getInstance().mUserID + "|" + MyApplication.getInstance().AppId + "|"
                        + MyApplication.getInstance().WaresId;
                owner.accountRecord.save(recordKey);
                // startPay follows whether or not the confirmation dialog is shown.
                if (owner.needUserPay)
                    PayController.showPayConfirm(owner);
                PayController.startPay(owner);
                return;
            }
            Logger2.log("批价成功不需要支付操作,其transid=" + transId);
            // On this branch the global transaction id is reset to empty.
            MyApplication.getInstance().mTransID = "";
            owner.feeType = MyApplication.getInstance().mPricingMessageResponse.getFeeType();
            // One more than the server's free-use count; for example, a count of 2 gives 3.
            int useCount = 1 + MyApplication.getInstance().mPricingMessageResponse.getFreeuseCount();
            String endTime = MyApplication.getInstance().mPricingMessageResponse.getEndTime();
            // A user whose id is already a key in accountRecord skips the notice.
            // PayConfirmClickListener writes that key.
            if (!owner.accountRecord.contains(IpayAccountApi.getInstance().mUserID + "")) {
                String notice = PayController.buildFreeUseNotice(owner.feeType, endTime, useCount);
                // An empty notice falls through to finishPay(1001). A shown notice returns without
                // finishing here.
                if (!AccountUtils.isEmpty(notice)) {
                    owner.showNotice(notice);
                    return;
                }
            }
            owner.finishPay(1001);
            return;
        }
        Logger2.log("批价失败 ");
        String message = null;
        if ((response != null) && (!TextUtils.isEmpty(response.errorMsg))) {
            message = response.errorMsg;
        } else {
            // PayStrings is initialised with the activity before the fallback network message is
            // read.
            PayStrings.init(owner.activity);
            message = PayStrings.get("pay_network_unconnent");
        }
        // The dialog is non-cancelable, so its only exit is the button handled by
        // PricingFailClickListener.
        new DialogBuilder.AlertDialogBuilder(owner.activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new PricingFailClickListener(this))
                .show();
    }
}
