/*
 * Parses the reply to command 33537, a signing key sync: on retCode 0 the body supplies a key
 * sequence number, the server public key exponent and modulus strings, and an update link;
 * toString is the base header only.
 */
package com.fentenix.pay.mobile.protocol.response;

import android.net.ParseException;

import org.json.JSONException;

/**
 * 傻瓜机签名同步接口
 * @ClassName: SignKeyResponse
 */
public final class SignKeyResponse extends BaseResponse {
    /** 签名密钥序列号*/
    public  int signKeySeq;
    /** 服务器公钥指数*/
    public  String servPublicKey;
    /** 服务器公钥模数*/
    public  String servModKey;
    /** 客户端最新版本地址*/
    public  String versionUrl;

    public SignKeyResponse() {
        // Sets the expected command id, replaced by CommandID from the reply when present.
        this.commandId = 33537;
    }

    @Override
    public final void parseJson(String json) throws JSONException, ParseException {
        super.parseJson(json);
        if (this.retCode == 0) {
        	if (this.body == null) {
            	throw new ResponseException("body is null");
            }
            // SignKeySeq stays 0 when absent, so a caller cannot tell a missing value from
            // sequence 0.
            if (!this.body.isNull("SignKeySeq")) {
                this.signKeySeq = this.body.getInt("SignKeySeq");
            }
            if (!this.body.isNull("ServPublicKey")) {
            	this.servPublicKey = this.body.getString("ServPublicKey");
            }
            if (!this.body.isNull("ServModKey")) {
            	this.servModKey = this.body.getString("ServModKey");
            }
            if (!this.body.isNull("VersionURL")) {
            	this.versionUrl = this.body.getString("VersionURL");
            }
        }
    }                         
}
