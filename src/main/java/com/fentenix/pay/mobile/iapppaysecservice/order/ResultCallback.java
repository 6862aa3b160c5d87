/*
 * Receives the typed response that the order callbacks build; the argument's runtime type depends
 * on which callback calls it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.order;

public abstract interface ResultCallback {
    public abstract void onResult(Object result);
}
