/*
 * Parses the reply to command 33315: after the base envelope, a successful body supplies the pay
 * transaction id and a pay info string, each left null when its key is absent.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 支付信息接口
 * @ClassName: PayInfoResponse
 */
public final class PayInfoResponse extends BaseResponse {
    
    public  String payTransId;
    public  String payInfo;

    public PayInfoResponse() {
        this.commandId = 33315;
    }

    @Override
    public final void parseJson(String json) throws JSONException, ResponseException {
        super.parseJson(json);
        // A non-zero or missing RetCode skips the body entirely, even if one was sent.
        if (this.retCode == 0) {
            	if (body == null) {
            	throw new ResponseException("body is null");
            }
            if (!this.body.isNull("PayTransID")) {
                this.payTransId = this.body.getString("PayTransID");
            }
            if (!this.body.isNull("PayInfo")) {
            	this.payInfo = this.body.getString("PayInfo");
            }
        }
    }

    @Override
    public final String toString() {
        super.toString();
        // Extends the buffer that super.toString() creates, so the header comes before these two
        // fields.
        return this.buffer.append((new StringBuilder(" PayTransID:"))
                .append(this.payTransId).toString())
                .append((new StringBuilder(" PayInfo:"))
                        .append(this.payInfo).toString()).toString();
    }
}
