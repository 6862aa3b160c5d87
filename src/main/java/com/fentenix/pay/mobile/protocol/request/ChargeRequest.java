package com.fentenix.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡/游戏卡支付（充值）请求，应答 PayTransResponse.
 */
public final class ChargeRequest extends BaseRequest {

	public String transId;
	public String payTransId;
	public String oldPayTransId;
	public int payType;
	public String cardId;
	/** 已用 RANDOM_KEY 加密 */
	public String cardPwd;
	public String cardType;
	public int cardDeno;
	public int price;
	public String productName;

	public ChargeRequest() {
		commandId = 533;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject json = new JSONObject();
		if (!TextUtils.isEmpty(transId))
			json.put("TransID", transId);
		if (!TextUtils.isEmpty(payTransId))
			json.put("PayTransID", payTransId);
		if (!TextUtils.isEmpty(oldPayTransId))
			json.put("OldPayTransID", oldPayTransId);
		json.put("PayAccount", payType);
		json.put("CardNo", cardId);
		json.put("CardPwd", cardPwd);
		json.put("CardType", cardType);
		json.put("CardDeno", cardDeno);
		json.put("Price", price);
		if (!TextUtils.isEmpty(productName))
			json.put("ProductName", productName);
		return json;
	}
}
