/*
 * Receives the help-info list for the service center. On a zero return code it appends the entries
 * to the view's items and installs a new ServiceAdapter. Other codes are only logged.
 */
package com.fentenix.ui;

import com.fentenix.pay.mobile.iapppaysecservice.callback.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.HelpInfoResponse;

final class ServiceListCallback extends DialogCallback {
    final ServiceCenterView serviceCenter;

    ServiceListCallback(ServiceCenterView view) {
        serviceCenter = view;
    }

    @Override
    public final void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public final void onResult(BaseResponse result) {
        super.onResult(result);
        Logger2.log("onPostExeute...");
        if (result.getRetCode() == 0) {
            HelpInfoResponse info = (HelpInfoResponse) result;
            // addAll appends, so each successful result adds to whatever items already holds.
            serviceCenter.items.addAll(info.helpInfoList);
            Logger2.log("size:"+serviceCenter.items.size());
            // A new adapter is built with the view as its outer instance and set on the list
            // before notifyDataSetChanged.
            serviceCenter.adapter = serviceCenter.new ServiceAdapter();
            serviceCenter.listView.setAdapter(serviceCenter.adapter);
            serviceCenter.adapter.notifyDataSetChanged();
        }else{
            Logger2.log("fail:"+result.getRetCode());
        }
    }
}
