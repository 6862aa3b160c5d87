/*
 * Parses the reply to command 33301, which places an order, taking only PayTransID from a
 * successful body.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 下订单接口
 * @ClassName: PayTransResponse
 */
public final class PayTransResponse extends BaseResponse {
    public  String payTransId;

    public PayTransResponse() {
        this.commandId = 33301;
    }

    @Override
    public final void parseJson(String json) throws JSONException, ResponseException {
        super.parseJson(json);
        // Body is required only on success; a failed reply without Body parses without error.
        if (this.retCode == 0) {
        	if (body == null) {
            	throw new ResponseException("body is null");
            }
            if (!this.body.isNull("PayTransID")) {
                this.payTransId = this.body.getString("PayTransID");
            }
        }
    }
    
    @Override
    public final String toString() {
        super.toString();
        // Appends to the buffer super.toString() has just created.
        return this.buffer.append((new StringBuilder(" PayTransID:"))
                .append(this.payTransId).toString()).toString();
    }
}
