package com.fentenix.fastpay.util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class OrderIdGenerator {

	private static final SecureRandom random = new SecureRandom();

	/** 时间(yyyyMMddHHmmss)加6位随机数，共20位 */
	public static String generate() {
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		return time + String.format(Locale.US, "%06d", random.nextInt(1000000));
	}
}
