/*
 * Parses the reply to command 33281, which sets the pay method: on retCode 0 it reads the pay
 * transaction id and pay account number from the body, and toString adds both to the base header.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 设置支付方式接口
 * @ClassName: PayAccountResponse
 */
public final class PayAccountResponse extends BaseResponse {
	/** 支付订单号  */
    public  String payTransId;
    /** 支付方式  */
    public  int payAccount;

    /**
     * Sets the expected command id, replaced by CommandID from the reply when present.
     */
    public PayAccountResponse() {
        this.commandId = 33281;
    }

    @Override
    public final void parseJson(String json) throws JSONException, ResponseException {
        super.parseJson(json);
        // With any other retCode, payTransId stays null and payAccount stays 0.
        if (this.retCode == 0) {
        	if (this.body == null) {
            	throw new ResponseException("body is null");
            }
            if (!this.body.isNull("PayTransID")) {
            	this.payTransId = this.body.getString("PayTransID");
            }
            if (!this.body.isNull("PayAccount")) {
            	this.payAccount = this.body.getInt("PayAccount");
            }
        }
    }

    @Override
    public final String toString() {
        super.toString();
        return this.buffer.append((new StringBuilder(" PayTransID:")).append(this.payTransId).toString())
        					.append((new StringBuilder(" PayAccount:")).append(this.payAccount).toString()).toString();
    }
}
