package com.fentenix.fastpay.exception;

/**
 * 报文解析错误
 */
public class ParseException2 extends PayException {

	public ParseException2(String message) {
		super(message);
	}
}
