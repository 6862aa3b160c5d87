package com.fentenix.fastpay.task.oneclick.query;

/**
 * Receives the outcome of a one-click pay call, success included, as a code and a message.
 */
public abstract interface PayErrorListener
{
  public abstract void onFailure(int code, String message);
}
