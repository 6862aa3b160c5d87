package com.fentenix.fastpay.util;

import android.util.Base64;

import com.valsaren.base.Utility;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文加解密与签名：
 * 会话开始的报文体用服务器的RSA公钥(按KeySeq选取)加解密("rsa body")；
 * 其余报文体用3DES加解密("3des body")；Body-Sign为"报文+密钥"的MD5十六进制摘要。
 */
public final class DesProxy {

	/** 服务器的RSA公钥(X.509, Base64)，下标即KeySeq */
	private static final String[] PUBLIC_KEYS = {
			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCMgyIj3gW7IAVbJsX0essEwWGwl9sii3VrdS5Erwwni04k53nvh2QQYCf2+9tYzdDhIeYspMIN/55WlveERkOZz4y3ZeW6vCKUGvDWOzT8PpWrTpNBhxc/8Ae4JO146bDI+PoolQROLUzVeZANzUKZsEQiksKI0NvDsHfIYuKAowIDAQAB",
			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDIsi7jgfQa+wwwAJg1kUJAQ/4uMNUjZ5EImnK/y2ckaAg9nx8w4mS4sJPWLvYCtEG47ark52wTOpe7Gldop6N2QK3EioHgFVSm2GeNeNSm1L40T1/lW9YmvaPZ7+2fgzuoKZ2Eb57lquSn7YBJ75LGr85sUuFhbuvXjNjL0tBBGwIDAQAB" };

	private static final SecureRandom random = new SecureRandom();

	public static int randomKeySeq() {
		return random.nextInt(PUBLIC_KEYS.length);
	}

	private static PublicKey publicKey(int keySeq) throws Exception {
		byte[] encoded = Base64.decode(PUBLIC_KEYS[keySeq], Base64.NO_WRAP);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
	}

	private static Cipher rsa(int mode, int keySeq) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, publicKey(keySeq));
		return cipher;
	}

	private static Cipher des(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"));
		return cipher;
	}

	/** rsa body：用第keySeq个公钥加密 */
	public static String encrypt(String data, int keySeq) throws Exception {
		return Base64.encodeToString(rsa(Cipher.ENCRYPT_MODE, keySeq).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/** rsa body：解密服务器用第keySeq个私钥加密的报文 */
	public static String decrypt(String data, int keySeq) throws Exception {
		return new String(rsa(Cipher.DECRYPT_MODE, keySeq).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
	}

	/** 3des body：加密 */
	public static String encrypt(String data, String key) throws Exception {
		return Base64.encodeToString(des(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/** 3des body：解密 */
	public static String decrypt(String data, String key) throws Exception {
		return new String(des(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
	}

	/** Body-Sign：MD5摘要的小写十六进制 */
	public static String sign(String data) throws Exception {
		return Utility.md5(data);
	}
}
