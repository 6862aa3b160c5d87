package com.fentenix.oneclickpay;

/** 一键支付的结果：成功、失败(错误码、原因)、取消 */
public interface IPayCallBack {
	void paysucess();

	void payfailed(int errorcode, String reason);

	void paycancel();
}
