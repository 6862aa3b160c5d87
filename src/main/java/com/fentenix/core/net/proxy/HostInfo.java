package com.fentenix.core.net.proxy;

/**
 * 接入点代理的地址（没有代理时为 null）.
 */
public final class HostInfo {
	public static String proxyHost = System.getProperty("http.proxyHost");
}
