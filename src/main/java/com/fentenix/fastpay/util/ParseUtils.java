package com.fentenix.fastpay.util;

public final class ParseUtils {

	private static int lastMsgId = 0;

	/** 报文序号：每个报文递增 */
	public static synchronized int generateMsgId(String tokenId) {
		return ++lastMsgId;
	}
}
