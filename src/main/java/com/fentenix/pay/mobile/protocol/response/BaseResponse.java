/*
 * Parses the common envelope of a server reply: parseJson turns the JSON text into an object,
 * keeps the nested Body object for subclasses, and copies the header keys into public fields.
 * Subclasses call super.parseJson first and read their own keys from body only when retCode is 0.
 * toString starts a fresh buffer with the header values, and subclass toString overrides append to
 * it after calling super. Only retCode is non-transient, so Java serialization carries no other
 * base field.
 */
package com.fentenix.pay.mobile.protocol.response;

import android.net.ParseException;
import android.util.Log;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 返回报文解析基础类
 * @ClassName: BaseResponse
 */
@SuppressWarnings("serial")
public class BaseResponse implements Serializable {

	/** 返回体 */
    public transient  JSONObject body;
    
    /** json */
	protected transient JSONObject json;
	
	/** 命令ID */
    public           transient int commandId;
    /** 消息ID */
    public           transient int msgId;
    
    /** 节点类型 */
    public           transient int nodeType;
    /** 节点ID */
    public           transient String nodeId       = "";
    /** 版本号 */
    public           transient String version      = "";
    /** 令牌ID */
    public           transient String tokenId      = "";
    /** 错误详情 */
    public           transient String errorMsg     = "";

    /**
     * Defaults to -1, so a reply without a RetCode key counts as unsuccessful; subclasses compare
     * against 0 before touching body.
     */
    public           int retCode       = -1;
    
    /**
     * Each toString call creates this anew and subclasses append to it, so they must call
     * super.toString() first or the buffer is null or stale.
     */
    protected transient StringBuffer buffer;
    
    public final int getRetCode() {
        return this.retCode;
    }
    
    public final void setRetCode(int retCode) {
        this.retCode = retCode;
    }
    
    /**
     * 将直接用 JSONTokener的方式解析
     * @param json 	服务器返回的字符串
     * @throws JSONException JSON解析报错
     */
    public void parseJson(String json) throws JSONException, ParseException {
		Log.d("", "###parseJson. json length = " + (json == null ? 0 : json.length()));
    	// Null and empty text both fail with the unchecked ResponseException before any field
    	// changes.
    	if (json == null || "".equals(json)){
    		throw new ResponseException("response is null.");
    	}
    	// A top-level value that is not a JSON object, such as an array or a bare string, fails
    	// this cast with ClassCastException; malformed text makes JSONTokener throw JSONException.
    	this.json = (JSONObject) new JSONTokener(json).nextValue(); 
        // isNull is true for both a missing key and a JSON null, so each field keeps its initial
        // value (0, "" or -1) when the server omits it.
        if (!this.json.isNull("Body")) {
            this.body = this.json.getJSONObject("Body");
        }
        if (!this.json.isNull("CommandID")) {
            this.commandId = this.json.getInt("CommandID");
        }
        if (!this.json.isNull("MsgID")) {
            this.msgId = this.json.getInt("MsgID");
        }
        if (!this.json.isNull("NodeType")) {
            this.nodeType = this.json.getInt("NodeType");
        }
        if (!this.json.isNull("NodeID")) {
            this.nodeId = this.json.getString("NodeID");
        }
        if (!this.json.isNull("Version")) {
            this.version = this.json.getString("Version");
        }
        if (!this.json.isNull("TokenID")) {
            this.tokenId = this.json.getString("TokenID");
        }
        if (!this.json.isNull("RetCode")) {
            this.retCode = this.json.getInt("RetCode");
        }
        if (!this.json.isNull("ErrorMsg")) {
            this.errorMsg = this.json.getString("ErrorMsg");
        }
    }
    
    public final String getErrorMsg() {
        return this.errorMsg;
    }
    
    public final int getCommandId() {
        return this.commandId;
    }
    
    public final String getTokenId() {
        return this.tokenId;
    }
    
    @Override
    public String toString() {
        this.buffer = new StringBuffer();
        // TokenID passes through Logger2.mask before it is appended; ErrorMsg is not part of the
        // output.
        return this.buffer.append((new StringBuilder("CommandID:")).append(commandId).toString())
        		.append((new StringBuilder(" MsgID:")).append(msgId).toString())
        		.append((new StringBuilder(" NodeType:")).append(nodeType).toString())
        		.append((new StringBuilder(" NodeID:")).append(nodeId).toString())
        		.append((new StringBuilder(" Version:")).append(version).toString())
        		.append((new StringBuilder(" TokenID:")).append(Logger2.mask(tokenId)).toString())
                .append((new StringBuilder(" RetCode:")).append(retCode).toString()).toString();
    }
}
