package com.fentenix.net;

/**
 * 服务器地址解析. 地址保持域名，由系统（hosts、DNS）解析.
 */
public final class HostResolver {

	private static final HostResolver instance = new HostResolver();

	public static HostResolver getInstance() {
		return instance;
	}

	public String resolve(String hostname) {
		return hostname;
	}
}
