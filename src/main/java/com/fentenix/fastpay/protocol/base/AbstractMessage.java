/*
 * Base for outgoing protocol messages, which are serialized as {"Header":{...},"Body":"..."}. The
 * constructor fills the header from the global session token: MsgID is derived from it, Version is
 * fixed at 3, and RetCode, ErrorMsg and KeySeq start as null. Subclasses supply the body string
 * through buildBody, which toJson calls after the header is built. Header fields can be changed
 * between construction and toJson because they are public.
 */
package com.fentenix.fastpay.protocol.base;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.util.ParseUtils;
import com.fentenix.fastpay.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractMessage {
	public Integer commandId;
	public Integer msgId;
	public Integer version;
	public String tokenId;
	public Integer retCode;
	public String errorMsg;
	public Integer keySeq;

	public AbstractMessage(Integer commandId) {
		super();
		this.commandId = commandId;
		// The session token is read once here, so a message built before AppConstants.sessionToken
		// changes keeps the old token and the MsgID derived from it.
		this.msgId = ParseUtils.generateMsgId(AppConstants.sessionToken);
		this.version = 3;
		this.retCode = null;
		this.keySeq = null;
		this.errorMsg = null;
		this.tokenId = AppConstants.sessionToken;
    }
	
	/**
	 * Every list element is cast to ParamPair, so any other type throws ClassCastException. A null
	 * or empty list yields an empty array instead of failing.
	 */
	protected static JSONArray toJsonArray(ArrayList list) throws JSONException {
		JSONArray array=new JSONArray();
		if (null!=list&&!list.isEmpty()) {
			for(int i=0;i<list.size();i++){
				array.put(i, ((ParamPair) list.get(i)).toJson());
			}
		}
		return array;
	}
	
	public abstract String buildBody() throws PayException, JSONException;

	public final String toJson() throws PayException, JSONException {
	    JSONObject json = new JSONObject();
	    JSONObject jHeader = new JSONObject();

	    // CommandID, MsgID and Version are mandatory and throw JSONException when null. The four
	    // later fields are optional and are left out of the header when null or empty.
	    if(commandId == null)
	    	throw new JSONException("header's CommandID is null");
	    else
	    	jHeader.put("CommandID", commandId);
	    if(msgId == null)
	    	throw new JSONException("header's MsgID is null");
	    else
	    	jHeader.put("MsgID", msgId);
	    if(version == null)
	    	throw new JSONException("header's Version is null");
	    else
	    	jHeader.put("Version", version);
	    
	    if(!StringUtil.isEmpty(tokenId))
	    	jHeader.put("TokenID", tokenId);
	    if(retCode != null)
	    	jHeader.put("RetCode", retCode);
	    if(!StringUtil.isEmpty(errorMsg))
	    	jHeader.put("ErrorMsg", errorMsg);
	    if(keySeq != null)
	    	jHeader.put("KeySeq", keySeq);
	    
	    json.put("Header", jHeader);
	    
	    // The body is stored as a JSON string value, not a nested object, and is left out entirely
	    // when buildBody returns null or "".
	    String body = buildBody();
	    if(!StringUtil.isEmpty(body))
	    	json.put("Body", body);
	  
	    return json.toString();
	}
}
