package com.fentenix.fastpay.exception;

/**
 * 网络错误
 */
public class NetworkError extends PayException {

	public NetworkError(String message) {
		super(message);
	}

	public NetworkError(Throwable cause) {
		super(cause);
	}
}
