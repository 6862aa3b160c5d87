package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.Context;
import android.util.Base64;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 校验支付宝安全支付返回的结果串 resultStatus={..};memo={..};result={..}：
 * result 中 &sign_type= 之前的内容须有支付宝公钥（ali_alipay_public）验证通过的 RSA 签名.
 */
final class AliPayResultChecker {

	static final int RESULT_INVALID_PARAM = 0;
	static final int RESULT_CHECK_SIGN_FAILED = 1;
	static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	String resultStatus;
	private final String result;
	private final Context context;

	AliPayResultChecker(String content, Context context) {
		this.context = context;
		this.resultStatus = field(content, "resultStatus");
		this.result = field(content, "result");
	}

	/** 结果串中 name={value} 的 value，没有时为空串 */
	private static String field(String content, String name) {
		int start = content.indexOf(name + "={");
		if (start < 0) {
			return "";
		}
		start += name.length() + 2;
		int end = content.indexOf("}", start);
		return end < 0 ? "" : content.substring(start, end);
	}

	int check() {
		int signStart = result.indexOf("&sign_type=");
		int sign = result.indexOf("&sign=");
		if (signStart < 0 || sign < signStart) {
			return RESULT_INVALID_PARAM;
		}
		try {
			String publicKey = PayConfigHelper.getInstance(context).getAliPayConfig().alipayPublicKey;
			Signature verifier = Signature.getInstance("SHA1WithRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			verifier.update(result.substring(0, signStart).getBytes("UTF-8"));
			String value = result.substring(sign + "&sign=".length()).replace("\"", "");
			return verifier.verify(Base64.decode(value, Base64.DEFAULT)) ? RESULT_CHECK_SIGN_SUCCEED
					: RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			return RESULT_CHECK_SIGN_FAILED;
		}
	}
}
