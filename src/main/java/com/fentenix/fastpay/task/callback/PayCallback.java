package com.fentenix.fastpay.task.callback;

/** 一键支付命令的结果：成功时为对应的应答报文，失败时为错误码和说明 */
public interface PayCallback {

	void onError(int code, String message);

	void onResponse(Object response);
}
