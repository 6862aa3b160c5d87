package com.fentenix.fastpay.exception;

/**
 * 命令结果异常
 */
public class CommandException extends PayException {

	public CommandException(String message) {
		super(message);
	}
}
