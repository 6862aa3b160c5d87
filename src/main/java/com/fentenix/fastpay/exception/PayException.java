package com.fentenix.fastpay.exception;

import com.fentenix.fastpay.log.Logger2;

/**
 * 一键支付的异常。调用处多是构造后丢弃，所以构造时即记录日志。
 */
public class PayException extends Exception {

	public PayException(String message) {
		super(message);
		Logger2.error(this, message);
	}

	public PayException(Throwable cause) {
		super(cause);
		Logger2.error(this, String.valueOf(cause));
	}
}
