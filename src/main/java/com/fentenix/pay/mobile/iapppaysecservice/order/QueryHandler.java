/*
 * Runs payment result queries on the handler's thread for a PayResultQuery. Message 2 sends the
 * owner's current query request and callback through PayRequestManager, unless the owner has been
 * stopped. Other messages are ignored.
 */
package com.fentenix.pay.mobile.iapppaysecservice.order;

import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.PayRequestManager;

final class QueryHandler extends Handler {
    final PayResultQuery owner;

    QueryHandler(PayResultQuery owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (!owner.stopped)
                    PayRequestManager.getInstance().sendPayTransQueryRequest(owner.activity, owner.queryRequest, owner.queryCallback);
                break;
            default:
                break;
        }
    }
}
