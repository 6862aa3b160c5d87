package com.fentenix.fastpay.util;

public final class ParseUtils {

	private static int lastMsgId = 0;

	/** 报文序号：每个报文递增，保持为正数 */
	public static synchronized int generateMsgId(String tokenId) {
		lastMsgId = lastMsgId == Integer.MAX_VALUE ? 1 : lastMsgId + 1;
		return lastMsgId;
	}
}
