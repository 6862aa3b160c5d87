/*
 * Decrypts an order response body with AppConstants.DES_KEY and fills in the order details: id,
 * time, wares, CP id and name, amount, status and bind id. It also reads the same channel,
 * open-status and list fields that GetItemsMessageResponse reads. Each key is optional, and an
 * absent or JSON-null key leaves its field as it was. Fields are assigned in order, so a
 * JSONException from a malformed value, such as a non-numeric Amount, leaves the earlier fields
 * set and the later ones untouched. toString masks the bind id.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.protocol.base.ResponseMessage;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class GetOrderMessageResponse extends ResponseMessage {
	public String orderId;
	public String orderTime;
	public String waresName;
	public String waresInfo;
	public Integer cpId;
	public String cpName;
	public Integer amount;
	public String status;
	public String bindId;
	public Integer payChannelType;
	public Integer openStatus;
	public String[] unknownBankCardCheckList;
	public ArrayList knownBankCardCheckList;
	public ArrayList payParams;
	public GetOrderMessageResponse() {
		super(32771);
	}

	@Override
	public final void parseBody(String cipherText) throws ParseException2, PayException, JSONException {
		String body;
		try {
			body = DesProxy.decrypt(cipherText, AppConstants.DES_KEY);
		} catch (Exception e) {
			throw new PayException("GetOrderMessageResponse 3Des body error.");
		}

		if (StringUtil.isEmpty(body)) {
			throw new PayException("GetOrderMessageResponse 3Des body error.");
		}
		// Only a fixed marker is logged, never the decrypted text.
		Logger2.debug("oneclickpay","GetOrderMessageResponse body decrypted");
		// A body whose top level is a JSON array fails this cast with ClassCastException rather
		// than a JSONException.
		JSONObject json = (JSONObject) new JSONTokener(body).nextValue();
		if (json == null) {
			throw new JSONException("GetOrderMessageResponse dncryptJson error.");
		}
		if (!json.isNull("OrderID")) {
			orderId = json.getString("OrderID");
		}
		if (!json.isNull("OrderTime")) {
			orderTime = json.getString("OrderTime");
		}
		if (!json.isNull("WaresName")) {
			waresName = json.getString("WaresName");
		}
		if (!json.isNull("WaresInfo")) {
			waresInfo = json.getString("WaresInfo");
		}
		if (!json.isNull("CPID")) {
			// cpId and amount are Integer objects that stay null when their keys are missing, so
			// callers must check them before unboxing.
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
		// BindID is stored in full here, but toString replaces it with a mask.
		if (!json.isNull("BindID")) {
			bindId = json.getString("BindID");
		}

		if (!json.isNull("PayChannelType")) {
			payChannelType = json.getInt("PayChannelType");
		}

		if (!json.isNull("OpenStatus")) {
			openStatus = json.getInt("OpenStatus");
		}

		if (!json.isNull("Unknown_BankCard_CheckList")) {
			JSONArray array = json.getJSONArray("Unknown_BankCard_CheckList");
			if (array != null) {
				unknownBankCardCheckList = parseStringArray(array);
			}
		}
		
		if (!json.isNull("Known_BankCard_CheckList")) {
			JSONArray array = json.getJSONArray("Known_BankCard_CheckList");
			if (array != null) {
				knownBankCardCheckList = parseParamList(array);
			}
		}

		// PayParams goes through the same helper as the known-card list, so it yields an ArrayList
		// rather than an array.
		if (!json.isNull("PayParams")) {
			JSONArray array = json.getJSONArray("PayParams");
			if (array != null) {
				payParams = parseParamList(array);
			}
		}
	}

	@Override
	public final String toString() {
		return "GetOrderMessageResponse [OrderID=" + orderId 
				+ ", OrderTime=" + orderTime 
				+ ",WaresName=" + waresName
				+ ",WaresInfo=" + waresInfo 
				+ ", CPID="+ cpId 
				+ ", CPName=" + cpName 
				+ ", Amount=" + amount 
				+ ", Status=" + status 
				+ ", BindID=" + (bindId == null ? "null" : "***")
				+ ", PayChannelType=" + payChannelType 
				+ ", OpenStatus=" + openStatus
				+ ", Unknown_BankCard_CheckList=" + Arrays.toString(unknownBankCardCheckList) 
				+ ", Known_BankCard_CheckList=" + knownBankCardCheckList
				+ ", PayParams=" + payParams
				+ ", CommandID=" + commandId + ", MsgID=" + msgId
				+ ", Version=" + version + ", TokenID=" + tokenId
				+ ", RetCode=" + retCode + ", ErrorMsg=" + errorMsg + ", KeySeq=" + keySeq + "]";
	}
};
