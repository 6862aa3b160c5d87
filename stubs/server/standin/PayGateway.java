/*
 * Stand-in for iapppay's pay gateway gateway.example:9988 (part of stubs/server): POST /payment and /charge in the
 * SDK's JSON envelope, with the Body-Sign the client checks, computed with the algorithms of the client's DesProxy
 * (mirrored here). State: the app's charge points and fee plans, pay and recharge types, notices, client
 * parameters, users with wallet balances (0 unless a test or a paid recharge puts money in), sessions and orders.
 * A wallet pay is paid at once from the balance, if it covers the fee; every other order stays unpaid (OrderStatus 0)
 * until a test's own call (markPaid / markFailed) settles it; a charge point a test marks as held by a user (a package bought,
 * ChargePoint.holders) has nothing to pay (an empty TransID). A register while signed in to a device account that has
 * no name names that account (it keeps its balance). A one-click bank pay order (PayAccount 15) names, as its PayInfo,
 * an order on the one_click_pay stand-in (PaymentHost), which stays unpaid until a test settles it there.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayQueryTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PayGateway {

	public static final class Fee {
		public String id, tip;
		public int type, price;

		public Fee(String id, String tip, int type, int price) {
			this.id = id;
			this.tip = tip;
			this.type = type;
			this.price = price;
		}
	}

	public static final class ChargePoint {
		public String waresName, name;
		public List<Fee> fees = new ArrayList<>();
		/** users holding this charge point: the end time of their package, or null when held for good */
		public Map<Integer, String> holders = new HashMap<>();
	}

	/** A pay type of the pricing reply, or a recharge type of the charge-type list. */
	public static final class PayType {
		public int account, discount = 100, minFee = 100, rate;
		public String desc;

		public PayType(int account, String desc, int rate) {
			this.account = account;
			this.desc = desc;
			this.rate = rate;
		}
	}

	public static final class User {
		public int id, balance;
		public String name, password;
		public boolean active;
		/** The user's bound bank cards for one-click pay (type 15), "BindID,number,card,bank" joined by "&", or null. */
		public String bankCards;
	}

	public static final class Order {
		public String id, errorMsg;
		/** 513 wallet pay, 533 card, 547 pay through an outside channel */
		public int command, payAccount, amount, userId, status;
		/** a recharge of the wallet: the order names no fee */
		public boolean recharge;
	}

	static final class Session {
		String key;
		int userId;
	}

	public static final String CP_NAME = "摇摇斗地主";
	public static Map<Integer, ChargePoint> chargePoints;
	public static List<PayType> payTypes, chargeTypes;
	public static List<String[]> notices;
	public static Map<String, String> params;
	/** the service centre's FAQ: question, answer */
	public static List<String[]> faq;
	public static final Map<Integer, User> users = new HashMap<>();
	public static final Map<String, Order> orders = new HashMap<>();
	/** Signs the next replies with a wrong key, as a reply altered on the way would arrive. */
	public static boolean badSign;
	public static final AtomicInteger requests = new AtomicInteger();
	static final Map<String, Session> sessions = new HashMap<>();
	private static final AtomicInteger ids = new AtomicInteger(10000);

	// the client's built-in keys (SecretKeyStore, DesProxy), and the gateway's RSA key
	static final String CLIENT_KEY = "fx7Qp2LmZ9aR4cW1tY8nB3kD", CLIENT_IV = "h5Jv0sXe";
	static final String[] SEQ_KEYS = {"Kq3vT8wz", "pL5nX2cR", "Zu9mH4sA", "dG7yE1bV"};
	private static final RSAPrivateCrtKey rsa = rsaKey(), wapKey = rsaKey();
	private static final SecureRandom random = new SecureRandom();

	public static synchronized void reset() {
		ChargePoint point = new ChargePoint();
		point.waresName = "金豆";
		point.name = "10000金豆";
		point.fees.add(new Fee("F1", "单次购买", 1, 200));
		point.fees.add(new Fee("F2", "10次包", 1, 1800));
		chargePoints = new HashMap<>();
		chargePoints.put(1, point);
		payTypes = new ArrayList<>(Arrays.asList(new PayType(7, "余额支付", 0), new PayType(1, "支付宝", 0),
				new PayType(20, "支付宝网页", 0), new PayType(9, "财付通", 0), new PayType(2, "话费充值卡", 5),
				new PayType(8, "游戏点卡", 10), new PayType(22, "银联", 0)));
		chargeTypes = new ArrayList<>(Arrays.asList(new PayType(1, "支付宝", 0), new PayType(9, "财付通", 0),
				new PayType(2, "话费充值卡", 5), new PayType(8, "游戏点卡", 10)));
		notices = new ArrayList<>();
		notices.add(new String[] {"首充优惠", "首次充值送5000金豆"});
		faq = new ArrayList<>();
		faq.add(new String[] {"充值后余额没有增加怎么办？", "充值到账可能稍有延迟，请稍后在账户页查看余额。"});
		faq.add(new String[] {"支付失败会扣款吗？", "支付失败不会扣款；如已扣款，将在3个工作日内退回。"});
		params = new LinkedHashMap<>();
		params.put("query_pertime_period", "1");
		params.put("query_max_times", "3");
		params.put("shenzhoufu_pay_szx", "1000#2000#3000#5000#10000#30000#50000");
		params.put("shenzhoufu_pay_unicom", "2000#3000#5000#10000#30000#50000");
		params.put("shenzhoufu_pay_telecom", "1000#2000#5000#10000#30000#50000");
		// the merchant's Alipay and Tenpay accounts; Alipay's public key checks the secure-pay app's signed results
		params.put("ali_partner", "2088000000000001");
		params.put("ali_seller", "pay@valsaren.example");
		params.put("ali_alipay_public", AliPayQueryTask.publicKey());
		params.put("ali_wappartner", "2088000000000002");
		params.put("ali_waprsa_private", Base64.getEncoder().encodeToString(wapKey.getEncoded()));
		params.put("ali_wappay_md5_key", Long.toHexString(random.nextLong()));
		params.put("bargainor_id", "1210000001");
		users.clear();
		orders.clear();
		sessions.clear();
		badSign = false;
		requests.set(0);
	}

	static {
		reset();
	}

	/** A test's call: the payment went through (a recharge credited). */
	public static synchronized void markPaid(String payTransId) {
		Order order = orders.get(payTransId);
		order.status = 1;
		User user = users.get(order.userId);
		if (user != null && order.recharge) {
			user.balance += order.amount;
		}
	}

	/** A test's call: the payment failed, with the channel's message. */
	public static synchronized void markFailed(String payTransId, String message) {
		orders.get(payTransId).status = 2;
		orders.get(payTransId).errorMsg = message;
	}

	static void register() {
		StandInServer.Route route = PayGateway::handle;
		StandInServer.route("gateway.example", "/payment", route);
		StandInServer.route("gateway.example", "/charge", route);
	}

	private static void handle(HttpExchange ex) throws java.io.IOException {
		String text = new String(StandInServer.body(ex), StandardCharsets.UTF_8);
		String sign = String.valueOf(ex.getRequestHeaders().getFirst("Body-Sign")).trim();
		requests.incrementAndGet();
		String[] reply;
		try {
			reply = answer(new JSONObject(text), text, sign);
		} catch (Exception e) {
			StandInServer.send(ex, 400, "bad request: " + e);
			return;
		}
		ex.getResponseHeaders().set("Body-Sign", reply[1]);
		StandInServer.send(ex, 200, reply[0].getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	/** The reply text and its Body-Sign. */
	private static synchronized String[] answer(JSONObject req, String text, String sign) throws Exception {
		int command = req.getInt("CommandID");
		JSONObject in = req.optJSONObject("Body") == null ? new JSONObject() : req.getJSONObject("Body");
		JSONObject out = new JSONObject();
		JSONObject reply = new JSONObject();
		for (String key : new String[] {"MsgID", "NodeType", "NodeID", "Version"}) {
			reply.put(key, req.opt(key));
		}
		reply.put("CommandID", command | 0x8000);
		reply.put("RetCode", 0);
		reply.put("Body", out);
		if (command == 769) {
			int seq = random.nextInt(SEQ_KEYS.length);
			if (!des(md5(text), CLIENT_KEY, true).equals(sign)) {
				return error(reply, 997, "签名校验失败", "");
			}
			out.put("SignKeySeq", seq);
			out.put("ServPublicKey", rsa.getPublicExponent().toString(16));
			out.put("ServModKey", rsa.getModulus().toString(16));
			String body = reply.toString();
			return new String[] {body, des(md5(body), badSign ? CLIENT_KEY : SEQ_KEYS[seq], true)};
		}
		if (command == 1) {
			if (!tripleDes(md5(text)).equals(sign)) {
				return error(reply, 997, "签名校验失败", "");
			}
			Session session = new Session();
			session.key = des(in.getString("TempKey"), CLIENT_KEY, false);
			if (session.key == null) {
				return error(reply, 997, "签名校验失败", "");
			}
			String token = Long.toHexString(random.nextLong());
			sessions.put(token, session);
			reply.put("TokenID", token);
			out.put("HelpVersion", "1");
			String body = reply.toString();
			BigInteger digest = new BigInteger(md5(body), 16);
			return new String[] {body, digest.modPow(badSign ? rsa.getPublicExponent() : rsa.getPrivateExponent(),
					rsa.getModulus()).toString(16)};
		}
		Session session = sessions.get(req.optString("TokenID"));
		if (session == null) {
			return error(reply, 9, "会话已经失效，请重新登录", "");
		}
		reply.put("TokenID", req.getString("TokenID"));
		if (!md5(session.key + text + session.key).equals(sign)) {
			return error(reply, 997, "签名校验失败", session.key);
		}
		User user = users.get(session.userId);
		switch (command) {
			case 17:
				JSONArray list = new JSONArray();
				for (Map.Entry<String, String> e : params.entrySet()) {
					list.put(new JSONObject().put("ParamName", e.getKey()).put("ParamValue", e.getValue()));
				}
				out.put("ParamNum", list.length()).put("ParamList", list);
				break;
			case 19: {
				JSONArray helps = new JSONArray();
				for (String[] help : faq) {
					helps.put(new JSONObject().put("HelpTitle", help[0]).put("HelpDetail", help[1]));
				}
				out.put("HelpVersion", "1").put("HelpinfoNum", helps.length()).put("HelpinfoList", helps);
				break;
			}
			case 6: {
				Map<String, String> p = new HashMap<>();
				JSONArray given = in.optJSONArray("ParamList");
				for (int i = 0; given != null && i < given.length(); i++) {
					p.put(given.getJSONObject(i).getString("ParamName"), given.getJSONObject(i).getString("ParamValue"));
				}
				String password = des(String.valueOf(p.get("Password")), session.key, false);
				if (password == null) {
					return error(reply, 101, "密码格式错误", session.key);
				}
				for (User u : users.values()) {
					if (p.get("UserName") != null && p.get("UserName").equals(u.name)) {
						return error(reply, 102, "用户名已存在", session.key);
					}
				}
				User created = user != null && !user.active && p.get("UserName") != null ? user : new User();
				if (created.id == 0) {
					created.id = ids.incrementAndGet();
				}
				created.name = p.get("UserName");
				created.active = created.name != null;
				created.password = password;
				users.put(created.id, created);
				out.put("UserID", String.valueOf(created.id));
				break;
			}
			case 7: {
				String name = in.optString("AuthName");
				User found = null;
				for (User u : users.values()) {
					if (name.equals(u.name) || name.equals(String.valueOf(u.id))) {
						found = u;
					}
				}
				if (found == null || !found.password.equals(des(in.optString("Password"), session.key, false))) {
					return error(reply, 103, "用户名或密码错误", session.key);
				}
				session.userId = found.id;
				out.put("IfActive", found.active ? 1 : 0).put("Balance", found.balance)
						.put("UserID", found.id);
				if (found.name != null) {
					out.put("LoginName", found.name);
				}
				break;
			}
			case 258: {
				ChargePoint point = chargePoints.get(in.optInt("ChargePoint"));
				if (point == null) {
					return error(reply, 301, "计费点不存在", session.key);
				}
				boolean held = user != null && point.holders.containsKey(user.id);
				String endTime = held ? point.holders.get(user.id) : null;
				out.put("TransID", held ? "" : newId("T")).put("WaresName", point.waresName)
						.put("ChargePointName", point.name).put("FeeType", endTime != null ? 2 : 1);
				if (endTime != null) {
					out.put("EndTime", endTime);
				}
				JSONArray fees = new JSONArray();
				for (Fee fee : point.fees) {
					fees.put(new JSONObject().put("FeeID", fee.id).put("FeeTip", fee.tip).put("FeeType", fee.type)
							.put("Price", fee.type == 0 ? in.optInt("Price") : fee.price));
				}
				out.put("FeeinfoList", fees);
				JSONArray types = new JSONArray();
				for (PayType type : payTypes) {
					types.put(new JSONObject().put("PayAccount", type.account).put("PayAccountDesc", type.desc)
							.put("Amount", type.account == 7 && user != null ? user.balance : 0)
							.put("Discount", type.discount).put("Minpayfee", type.minFee).put("RechrRate", type.rate)
							.put("PayAccountInfo", type.account == 15 && user != null && user.bankCards != null
									? des(user.bankCards, session.key, true) : null));
				}
				out.put("PaytypeNum", types.length()).put("PaytypeList", types);
				JSONArray activities = new JSONArray();
				for (String[] notice : notices) {
					activities.put(new JSONObject().put("Title", notice[0]).put("Detail", notice[1]));
				}
				out.put("ActivityNum", activities.length()).put("ActivityList", activities);
				out.put("AppRespKey", des(rsa.getPublicExponent().toString(16), session.key, true));
				out.put("AppModKey", des(rsa.getModulus().toString(16), session.key, true));
				break;
			}
			case 550: {
				JSONArray types = new JSONArray();
				for (PayType type : chargeTypes) {
					types.put(new JSONObject().put("PayAccount", type.account).put("PayAccountDesc", type.desc)
							.put("FeeRate", String.valueOf(type.rate)).put("Minrechrfee", type.minFee));
				}
				out.put("ChargetypeNum", types.length()).put("ChargetypeList", types);
				break;
			}
			case 547:
			case 513:
			case 533: {
				if (user == null) {
					return error(reply, 9, "会话已经失效，请重新登录", session.key);
				}
				Order order = new Order();
				order.command = command;
				order.userId = user.id;
				order.payAccount = in.optInt("PayAccount");
				order.recharge = command != 513 && !in.has("FeeID") && !in.has("ProductName");
				order.amount = command == 533 ? in.optInt("CardDeno") : in.optInt("Fee");
				if (command == 513 && user.balance < order.amount) {
					return error(reply, 106, "余额不足，当前余额:" + user.balance, session.key);
				}
				if (command == 533 && des(in.optString("CardPwd"), session.key, false) == null) {
					return error(reply, 305, "充值卡密码有误", session.key);
				}
				order.id = newId("P");
				orders.put(order.id, order);
				out.put("PayTransID", order.id);
				if (command == 513) {
					// the wallet is the gateway's own ledger: paid at once from the balance
					user.balance -= order.amount;
					order.status = 1;
					out.put("PayAccount", order.payAccount);
				} else if (command == 547 && order.payAccount == 15) {
					// one-click bank pay: an order of its own server, on the user's bound card if the cashier names one
					out.put("PayInfo", PaymentHost.newOrder(in.optString("OrderDesc", CP_NAME), order.amount,
							in.has("PayAccountInfo")).id);
				} else if (command == 547) {
					out.put("PayInfo", "PayTransID=" + order.id + "&PayAccount=" + order.payAccount + "&Fee=" + order.amount);
				}
				break;
			}
			case 520: {
				Order order = orders.get(in.optString("PayTransID"));
				if (order == null) {
					out.put("ErrorMsg", "订单不存在");
					return error(reply, 317, "订单不存在", session.key);
				}
				out.put("OrderStatus", order.status).put("Amount", user == null ? 0 : user.balance);
				if (order.errorMsg != null) {
					out.put("ErrorMsg", order.errorMsg);
				}
				break;
			}
			default:
				return error(reply, 999, "不支持的命令", session.key);
		}
		String body = reply.toString();
		return new String[] {body, md5(badSign ? body : session.key + body + session.key)};
	}

	private static String[] error(JSONObject reply, int retCode, String message, String key) throws Exception {
		reply.put("RetCode", retCode).put("ErrorMsg", message);
		String body = reply.toString();
		return new String[] {body, md5(key + body + key)};
	}

	private static String newId(String prefix) {
		return prefix + System.currentTimeMillis() + ids.incrementAndGet();
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** DES/ECB/PKCS5 with the key's first 8 bytes, Base64; null when the text does not decrypt. */
	static String des(String text, String key, boolean encrypt) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
			if (encrypt) {
				return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
			}
			return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	static String tripleDes(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CLIENT_KEY.getBytes(StandardCharsets.UTF_8), "DESede"),
				new IvParameterSpec(CLIENT_IV.getBytes(StandardCharsets.UTF_8)));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static RSAPrivateCrtKey rsaKey() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(512);
			return (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
