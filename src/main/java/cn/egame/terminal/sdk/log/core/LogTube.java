package cn.egame.terminal.sdk.log.core;

import cn.egame.terminal.net.FastTube;
import cn.egame.terminal.net.core.EgameTube;
import cn.egame.terminal.net.core.TubeConfig;
import cn.egame.terminal.net.core.TubeOptions;
import cn.egame.terminal.net.listener.StringTubeListener;

import java.util.HashMap;

public class LogTube {

	private static EgameTube mTube = null;
	private static HashMap<String, String> sHeaders = new HashMap<String, String>();
	// HTTP method 0 = GET
	private static TubeOptions sOptGet = new TubeOptions.Builder()
			.setHttpMethod(0).setReconnectionTimes(0)
			.setConnectionTimeOut(10 * 1000).create();
	// HTTP method 1 = POST
	private static TubeOptions sOptPost = new TubeOptions.Builder()
			.setHttpMethod(1).setReconnectionTimes(0)
			.setConnectionTimeOut(10 * 1000).create();

	public static boolean isUseInternalTube = true;

	public static EgameTube getTube() {
		if (mTube == null) {
			mTube = new EgameTube();
			TubeConfig config = new TubeConfig.Builder().setDebugable(true)
					.setDefaultOptions(sOptGet).setCommonHeaders(sHeaders)
					.create();
			mTube.init(config);
		}
		return mTube;
	}

	public static void enableInternalTube() {
		isUseInternalTube = true;
	}

	public static void disableInternalTube() {
		isUseInternalTube = false;
	}

	public static void setCommonHeaders(HashMap<String, String> headers) {
		sHeaders.putAll(headers);
	}

	public static void fetchGet(String url, StringTubeListener<?> listener) {
		if (isUseInternalTube) {
			getTube().get(url, sOptGet, listener);
		} else {
			FastTube.getInstance().getString(url, listener);
		}
	}

	public static void fetchPost(String url, StringTubeListener<?> listener) {
		fetchPost(url, LogTube.sOptPost, listener);
	}

	public static void fetchPost(String url, TubeOptions opt,
			StringTubeListener<?> listener) {
		if (isUseInternalTube) {
			getTube().get(url, opt, listener);
		} else {
			FastTube.getInstance().getString(url, opt, listener);
		}
	}

	public static String fetchSync(String url, TubeOptions opt) {
		return isUseInternalTube ? getTube().connect(url, opt) : FastTube
				.getInstance().connectSync(url, opt);
	}
}
