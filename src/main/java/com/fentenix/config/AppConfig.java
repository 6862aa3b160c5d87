package com.fentenix.config;

/**
 * SDK 配置：直连失败时是否改走接入点代理（关闭）.
 */
public final class AppConfig {

	public static final Proxy proxy = new Proxy();

	public static final class Proxy {
		private boolean enabled = false;

		public boolean isEnabled() {
			return enabled;
		}
	}
}
