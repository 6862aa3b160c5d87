package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付SDK的文字资源（编入代码，不依赖宿主应用的资源）. 所有成员为静态，各种调用形式共用一份.
 */
public final class PayStrings {

	private static final Map<String, String> strings = new HashMap<String, String>();
	private static final PayStrings instance = new PayStrings();

	static {
		strings.put("pay_shenzhoufu_charging", "正在充值，请稍候…");
		strings.put("pay_shenzhoufu_paying", "正在支付，请稍候…");
		strings.put("pay_paying", "正在支付，请稍候…");
		strings.put("pay_querying_payresult", "正在查询支付结果，请稍候…");
		strings.put("pay_querying_chargeresult", "正在查询充值结果，请稍候…");
		strings.put("pay_query_payresult_time_out", "支付结果查询超时，是否继续查询？");
		strings.put("pay_query_chargeresult_time_out", "充值结果查询超时，是否继续查询？");
		strings.put("pay_network_unconnent", "网络连接失败，请检查网络！");
		strings.put("pay_charge_rate_msg", "本次需支付%1$s（含商品金额%2$s%3$s，手续费%4$s），是否继续？");
		strings.put("pay_remote_call_failed", "调用支付服务失败，请重试！");
		strings.put("pay_check_sign_failed", "支付结果签名校验失败！");
		strings.put("pay_Ensure", "确定");
		strings.put("pay_tenpay_err_data", "财付通支付数据错误，请重试！");
	}

	public static PayStrings init(Context context) {
		return instance;
	}

	public static PayStrings load(Context context) {
		return instance;
	}

	public static void setContext(Context context) {
	}

	public static String get(String key) {
		String text = strings.get(key);
		return text == null ? key : text;
	}

	public static String getString(String key, Object... args) {
		return args.length == 0 ? get(key) : String.format(get(key), args);
	}
}
