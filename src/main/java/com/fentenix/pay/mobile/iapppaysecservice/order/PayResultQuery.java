/*
 * Polls the server for a payment result. The constructor reads the poll interval and the maximum
 * number of queries from KeyHolder settings. queryPayResult builds the query request and a
 * PayQueryHandler callback, then posts message 2 to a QueryHandler, which sends the request unless
 * stopped is set. remainingTimes starts at maxQueryTimes.
 */
package com.fentenix.pay.mobile.iapppaysecservice.order;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.callback.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.PayStrings;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.request.PayTransQueryRequest;

public class PayResultQuery {
    static final String tag = PayResultQuery.class.getSimpleName();
    volatile int remainingTimes;
    int maxQueryTimes = 3;// 最多查询次数
    public static boolean isQuerying = false;
    int delayMillis;// 每两次查询的间隔
    Handler handler;
    PayTransQueryRequest queryRequest;
    DialogCallback queryCallback;
    Activity activity;

    public PayResultQuery(Activity activity) {
        // The no-argument Handler binds to the constructing thread's Looper, so the constructor
        // must run on a thread that has one, such as the main thread.
        this.handler = new QueryHandler(this);
        this.activity = activity;
        // Must be set before the settings reads below.
        paramStore = new KeyHolder(this.activity);

        // A missing setting gives the default "5", so delayMillis is 5000. The value 3 survives
        // only when the stored text does not parse.
        int queryPeriodSeconds = 3;

        try {
            queryPeriodSeconds = Integer.parseInt(paramStore.getString("query_pertime_period", "5"));
        } catch (Exception e) {
            Logger2.log("get param's delayMillions,  cause error=" + e.toString());
        }
        this.delayMillis = queryPeriodSeconds*1000;

        try {
            // A missing setting gives 3, and an unparsable one keeps the field's initial 3.
            this.maxQueryTimes = Integer.parseInt(paramStore.getString("query_max_times", "3"));
        } catch (Exception e) {
            Logger2.log("get param's requestMaxTimes cause error=" + e.toString());
        }
        this.remainingTimes = maxQueryTimes;
    }

    volatile boolean stopped = false;
    private KeyHolder paramStore;

    /**
     * 查询当前的支付结果
     */
    public final void queryPayResult(final boolean isCharge, String payTransId, final PayResultCallback callback) {
        Logger2.log("PayActivity", "queryPayResult()", "start query payResult");
        this.queryRequest = new PayTransQueryRequest(payTransId);
        String msg;
        if (isCharge) {
            msg = PayStrings.init(activity).getString("pay_querying_chargeresult");
        } else {
            msg = PayStrings.init(activity).getString("pay_querying_payresult");
        }
        this.queryCallback = new PayQueryHandler(this, activity, msg, callback, payTransId, isCharge);
        handler.sendEmptyMessage(2);
    }
}
