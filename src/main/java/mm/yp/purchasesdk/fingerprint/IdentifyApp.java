/*
 * Declares static native methods backed by the ypiap library, which the static block loads once
 * when the class initializes. An Exception caught during that load is logged through PayLog and
 * the class still initializes, so later native calls fail with UnsatisfiedLinkError.
 */
package mm.yp.purchasesdk.fingerprint;

import cn.egame.terminal.apay.PayLog;

public class IdentifyApp {
	static {
		try {
			System.loadLibrary("ypiap");
		} catch (Exception e) {
			PayLog.error("IdentifyApp", "loadLibrary faile" + e.getMessage());
		}
	}

	public static native int checkdexso(String appContext, String crckStr,
			String dexStr);

	public static native boolean init(Object appcontext, String sign);

	public static native int getLastError();

	public static native String generateTransactionID(String cpId, String gameId,
			String consumeCode, String hRet, String appId, String ts,
			String channelIdString);

	public static native String md5(byte[] soStr);

	public static native String decryptPapaya(String papaya);

	public static native String SMSOrderContent(String paras1, String paras2,
			String paras3, String paras4, String paras5, String paras6,
			String paras7, String paras8, String paras9, String paras10);
}
