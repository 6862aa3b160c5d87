package com.fentenix.fastpay.exception;

/**
 * 服务器返回错误，可重试
 */
public class RetryException extends PayException {

	public RetryException(String message) {
		super(message);
	}
}
