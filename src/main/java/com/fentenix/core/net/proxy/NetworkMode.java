package com.fentenix.core.net.proxy;

/**
 * 连接方式：未试过、直连、经代理（CMWAP 等接入点）.
 */
public enum NetworkMode {
	NeverTry, Direct, ViaProxy
}
