package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.math.BigDecimal;

/**
 * 金额计算：各因子（单价、数量、折扣）之积.
 */
public final class AmountCalculator {

	public static BigDecimal calculate(String... factors) {
		BigDecimal total = BigDecimal.ONE;
		for (String factor : factors) {
			total = total.multiply(new BigDecimal(factor.trim()));
		}
		return total;
	}
}
