/*
 * Stand-in for the game hall's servers (part of stubs/server): mhall.example, gamehall.example, gamelist.example and
 * intro.example on port 80, which the hall (jalvatra.gamehall) asks for its opening log, its game list (in pages),
 * its banner, the hall login, the upload of behaviour records, a game's intro and screenshots, the games' APKs and
 * the push messages, and the icon, banner and screenshot images those name. The answers come from the state below
 * (the server's game table, banners, accounts, push messages and the requests it has received).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class GameHallHost {

	static final String[] HOSTS = {"mhall.example", "gamehall.example", "gamelist.example", "intro.example"};
	static final String[] NAMES = {"欢乐麻将", "中国象棋", "血战到底", "掼蛋", "保皇", "升级", "跑得快", "五子棋", "围棋",
			"桥牌", "斗牛", "十三张", "炸金花"};

	/** A game of the server's table. */
	public static final class Game {
		public final String id;
		public final String name;
		public final String pkg;
		public boolean plugin;
		public int versionCode = 1;
		public int fileSize = 512 * 1024;
		/** How many screenshots the intro names. */
		public int shots = 3;

		public Game(String id, String name, String pkg) {
			this.id = id;
			this.name = name;
			this.pkg = pkg;
		}

		JSONObject json() throws Exception {
			return new JSONObject().put("gameid", id).put("gamename", name).put("packagename", pkg)
					.put("launchclassname", pkg + ".Main").put("versionname", "1." + versionCode)
					.put("versioncode", String.valueOf(versionCode)).put("isplugin", String.valueOf(plugin))
					.put("filesize", String.valueOf(fileSize)).put("iconurl", "http://mhall.example/icon/" + id + ".png")
					.put("introduction", name + ",好玩的棋牌游戏").put("onlinenum", String.valueOf(Integer.parseInt(id) * 7))
					.put("downloadapkurl", "http://mhall.example/apk/" + pkg + ".apk")
					.put("downloadcount", String.valueOf(1000 + Integer.parseInt(id)))
					.put("packagelastwritetime", "2013-06-01").put("cpcode", "");
		}
	}

	/** The game table, served in pages of the size the request asks for. */
	public static final List<Game> games = new CopyOnWriteArrayList<>();
	/** The banner: link each image opens. */
	public static final List<String> banners = new CopyOnWriteArrayList<>();
	/** Whether login.ashx accepts the device. */
	public static boolean loginOpen = true;
	/** Accounts the server has handed out, by IMSI. */
	public static final Map<String, Integer> accounts = new ConcurrentHashMap<>();
	/** The behaviour records received (the request's parameters), and the pages of the list asked for. */
	public static final List<Map<String, String>> records = new CopyOnWriteArrayList<>();
	public static final List<Integer> pagesAsked = new CopyOnWriteArrayList<>();
	public static final AtomicInteger opens = new AtomicInteger();
	/** A message of the push service: the next pull hands out the first one waiting, once. */
	public static final class Push {
		public final String title;
		public final String content;
		public final String pkg;

		public Push(String title, String content, String pkg) {
			this.title = title;
			this.content = content;
			this.pkg = pkg;
		}
	}

	public static final List<Push> pushes = new CopyOnWriteArrayList<>();
	/** The push pulls received (their parameters). */
	public static final List<Map<String, String>> pulls = new CopyOnWriteArrayList<>();
	/** How many of the next APK downloads break off half-way; the APKs sent in full. */
	public static int brokenDownloads = 0;
	public static final AtomicInteger downloads = new AtomicInteger();

	public static void reset() {
		games.clear();
		for (int i = 0; i < NAMES.length; i++) {
			Game game = new Game(String.valueOf(101 + i), NAMES[i], "com.hallgame.game" + (i + 1));
			game.plugin = i % 3 == 0;
			games.add(game);
		}
		banners.clear();
		banners.add("http://www.hall-site.example/act/1");
		banners.add("http://www.hall-site.example/act/2");
		loginOpen = true;
		accounts.clear();
		records.clear();
		pagesAsked.clear();
		opens.set(0);
		pushes.clear();
		pulls.clear();
		brokenDownloads = 0;
		downloads.set(0);
		StandInServer.chunked = false;
	}

	static {
		reset();
	}

	static void register() {
		for (String host : HOSTS) {
			StandInServer.route(host, "/ajax_data/checkopen.ashx", ex -> {
				opens.incrementAndGet();
				StandInServer.send(ex, 200, "1");
			});
			StandInServer.route(host, "/ajax_data/getgamelistv2.ashx", GameHallHost::gameList);
			StandInServer.route(host, "/ajax_data/gethallimage.ashx", GameHallHost::banner);
			StandInServer.route(host, "/ajax_data/login.ashx", GameHallHost::login);
			StandInServer.route(host, "/ajax_data/behaviorrecord.ashx", ex -> {
				records.add(StandInServer.params(ex));
				StandInServer.send(ex, 200, "1");
			});
			StandInServer.route(host, "/ajax_data/getgameintro.ashx", GameHallHost::intro);
			StandInServer.route(host, "/ajax_data/getpullmessage.ashx", GameHallHost::pull);
			StandInServer.route(host, "/apk/", GameHallHost::apk);
			StandInServer.route(host, "/icon/", ex -> StandInServer.send(ex, 200, png(48, 48, ex), "image/png"));
			StandInServer.route(host, "/banner/", ex -> StandInServer.send(ex, 200, png(480, 140, ex), "image/png"));
			StandInServer.route(host, "/shot/", ex -> StandInServer.send(ex, 200, png(300, 400, ex), "image/png"));
		}
	}

	static Game game(String id, String pkg) {
		for (Game game : games) {
			if (game.id.equals(id) || game.pkg.equals(pkg)) {
				return game;
			}
		}
		return null;
	}

	/** The game's intro and its screenshots' URLs; {} for a game the table does not hold. */
	static void intro(HttpExchange ex) throws IOException {
		Game game = game(StandInServer.params(ex).getOrDefault("gameid", ""), null);
		try {
			JSONObject reply = new JSONObject();
			if (game != null) {
				JSONArray images = new JSONArray();
				for (int i = 1; i <= game.shots; i++) {
					images.put(new JSONObject().put("imagename", "http://mhall.example/shot/" + game.id + "_" + i + ".png"));
				}
				reply.put("introduction", game.name + ":" + game.shots + "张截图,在线" + Integer.parseInt(game.id) * 7 + "人")
						.put("images", images);
			}
			StandInServer.send(ex, 200, reply.toString());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** The first waiting push message (taken off the list), or {} when none waits. */
	static void pull(HttpExchange ex) throws IOException {
		pulls.add(StandInServer.params(ex));
		Push push = pushes.isEmpty() ? null : pushes.remove(0);
		try {
			JSONObject reply = new JSONObject();
			if (push != null) {
				Game game = game("", push.pkg);
				reply.put("tick", push.title).put("notify", push.title).put("content", push.content)
						.put("messageid", String.valueOf(pulls.size())).put("gameid", game == null ? "0" : game.id)
						.put("packageName", push.pkg);
			}
			StandInServer.send(ex, 200, reply.toString());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** /apk/<package>.apk: the game's APK, fileSize bytes; 404 for a package the table does not hold. */
	static void apk(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().replaceAll(".*/", "").replaceAll("\\.apk$", "");
		Game game = game("", name);
		if (game == null) {
			StandInServer.send(ex, 404, "not found");
			return;
		}
		boolean cut = brokenDownloads > 0;
		if (cut) {
			brokenDownloads--;
		} else {
			downloads.incrementAndGet();
		}
		StandInServer.sendFile(ex, UpdateHost.apk(game.fileSize), cut);
	}

	/** One page (pageIndex from 1) of pagenum games; fewer on the last page, none past it. */
	static void gameList(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		int page = Integer.parseInt(p.getOrDefault("pageindex", "1"));
		int num = Integer.parseInt(p.getOrDefault("pagenum", "10"));
		pagesAsked.add(page);
		JSONArray arr = new JSONArray();
		try {
			for (int i = (page - 1) * num; i < Math.min(page * num, games.size()); i++) {
				arr.put(games.get(i).json());
			}
			StandInServer.send(ex, 200, new JSONObject().put("gameinfoarr", arr).toString());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	static void banner(HttpExchange ex) throws IOException {
		JSONArray arr = new JSONArray();
		try {
			for (int i = 0; i < banners.size(); i++) {
				arr.put(new JSONObject().put("imgname", "http://mhall.example/banner/" + (i + 1) + ".png")
						.put("imgurl", banners.get(i)));
			}
			StandInServer.send(ex, 200, new JSONObject().put("appimg", arr).toString());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** Device login: the account of the IMSI (a new one the first time), or result 0 when the server refuses. */
	static void login(HttpExchange ex) throws IOException {
		String imsi = StandInServer.params(ex).getOrDefault("imsi", "");
		try {
			JSONObject reply = new JSONObject().put("result", "0");
			if (loginOpen && !imsi.isEmpty()) {
				int id = accounts.computeIfAbsent(imsi, k -> 10001 + accounts.size());
				reply.put("result", "1").put("cguserid", String.valueOf(id)).put("cgaccount", "cg" + id)
						.put("cgpass", "pw" + id).put("iplayid", String.valueOf(id + 500000))
						.put("nickname", "玩家" + id).put("bean", "1000");
			}
			StandInServer.send(ex, 200, reply.toString());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	// one solid colour per image, its hue taken from the image's path
	static byte[] png(int w, int h, HttpExchange ex) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.getHSBColor((ex.getRequestURI().getPath().hashCode() & 0xffff) * 0.618034f % 1f, 0.5f, 0.9f));
		g.fillRect(0, 0, w, h);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
