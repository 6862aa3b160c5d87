/*
 * Stand-in for the game's update server update.example:8088 (part of stubs/server): the version check that
 * landlord sends and the APK it names. The offer comes from the state below, which a test or the start sets.
 */
package standin;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class UpdateHost {

	/** First field of the reply: 1 when the server has an update answer. */
	public static String flag = "1";
	public static boolean force = false;
	public static int versionCode = 2;
	public static String versionName = "1.1";
	/** The tip, with literal "\n" for new lines and no spaces (the app splits the reply on them). */
	public static String tip = "发现新版本1.1\\n新增比赛场,修复若干问题";
	/** Whether the reply ends its fields with '#'. */
	public static boolean terminated = true;
	/** How many of the next APK downloads break off half-way. */
	public static int brokenDownloads = 0;
	public static byte[] apk = apk(64 * 1024);
	public static final AtomicInteger checks = new AtomicInteger();
	public static final AtomicInteger downloads = new AtomicInteger();

	public static void reset() {
		flag = "1";
		force = false;
		versionCode = 2;
		versionName = "1.1";
		terminated = true;
		brokenDownloads = 0;
		apk = apk(64 * 1024);
		checks.set(0);
		downloads.set(0);
	}

	static byte[] apk(int size) {
		byte[] bytes = new byte[size];
		Arrays.fill(bytes, (byte) 'A');
		return bytes;
	}

	static void register() {
		StandInServer.route("update.example", "/mobileversion/default1306.aspx", ex -> {
			String reply = flag + "|" + (force ? 1 : 0) + "|" + versionCode + "|" + versionName
					+ "|http://update.example:8088/apk/landlord_" + versionName + ".apk|" + tip + (terminated ? "#" : "");
			checks.incrementAndGet();
			StandInServer.send(ex, 200, reply);
		});
		StandInServer.route("update.example", "/apk/", ex -> {
			boolean probe = ex.getRequestHeaders().getFirst("Range") == null;
			boolean cut = !probe && brokenDownloads > 0;
			if (cut) {
				brokenDownloads--;
			}
			if (!probe) {
				downloads.incrementAndGet();
			}
			StandInServer.sendFile(ex, apk, cut);
		});
	}
}
