/*
 * Decrypts a pay-result query body with AppConstants.DES_KEY and copies the order id, wares info,
 * CP id and name, amount and status. Each is copied only when its key is present and not JSON
 * null. It passes the same command value, 32771, as GetOrderMessageResponse and reads a subset of
 * that class's order keys.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.protocol.base.ResponseMessage;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class QueryPayResultMessageResponse extends ResponseMessage {
	public String orderId;
	public String waresInfo;
	public Integer cpId;
	public String cpName;
	public Integer amount;
	public String status;

	public QueryPayResultMessageResponse() {
		super(32771);
	}

	@Override
	public final void parseBody(String cipherText) throws PayException, JSONException {
		String body;
		try {
			body = DesProxy.decrypt(cipherText, AppConstants.DES_KEY);
		} catch (Exception e) {
			throw new PayException("GetOrderMessageResponse 3Des body error.");
		}

		if (StringUtil.isEmpty(body)) {
			throw new PayException("GetOrderMessageResponse 3Des body error.");
		}

		JSONObject json = (JSONObject) new JSONTokener(body).nextValue();
		if (json == null) {
			throw new JSONException("GetOrderMessageResponse dncryptJson error.");
		}
		if (!json.isNull("OrderID")) {
			orderId = json.getString("OrderID");
		}
		if (!json.isNull("WaresInfo")) {
			waresInfo = json.getString("WaresInfo");
		}
		if (!json.isNull("CPID")) {
			// cpId and amount are Integer objects that stay null when their keys are missing, so
			// unboxing them without a check can throw.
			cpId = json.getInt("CPID");
		}
		if (!json.isNull("CPName")) {
			cpName = json.getString("CPName");
		}
		if (!json.isNull("Amount")) {
			amount = json.getInt("Amount");
		}
		if (!json.isNull("Status")) {
			status = json.getString("Status");
		}
	}

	@Override
	public final String toString() {
		// toString prints only errorMsg from the inherited header and leaves out CommandID,
		// RetCode and the other header values.
		return "QueryPayResultMessageResponse [OrderID=" + orderId + ", WaresInfo=" + waresInfo
				+ ", ErrorMsg=" + errorMsg + ", " + " CPID=" + cpId + ", CPName=" + cpName
				+ ", Amount=" + amount + ", Status=" + status + "]";
	}
};
