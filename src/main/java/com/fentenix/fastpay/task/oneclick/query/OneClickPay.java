/*
 * Queries the result of a one-click payment for an order. It can ask once through pay, which
 * reports through a PayErrorListener, or poll through queryPayResult, which reports through a
 * PayStatusListener. The polling state lives here and is shared with the callback, the dialog
 * listeners and the handler. finished stops all further requests, retriesLeft counts the polls
 * that remain, and queryIntervalMs sets the delay between them.
 */
package com.fentenix.fastpay.task.oneclick.query;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.protocol.request.QueryPayResultRequest;
import com.fentenix.fastpay.task.callback.PayCallback;
import com.fentenix.fastpay.task.command.PayResultQuery;

public final class OneClickPay
{
    PayCallback callback;
    Context context;
    // set once a final result has been delivered; stops further polling
    boolean finished = false;
    Handler handler = new QueryHandler(this);
    PayStatusListener listener;
    int queryIntervalMs;
    QueryPayResultRequest request;
    volatile int retriesLeft;

  public OneClickPay(Activity activity, String orderId)
  {
    this.context = activity;
    this.request = new QueryPayResultRequest(orderId);
    // With 5000 ms between polls and 12 retries, one round waits about a minute before the user is
    // asked whether to keep querying.
    this.queryIntervalMs = 5000;
    this.retriesLeft = 12;
  }

  final void postRequest(QueryPayResultRequest queryRequest, PayCallback payCallback)
  {
    if (!this.finished)
      PayResultQuery.queryPayResult(this.context, "http://payment.example:9988/one_click_pay", queryRequest, payCallback);
  }

    public final void pay(PayErrorListener listener)
    {
        PayResultQuery.queryPayResult(this.context, "http://payment.example:9988/one_click_pay", this.request, new OneClickPayCallback(this, listener));
    }

    public final void queryPayResult(PayStatusListener statusListener)
    {
        Logger2.debug("QueryPayResult", "start query payResult");
        this.listener = statusListener;
        this.callback = new QueryPayResultCallback(this);
        postRequest(this.request, this.callback);
    }
}
