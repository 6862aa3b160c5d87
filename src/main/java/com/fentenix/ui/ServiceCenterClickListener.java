/*
 * Finishes the PayController singleton when the service-center control it is attached to is
 * clicked.
 */
package com.fentenix.ui;

import android.view.View;

final class ServiceCenterClickListener implements View.OnClickListener {
    final ServiceCenterView serviceCenter;
    ServiceCenterClickListener(ServiceCenterView view) {
        serviceCenter = view;
    }

    public final void onClick(View v) {
        PayController.getInstance().finish();
    }
}
