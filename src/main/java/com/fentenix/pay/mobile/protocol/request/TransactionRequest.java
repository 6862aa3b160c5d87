/*
 * Builds the body of the request with command 513 for a transaction. Ids are sent when non-empty,
 * and Fee and PayAccount are always sent.
 */
package com.fentenix.pay.mobile.protocol.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.data.PayAccount;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransactionRequest extends BaseRequest {

	public String transId;

	public String feeId;

	/**
	 * Has no setter but is a public field, so callers set it directly; OldPayTransID is sent only
	 * when it is non-empty.
	 */
	public String oldPayTransId;

	public int fee;

	public int payAccount;

	public final void setTransId(String transId) {
		this.transId = transId;
	}

	public final void setFeeId(String feeId) {
		this.feeId = feeId;
	}
	
	public final void setFee(int fee) {
		this.fee = fee;
	}

    /**
     * Sets the channel to PayAccount.PAY_ACCOUNT_WALLET (7). Otherwise payAccount stays 0 unless
     * the public field is set.
     */
    public final void useWalletAccount() {
        payAccount = PayAccount.PAY_ACCOUNT_WALLET;
    }

	public TransactionRequest() {
		commandId = 513;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject json = new JSONObject();

		if (!TextUtils.isEmpty(transId))
			json.put("TransID", transId);

		if (!TextUtils.isEmpty(feeId))
			json.put("FeeID", feeId);

		if (!TextUtils.isEmpty(oldPayTransId))
			json.put("OldPayTransID", oldPayTransId);

		json.put("Fee", fee);

		json.put("PayAccount", payAccount);

		return json;
	}
}
