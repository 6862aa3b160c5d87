/*
 * Carries one payment outcome from PayCallback and its listeners to PayHandler as a Message's obj;
 * balanceEnough starts false.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

public final class PayMessage {

    /**
     * 是否为虚拟币充值
     */
    public boolean isVirtual;
    /**
     * 计费点类型
     */
    public int payType;
    /**
     * 支付结果码
     */
    public int resultCode;
    /**
     * 支付流水号
     */
    public String transId;
    /**
     * 计费流水号
     */
    public String orderId;

    public boolean balanceEnough = false;


}
