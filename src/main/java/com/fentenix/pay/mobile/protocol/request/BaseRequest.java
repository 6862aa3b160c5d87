/*
 * Common base for the protocol requests. It stores the header fields, and toJsonString writes them
 * together with the subclass's buildBody result under "Body". Subclasses set commandId in their
 * constructors.
 */
package com.fentenix.pay.mobile.protocol.request;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements com.fentenix.pay.mobile.protocol.base.JsonMessage,
		Serializable {

	public int commandId = 1;

	public int msgId = 0;

	public int nodeType = 0;

	public String nodeId = "absc";

	public String version = "3.2.75";

	public String tokenId = "";

	public int retCode = 0;
	
    public String extra = "";

	/**
	 * A single header object per request, so each toJsonString call writes into the same object;
	 * put replaces keys that already exist.
	 */
	protected JSONObject json = new JSONObject();

	public final void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public final void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public final void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	/**
	 * NodeID and TokenID are sent only when non-empty. tokenId starts as "", so TokenID is left
	 * out until setTokenId gives it a value. Body is left out when buildBody returns null.
	 */
	public final String toJsonString() throws JSONException {

		json.put("CommandID", commandId);

		json.put("MsgID", msgId);

		json.put("NodeType", nodeType);

		json.put("RetCode", retCode);

		if (nodeId != null && !"".equals(nodeId))
			json.put("NodeID", nodeId);

		json.put("Version", version);

		if (tokenId != null && !"".equals(tokenId))
			json.put("TokenID", tokenId);

		JSONObject jsonBody = buildBody();
		if (jsonBody != null)
			json.put("Body", jsonBody);

		return json.toString();
	}
}
