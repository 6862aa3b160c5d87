/*
 * Parses the reply to command 33288, an order status query: on retCode 0 it reads status and
 * amount from the body, and for any retCode it copies the body's ErrorMsg into orderErrorMsg, kept
 * apart from the envelope's errorMsg.
 */
package com.fentenix.pay.mobile.protocol.response;

import android.net.ParseException;

import org.json.JSONException;

/**
 * 订单查询接口
 * @ClassName: OrderStatusResponse
 */
public final class OrderStatusResponse extends BaseResponse {
    /** 状态  */
    public int orderStatus;
    /** 交易额*/
    public int amount;

    public  String orderErrorMsg;

    public OrderStatusResponse() {
        this.commandId = 33288;
    }

    @Override
    public final void parseJson(String json) throws JSONException, ParseException {
        super.parseJson(json);
        if (this.retCode == 0) {
        	if (body == null) {
            	throw new ResponseException("body is null");
            }
            if (!this.body.isNull("OrderStatus")) {
                this.orderStatus = this.body.getInt("OrderStatus");
            }
            if (!this.body.isNull("Amount")) {
                this.amount = this.body.getInt("Amount");
            }
        }
        
        // Runs outside the success branch, so a failed reply that still carries a Body can report
        // its own message; the null check is needed because the check above ran only on success.
        if (this.body != null && !this.body.isNull("ErrorMsg")) {
            this.orderErrorMsg = this.body.getString("ErrorMsg");
        }
    }
    
    public final String getOrderErrorMsg() {
        return this.orderErrorMsg;
    }
}
