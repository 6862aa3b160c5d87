/*
 * Closes the pay flow after account registration when the registration UI reports binding state 0
 * or 2. Any other state leaves the flow open, and the id argument is not read.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class AccountRegisterCallback implements IAccountCallback {
    final ChargeResultCallback resultCallback;

    AccountRegisterCallback(ChargeResultCallback resultCallback){
        this.resultCallback = resultCallback;
    }
    @Override
    public final void onCallBack(int bindingState, String id) {
        if(bindingState == 0 || bindingState == 2){
            resultCallback.chargeView.payController.finish();
        }
    }
}
