/*
 * Stand-in for the game's own servers (part of stubs/server): the pay-credit check
 * (mobileservice.game-host.example:8088), the push query (activity.game-host.example), the caller's IP
 * (activity.portal.example) and the picture, text and Lua updates (updates.example). Answers come from the state
 * below, which tests and the start set.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class GameHost {

	/** Pay serials whose beans have been credited (a test's own call adds them). */
	public static final Set<String> credited = ConcurrentHashMap.newKeySet();
	public static final Map<String, Integer> creditChecks = new ConcurrentHashMap<>();
	/** The push answer for every user. */
	public static String pushFlag = "-1";
	public static String pushContent = "";
	public static int pushTime = 0;
	public static int queryTime = 1;
	public static final Map<String, Integer> pushQueries = new ConcurrentHashMap<>();
	/** The update files, by folder ("pic", "txt", "lua") and name; Lua files also have a version. */
	public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
	public static final Map<String, String> luaVersions = new LinkedHashMap<>();

	public static void reset() {
		credited.clear();
		creditChecks.clear();
		pushFlag = "-1";
		pushContent = "";
		pushTime = 0;
		queryTime = 1;
		pushQueries.clear();
		files.clear();
		luaVersions.clear();
	}

	/** A test's call: the beans of this pay serial have arrived. */
	public static void credit(String serial) {
		credited.add(serial);
	}

	static void register() {
		StandInServer.route("mobileservice.game-host.example", "/sms/checkreturn.aspx", ex -> {
			String number = StandInServer.params(ex).get("number");
			if (number == null || number.isEmpty()) {
				StandInServer.send(ex, 200, "参数错误");
				return;
			}
			creditChecks.merge(number, 1, Integer::sum);
			StandInServer.send(ex, 200, (credited.contains(number) ? "1" : "0") + "<br>" + number);
		});
		StandInServer.route("activity.game-host.example", "/ddz/web/ajaxdata/chkuserwinning.ashx", ex -> {
			String user = StandInServer.params(ex).get("userid");
			pushQueries.merge(String.valueOf(user), 1, Integer::sum);
			JSONObject answer = new JSONObject();
			try {
				answer.put("pushFlag", pushFlag).put("pushContent", pushContent).put("pushTime", pushTime).put("queryTime", queryTime);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			StandInServer.send(ex, 200, answer.toString());
		});
		StandInServer.route("activity.portal.example", "/ddz/web/ajaxdata/requestip.ashx",
				ex -> StandInServer.send(ex, 200, ex.getRemoteAddress().getAddress().getHostAddress()));
		StandInServer.route("updates.example", "/ddz/json/", ex -> {
			String folder = ex.getRequestURI().getPath().replaceAll(".*/", "").replace(".json", "");
			JSONObject list = new JSONObject();
			try {
				for (String key : files.keySet()) {
					if (key.startsWith(folder + "/")) {
						String name = key.substring(folder.length() + 1);
						list.put(name.replaceAll("\\..*", ""), name);
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			StandInServer.send(ex, 200, list.toString());
		});
		StandInServer.Route file = ex -> {
			String key = ex.getRequestURI().getPath().replaceFirst("^/ddz/", "");
			if (key.equals("lua/version.json")) {
				StandInServer.send(ex, 200, new JSONObject(luaVersions).toString().getBytes(StandardCharsets.UTF_8), "application/json");
				return;
			}
			byte[] bytes = files.get(key);
			if (bytes == null) {
				StandInServer.send(ex, 404, "not found");
				return;
			}
			StandInServer.send(ex, 200, bytes, "application/octet-stream");
		};
		StandInServer.route("updates.example", "/ddz/pic/", file);
		StandInServer.route("updates.example", "/ddz/txt/", file);
		StandInServer.route("updates.example", "/ddz/lua/", file);
	}
}
