/*
 * Stand-in for the one-click bank pay server payment.example:9988/one_click_pay (part of stubs/server): the seven
 * commands of com.fentenix.fastpay in their envelope and crypto (RSA session start, 3DES bodies, MD5 Body-Sign), on
 * its own state: sessions, orders with their card, and the SMS code it "sends" (kept in the order for a test to read).
 * An order paid in stays processing ("D") until a test's own call (settle) marks it paid or failed.
 */
package standin;

import com.fentenix.fastpay.config.AppConstants;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PaymentHost {

	public static final String URL = "http://payment.example:9988/one_click_pay";

	/** The server's RSA private keys (PKCS#8), indexed by KeySeq; the client's DesProxy holds the public halves. */
	private static final String[] PRIVATE_KEYS = {
			"MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAIyDIiPeBbsgBVsmxfR6ywTBYbCX2yKLdWt1LkSvDCeLTiTnee+HZBBgJ/b721jN0OEh5iykwg3/nlaW94RGQ5nPjLdl5bq8IpQa8NY7NPw+latOk0GHFz/wB7gk7XjpsMj4+iiVBE4tTNV5kA3NQpmwRCKSwojQ28Owd8hi4oCjAgMBAAECgYAUkQMXveEX3R17lIbH/IsntIhweSGtgj0bD+lIS1jbluPGugzadvY6AWEIISAfdOycb0JKCYmP0/jgkrNC7KfrKwz5Qtj/pnlbVi3DVgvQLitSWeQIYkXR7HIiX/Xfc/sA0Jy+wFZ2pb/QdtARTEWfLTNWJiwIZtLPOfiUhCWTVQJBAI1xBlDt1l4LNC5RzRGN8+vBlGqMN396rav+W42sGegu7siWORAooAv2O1pmtLLXUFkSA8TPYVFJERUzHYHPe28CQQD+UW6bqqiPwa+m/afujIoDEqGNq3eMEdTAKJ4XwzHhlxMHxTcbJKTuQmhAsYt67FyuMl1R3IIKIQVX+xchjIQNAkAG3GOtC0xptWtrj8Y9wsABQJuda33Jrj68aBMy1RVQoO4uRrMv6HiS+/e3E+JSBoW8PFZ4doLG+Z9dguQ8hr77AkEAr/JswLvgJJ0OxkyFi2+l6BxSsu3nJnwLoeo3/h6oeveHTf/ucRP4G3LMJ73tztyJ/maP05voR9Oym7z2stpBXQJAfB23gSsFz3PLIpnku0pLROrbl/SeZnxLQEHs5iS4NwEeE+sPMSh+9GRl4dm3TsDJYfB4HD4mRfe8KXJlF/XHDg==",
			"MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAMiyLuOB9Br7DDAAmDWRQkBD/i4w1SNnkQiacr/LZyRoCD2fHzDiZLiwk9Yu9gK0QbjtquTnbBM6l7saV2ino3ZArcSKgeAVVKbYZ4141KbUvjRPX+Vb1ia9o9nv7Z+DO6gpnYRvnuWq5KftgEnvksavzmxS4WFu69eM2MvS0EEbAgMBAAECgYAsh4RpzDKqLduFZwxejk1BzxQ9kW4o/dirLQGa1nmbFU4GxiB4izLH273hfufsr6wJaQpK4aIUHiL+S5jrSo600GmaW+2C11Oifq+T+moC7hmt042rJ3qTfJIzotCPbVpwv9yiwvODltsJC8XRUu9Qc86NtiNEiPrjh/+iwLxZGQJBAO7naoGfNs9DbUxAq2p+VdaqyfVJLqdbdGEC/wy1uNvThzPn+aLVrvIJi8eivEPMMJyoDzh2M6nHBBRDgLUvxYUCQQDXDtHLeuYscWx96GhMGNmSuZyTdLtMIwpDUTjh6X/7FmcYJ/dcsAdN5GPFIE+0Uhol+EyBujuWAbrBSl6HJt4fAkAwLEvGrXMg4gjFCnlGNQlcCv5ETqhwqLlT4oXJa09GTGYD6m/lDM+FELW14LOzvBXFUQIYsYUDZBUHfQEUB/j9AkB7Ey4ZZ1JG6PqP6+uUcTxC7hqfgNSXtA3xjJAjKcBmb+G8P1MfJlZny2cVr3It3ja8uCcArxXeuUqpx+flLOc9AkBi+LtHPGe5QiJQtdqr6UWtItFjyKyCnG/C0KTPSs1LBJN7DguSTnoqYpPLrDY/F2wKy5DLLBMZJOP1nNrPkdXe" };

	/** The cards the bank side knows, by number prefix: bank, card type, bank code, the fields a payment gives. */
	private static final String[][] CARDS = {
			{"6225", "招商银行", "信用卡", "CMB", "CVV2,ValidDate,PhoneNum,SmsCheckCodeGet"},
			{"6217", "建设银行", "借记卡", "CCB", "UserName,IDCard,PhoneNum,SmsCheckCodeGet"}};
	/** An order's bound card: a card paid with before, which needs only its CVV2 and no SMS code. */
	static final String BOUND_CARD = "6225880012341234";

	public static final class Session {
		public String clientHalf;
		public String serverHalf;
		public String orderId;
		/** The new card number that GetItems named in this session. */
		public String cardNum;
	}

	public static final class Order {
		public String id;
		public String time;
		public String waresName;
		public int amount;
		/** BindID of the user's bound card, or null: the user pays with a new card number. */
		public String bindId;
		/** Paid in (Pay, or PayCheck with the right code): processing until settled. */
		public boolean submitted;
		/** "O" or "F" once a test settles the order, with the message of a failure. */
		public String result;
		public String failMsg;
		/** The SMS code last "sent" for this order, while one is awaited; and how many were sent. */
		public String smsCode;
		public int smsSent;

		public String status() {
			return !submitted ? "W" : result == null ? "D" : result;
		}
	}

	public static final Map<String, Session> sessions = new ConcurrentHashMap<>();
	public static final Map<String, Order> orders = new ConcurrentHashMap<>();
	/** Result queries received (command 3 signed with the sessionless key). */
	public static final AtomicInteger queries = new AtomicInteger();
	/** How many of the next replies carry a wrong Body-Sign, and how many are no JSON at all. */
	public static int badSigns = 0;
	public static int notJson = 0;

	private static final SecureRandom random = new SecureRandom();
	private static final AtomicInteger serial = new AtomicInteger();

	public static void reset() {
		sessions.clear();
		orders.clear();
		queries.set(0);
		badSigns = 0;
		notJson = 0;
	}

	/** A new unpaid order; with boundCard the user has a bound card to pay it with. */
	public static Order newOrder(String waresName, int amount, boolean boundCard) {
		Order order = new Order();
		order.id = "FP" + System.currentTimeMillis() + serial.incrementAndGet();
		order.time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		order.waresName = waresName;
		order.amount = amount;
		order.bindId = boundCard ? "BIND" + order.id : null;
		orders.put(order.id, order);
		return order;
	}

	/** The test's own call: the bank's answer for an order, paid or failed with the message. */
	public static void settle(String orderId, boolean paid, String message) {
		Order order = orders.get(orderId);
		order.failMsg = paid ? null : message;
		order.result = paid ? "O" : "F";
	}

	static void register() {
		StandInServer.route("payment.example", "/one_click_pay", PaymentHost::handle);
	}

	/** A command's error: the reply's RetCode and ErrorMsg. */
	private static final class Refused extends Exception {
		final int code;

		Refused(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String raw = new String(StandInServer.body(ex), StandardCharsets.UTF_8);
		String sign = ex.getRequestHeaders().getFirst("Body-Sign");
		JSONObject header = new JSONObject();
		String key = null;
		String body = null;
		try {
			JSONObject request = new JSONObject(raw);
			JSONObject reqHeader = request.getJSONObject("Header");
			int command = reqHeader.getInt("CommandID");
			header.put("CommandID", 32768 + command).put("MsgID", reqHeader.optInt("MsgID")).put("Version", 3);
			String cipher = request.optString("Body", null);
			if (command == 1) {
				body = begin(reqHeader, cipher, header);
			} else {
				Session session = sessions.get(reqHeader.optString("TokenID", ""));
				boolean query = command == 3 && sign != null && sign.equals(md5(raw + AppConstants.SIGN_KEY));
				key = query ? AppConstants.SIGN_KEY : session == null ? null : session.clientHalf + session.serverHalf;
				if (key == null) {
					throw new Refused(1001, "会话不存在或已结束");
				}
				header.put("TokenID", reqHeader.optString("TokenID", null));
				if (!query && (sign == null || !sign.equals(md5(raw + key)))) {
					throw new Refused(1002, "签名错误");
				}
				JSONObject in = cipher == null ? new JSONObject() : new JSONObject(des(Cipher.DECRYPT_MODE, cipher));
				JSONObject out = command(command, query ? null : session, in, header);
				body = out == null ? null : des(Cipher.ENCRYPT_MODE, out.toString());
			}
			header.put("RetCode", 0);
		} catch (Refused e) {
			put(header, "RetCode", e.code);
			put(header, "ErrorMsg", e.getMessage());
		} catch (Exception e) {
			put(header, "RetCode", 9999);
			put(header, "ErrorMsg", "报文错误: " + e.getMessage());
		}
		JSONObject reply = new JSONObject();
		put(reply, "Header", header);
		put(reply, "Body", body);
		String text = reply.toString();
		if (notJson > 0) {
			notJson--;
			text = "<html><body>502 Bad Gateway</body></html>";
		}
		if (key != null) {
			ex.getResponseHeaders().set("Body-Sign", badSigns > 0 ? md5(text + "wrong key") : md5(text + key));
			badSigns = Math.max(0, badSigns - 1);
		}
		StandInServer.send(ex, 200, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	/** Command 1: the client's half of the session key comes RSA-encrypted with public key [KeySeq]. */
	private static String begin(JSONObject reqHeader, String cipher, JSONObject header) throws Exception {
		int keySeq = reqHeader.getInt("KeySeq");
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, privateKey(keySeq));
		String clientHalf = new JSONObject(new String(rsa.doFinal(Base64.getDecoder().decode(cipher)),
				StandardCharsets.UTF_8)).getString("TempKey");
		Session session = new Session();
		session.clientHalf = clientHalf;
		session.serverHalf = String.format("%020d", random.nextLong() & Long.MAX_VALUE);
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, session);
		header.put("TokenID", token).put("KeySeq", keySeq);
		rsa.init(Cipher.ENCRYPT_MODE, privateKey(keySeq));
		byte[] reply = new JSONObject().put("TempKey", session.serverHalf).toString().getBytes(StandardCharsets.UTF_8);
		return Base64.getEncoder().encodeToString(rsa.doFinal(reply));
	}

	/** Commands 2 to 7 in a session (or 3 without one, session null): the reply's plain body, or null. */
	private static JSONObject command(int command, Session session, JSONObject in, JSONObject header) throws Exception {
		switch (command) {
			case 2: // end session
				sessions.values().remove(session);
				return null;
			case 3: // the order, or its payment result
				Order order = order(in.optString("OrderID"));
				if (session == null) {
					queries.incrementAndGet();
				} else {
					session.orderId = order.id;
				}
				if ("F".equals(order.status())) {
					header.put("ErrorMsg", order.failMsg);
				}
				return orderBody(order);
			case 4: // pay
				return pay(session, order(session.orderId), in);
			case 5: // the SMS code
				order = sessionOrder(session, in);
				JSONArray checks = in.optJSONArray("BankCard_CheckList");
				String code = checks == null ? "" : checks.getJSONObject(0).optString("SmsCheckCode");
				if (order.smsCode == null) {
					throw new Refused(4002, "请先获取短信验证码");
				}
				if (!order.smsCode.equals(code)) {
					throw new Refused(4001, "短信验证码错误");
				}
				order.smsCode = null;
				order.submitted = true;
				return null;
			case 6: // a new card number
				String[] card = card(in.optString("CardNum"));
				session.cardNum = in.optString("CardNum");
				return new JSONObject().put("OpenStatus", 0).put("PayChannelType", "信用卡".equals(card[2]) ? 1 : 2)
						.put("Known_BankCard_CheckList", pairs("BankName", card[1], "CardType", card[2],
								"CardNum", mask(session.cardNum, 4)))
						.put("Unknown_BankCard_CheckList", new JSONArray(card[4].split(",")))
						.put("PayParams", pairs("BankCode", card[3]));
			case 7: // (re)send the SMS code
				order = sessionOrder(session, in);
				if (order.smsCode == null) {
					throw new Refused(4002, "该订单无需短信验证");
				}
				sendSms(order);
				return null;
			default:
				throw new Refused(9998, "不支持的命令" + command);
		}
	}

	private static Order order(String orderId) throws Refused {
		Order order = orderId == null ? null : orders.get(orderId);
		if (order == null) {
			throw new Refused(2001, "订单不存在");
		}
		return order;
	}

	private static Order sessionOrder(Session session, JSONObject in) throws Refused {
		if (!in.optString("OrderID").equals(session.orderId)) {
			throw new Refused(2001, "订单不存在");
		}
		return order(session.orderId);
	}

	private static String[] card(String cardNum) throws Refused {
		for (String[] card : CARDS) {
			if (cardNum.startsWith(card[0]) && cardNum.length() >= 16) {
				return card;
			}
		}
		throw new Refused(3001, "暂不支持该银行卡");
	}

	private static JSONObject orderBody(Order order) throws JSONException, Refused {
		JSONObject body = new JSONObject().put("OrderID", order.id).put("OrderTime", order.time)
				.put("WaresName", order.waresName).put("WaresInfo", order.waresName).put("CPID", 3001)
				.put("CPName", "摇摇斗地主").put("Amount", order.amount).put("Status", order.status())
				.put("OpenStatus", order.bindId == null ? 0 : 1);
		if (order.bindId == null) {
			return body.put("Unknown_BankCard_CheckList", new JSONArray().put("CardNum"));
		}
		String[] card = card(BOUND_CARD);
		return body.put("BindID", order.bindId).put("PayChannelType", 1)
				.put("Known_BankCard_CheckList", pairs("BankName", card[1], "CardType", card[2],
						"CardNum", mask(BOUND_CARD, 4), "UserName", "*明"))
				.put("Unknown_BankCard_CheckList", new JSONArray().put("CVV2"))
				.put("PayParams", pairs("AgreeNo", "AG" + order.bindId));
	}

	/** Command 4: pays with the bound card or the session's new card, given the fields that card asks for. */
	private static JSONObject pay(Session session, Order order, JSONObject in) throws Exception {
		if (!"W".equals(order.status())) {
			throw new Refused(2002, "订单状态异常");
		}
		String bindId = in.optString("BindID", null);
		String fields;
		if (bindId != null) {
			if (!bindId.equals(order.bindId)) {
				throw new Refused(3002, "绑定的银行卡不存在");
			}
			fields = "CVV2";
		} else if (session.cardNum != null) {
			fields = card(session.cardNum)[4];
		} else {
			throw new Refused(3004, "请输入银行卡号");
		}
		JSONObject given = new JSONObject();
		JSONArray checks = in.optJSONArray("BankCard_CheckList");
		for (int i = 0; checks != null && i < checks.length(); i++) {
			JSONObject pair = checks.getJSONObject(i);
			for (Iterator<String> names = pair.keys(); names.hasNext(); ) {
				String name = names.next();
				given.put(name, pair.get(name));
			}
		}
		for (String field : fields.split(",")) {
			if (!field.equals("SmsCheckCodeGet") && given.optString(field).isEmpty()) {
				throw new Refused(3003, "请填写" + field);
			}
		}
		if (!fields.contains("SmsCheckCodeGet")) {
			order.submitted = true;
			return null;
		}
		sendSms(order);
		return new JSONObject().put("Unknown_BankCard_CheckList", new JSONArray().put("SmsCheckCodeGet"))
				.put("Known_BankCard_CheckList", pairs("SmsCheckCodeCountDown", "60", "PhoneNum",
						mask(given.getString("PhoneNum"), 3)))
				.put("PayParams", pairs("SmsCheckCodeSrc", "1065755512345;1065902012345"));
	}

	private static void sendSms(Order order) {
		order.smsCode = String.format("%06d", random.nextInt(1000000));
		order.smsSent++;
	}

	/** A check list: one single-key object per name and value. */
	private static JSONArray pairs(String... namesAndValues) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			list.put(new JSONObject().put(namesAndValues[i], namesAndValues[i + 1]));
		}
		return list;
	}

	/** The number as shown: its first digits, "****" and its last four. */
	private static String mask(String number, int first) {
		return number.length() < 8 ? number : number.substring(0, first) + "****" + number.substring(number.length() - 4);
	}

	private static void put(JSONObject json, String name, Object value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String des(int mode, String text) throws Exception {
		Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		des.init(mode, new SecretKeySpec(AppConstants.DES_KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
		if (mode == Cipher.ENCRYPT_MODE) {
			return Base64.getEncoder().encodeToString(des.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		return new String(des.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private static PrivateKey privateKey(int keySeq) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
				Base64.getDecoder().decode(PRIVATE_KEYS[keySeq])));
	}

	static String md5(String text) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
