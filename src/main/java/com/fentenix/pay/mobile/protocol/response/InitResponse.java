/*
 * Parses the reply to command 32769, the initialization call: after the base envelope, a
 * successful body supplies server time, configuration, user, help and key version strings plus an
 * update link and flag. As a side effect it copies helpVersion into the HelpVersion field of the
 * MyApplication instance.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.plat.MyApplication;

import org.json.JSONException;

/**
 * 初始化接口
 * @ClassName: InitResponse
 */
public final class InitResponse extends BaseResponse {
    /** 服务器时间*/
    public  String serverTime;
    /** 平台参数版本号*/
    public  String cfgVersion;
    /** UserID*/
    public  String userId;
    /** 帮助信息版本号*/
    public  String helpVersion;
    /** 客户端最新版本地址*/
    public  String versionUrl;
    /** 是否强制更新：1更新0不必更新*/
    public  int ifMust;
    /** 密钥版本号*/
    public  String keyVersion;

    /**
     * Sets the expected command id; parseJson replaces it with CommandID from the reply when
     * present.
     */
    public InitResponse() {
        this.commandId = 32769;
    }

    @Override
    public final void parseJson(String json) throws JSONException, ResponseException {
        super.parseJson(json);
        if (this.retCode == 0) {
            if (body == null) {
            	throw new ResponseException("body is null");
            }
            if (!this.body.isNull("ServerTime")) {
                this.serverTime = this.body.getString("ServerTime");
            }
            if (!this.body.isNull("CfgVersion")) {
                this.cfgVersion = this.body.getString("CfgVersion");
            }
            if (!this.body.isNull("UserID")) {
                this.userId = this.body.getString("UserID");
            }
            if (!this.body.isNull("HelpVersion")) {
                this.helpVersion = this.body.getString("HelpVersion");
            }
            // Runs on every successful parse even when HelpVersion was absent, so the shared field
            // is then set to null or to whatever this object held before.
            MyApplication.getInstance().HelpVersion = helpVersion;
            if (!this.body.isNull("VersionURL")) {
                this.versionUrl = this.body.getString("VersionURL");
            }
            // IfMust keeps 0 when the key is missing, the same value a reply sends for an optional
            // update.
            if (!this.body.isNull("IfMust")) {
                this.ifMust = this.body.getInt("IfMust");
            }
            if (!this.body.isNull("KeyVersion")) {
                this.keyVersion = this.body.getString("KeyVersion");
            }
        }
    }
    
    public final String getCfgVersion() {
        return this.cfgVersion;
    }
    
    public final String getUserId() {
        return this.userId;
    }
    
    @Override
    public final String toString() {
        super.toString();
        // Appends to the buffer super.toString() has just filled, so the header fields come first.
        return this.buffer.append((new StringBuilder(" ServerTime:")).append(this.serverTime).toString())
        		.append((new StringBuilder(" CfgVersion:")).append(this.cfgVersion).toString())
        		.append((new StringBuilder(" UserID:")).append(this.userId).toString())
        		.append((new StringBuilder(" HelpVersion:")).append(this.helpVersion).toString())
        		.append((new StringBuilder(" VersionURL:")).append(this.versionUrl).toString())
        		.append((new StringBuilder(" IfMust:")).append(this.ifMust).toString())
                .append((new StringBuilder(" KeyVersion:")).append(this.keyVersion).toString()).toString();
    }
}
