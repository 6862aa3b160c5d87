package com.fentenix.fastpay.task.oneclick.query;

/**
 * Receives the final outcome of result polling: a user cancel, a failure with a code, or success.
 */
public abstract interface PayStatusListener
{
  public abstract void onCancel();

  public abstract void onFailure(int code, String message);

  public abstract void onSuccess();
}
