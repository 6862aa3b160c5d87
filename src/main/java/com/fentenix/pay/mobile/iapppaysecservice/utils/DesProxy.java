package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Base64;

import com.valsaren.base.Utility;

import java.math.BigInteger;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文签名与加解密. 摘要为MD5（十六进制小写，即 Utility.md5）；encrypt/decrypt 为 DES/ECB（密钥取前8字节），Base64；
 * encodeWithKey 为 3DES/CBC；digestWithKey 为RSA公钥运算；digestWithSeq 用内置密钥表解密.
 * 签名头可能带尾部空格，一律先 trim.
 */
public final class DesProxy {

	/** 签名同步应答所用的内置密钥表，下标为 SignKeySeq */
	private static final String[] SEQ_KEYS = {"Kq3vT8wz", "pL5nX2cR", "Zu9mH4sA", "dG7yE1bV"};

	public static String encode(String text) {
		return digest(text);
	}

	public static String digest(String text) {
		return Utility.md5(text);
	}

	public static String encodeWithKey(String digest, String key, String iv) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(key, 24), "DESede"),
					new IvParameterSpec(keyBytes(iv, 8)));
			return Base64.encodeToString(cipher.doFinal(digest.trim().getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** 签名同步请求的签名：以请求所带的签名密钥加密摘要 */
	public static String decodeWithKey(String digest, String signKey) {
		return encrypt(digest.trim(), signKey);
	}

	/** 用服务器公钥（指数、模数，十六进制）还原应答签名中的摘要 */
	public static String digestWithKey(String sign, String publicKey, String modKey) {
		try {
			BigInteger value = new BigInteger(sign.trim(), 16).modPow(new BigInteger(publicKey, 16),
					new BigInteger(modKey, 16));
			StringBuilder hex = new StringBuilder(value.toString(16));
			while (hex.length() < 32) {
				hex.insert(0, '0');
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static String digestWithSeq(String sign, int seq) {
		if (seq < 0 || seq >= SEQ_KEYS.length) {
			return null;
		}
		return decrypt(sign.trim(), SEQ_KEYS[seq]);
	}

	public static String encrypt(String plain, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(key, 8), "DES"));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decrypt(String cipherText, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key, 8), "DES"));
			return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] keyBytes(String key, int length) throws Exception {
		return Arrays.copyOf(key.getBytes("UTF-8"), length);
	}
}
