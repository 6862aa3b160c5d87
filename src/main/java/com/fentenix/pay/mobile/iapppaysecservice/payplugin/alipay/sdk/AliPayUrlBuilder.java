package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sdk;

import android.util.Base64;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 生成支付宝WAP网关的请求地址：参数按名排序签名（MD5 或 RSA，见 AliPaySdkConfig.signType），编码后附上 sign.
 */
public final class AliPayUrlBuilder {

	public static String build(String gateway, Map<String, String> params) throws Exception {
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuilder content = new StringBuilder();
		StringBuilder query = new StringBuilder();
		for (String key : keys) {
			String value = params.get(key);
			if (value == null || value.length() == 0 || "sign".equals(key)) {
				continue;
			}
			if (content.length() > 0) {
				content.append('&');
				query.append('&');
			}
			content.append(key).append('=').append(value);
			query.append(key).append('=').append(URLEncoder.encode(value, AliPaySdkConfig.inputCharset));
		}
		return gateway + query + "&sign=" + URLEncoder.encode(sign(content.toString()), AliPaySdkConfig.inputCharset);
	}

	private static String sign(String content) throws Exception {
		if ("MD5".equalsIgnoreCase(AliPaySdkConfig.signType)) {
			return DesProxy.digest(content + AliPaySdkConfig.md5Key);
		}
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(AliPaySdkConfig.rsaPrivate, Base64.DEFAULT));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
		signature.update(content.getBytes(AliPaySdkConfig.inputCharset));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
