/*
 * Holds a reply body with its signature and verifies that signature in one of four ways, chosen by
 * packageType. The two-argument constructor makes a non-empty sign end in a space, and the default
 * branch of checkSign trims that space off again before comparing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.net.ParseException;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SecretKeyStore;
import com.fentenix.pay.mobile.protocol.response.SignKeyResponse;

import org.json.JSONException;

/**
 * HTTP响应包装类.
 */
public final class HttpPackage {
	private String body, sign;
	/**
	 * Stays 0 unless set; checkSign uses it to choose the verification.
	 */
	private int packageType = 0;

	public HttpPackage(String rb) {
		body = rb;
	}

	/**
	 * A null or empty hd leaves sign null; otherwise a space is appended when the sign does not
	 * already end in one.
	 */
	public HttpPackage(String hd, String rb) {
		if (!TextUtils.isEmpty(hd)) {
			if (hd.endsWith(" ")) {
				sign = hd;
			} else {
				sign = hd + " ";
			}

		}

		body = rb;
	}

	public String getBody() {
		return body;
	}

	public void setPackageType(int type) {
		this.packageType = type;
	}

	/**
	 * Type 33041 always passes. Type 32769 compares the body digest with the sign digested under
	 * the server public and modulus keys. Type 33537 parses signKeySeq from the body and digests
	 * the sign with it. Any other type, including 0, compares the sign with the digest of transId
	 * + body + transId. A parse failure returns false.
	 */
	public boolean checkSign(String transId) {
		if (33041 == packageType) {
			return true;
		} else if (32769 == packageType) {
			String localSign = DesProxy.digest(body);
			String helPublicKey = SecretKeyStore.getInstance().getServPublicKey();
			String helModKey = SecretKeyStore.getInstance().getServModKey();
			String serverSign = DesProxy.digestWithKey(sign, helPublicKey, helModKey);
			return (localSign.equals(serverSign));
		} else if (33537 == packageType) {
			SignKeyResponse response = new SignKeyResponse();
			try {
				response.parseJson(body);
				int signKeySeq = response.signKeySeq;
				String signTag = DesProxy.digestWithSeq(sign, signKeySeq);
				String bodyTag = DesProxy.digest(body);
				// An empty body digest fails the check even if the sign digest is also empty.
				return !TextUtils.isEmpty(bodyTag) && bodyTag.equals(signTag);

			} catch (ParseException e) {
				Logger2.log("HttpPkg", "checkBodySign() ParseException", e.toString());
				return false;
			} catch (JSONException e) {
				Logger2.log("HttpPkg", "checkBodySign() JSONException", e.toString());
				return false;
			}
		}else{
			String localSign = DesProxy.digest(transId + body + transId);
			return (localSign.equals(sign.trim()));
		}

	}
}
