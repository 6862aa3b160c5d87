/*
 * Receives a payment outcome as a result code, an order id and a balance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

public interface PayResultCallback
{

    public abstract void onPayResult(int result, String orderId, int balance);
}
