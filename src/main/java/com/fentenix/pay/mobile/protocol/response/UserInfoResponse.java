/*
 * Parses the reply to command 32775, a user info query. After the base envelope, a successful body
 * supplies user type, fault-tolerance number, several flags, channel info, login name, balance and
 * user id, and toString appends all of them to the base header. Integer fields stay 0 and strings
 * null when their keys are missing.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 *用户信息查询
 * @ClassName: UserInfoResponse
 */
public final class UserInfoResponse extends BaseResponse {
     /** 用户类型：1普通用户 2超级用户*/
     public  int userType;
     /** 用户容错号码*/
     public  String userDc;
     /** 是否需要更新用户容错信息1--需要更新 0--不需要更新*/
     public  int needUpdateDc;
     /** 是否能获取到用户号码 1--能获取到 0--不能*/
     public  int ifGetMsisdn;
     /** 厂商号信息*/
     public  String channelInfo;
     /** 是否已经激活过*/
     public  int ifActive;
     /** 用户登录名*/
     public  String loginName;
     /** 用户余额*/
     public  int balance;
     /** UserID*/
     public  int userId;

    public UserInfoResponse() {
        this.commandId = 32775;
    }

    @Override
    public final void parseJson(String json) throws JSONException, ResponseException {
        super.parseJson(json);
        // Nothing is read from the body unless retCode is 0; then Body must exist or
        // ResponseException is thrown.
        if (this.retCode == 0) {
        	if (this.body == null) {
            	throw new ResponseException("body is null");
            }
            if (!this.body.isNull("UserType")) {
                this.userType = this.body.getInt("UserType");
            }
            if (!this.body.isNull("NeedUpdateDc")) {
                this.needUpdateDc = this.body.getInt("NeedUpdateDc");
            }
            if (!this.body.isNull("IfGetMsisdn")) {
                this.ifGetMsisdn = this.body.getInt("IfGetMsisdn");
            }
            if (!this.body.isNull("UserDC")) {
                this.userDc = this.body.getString("UserDC");
            }
            if (!this.body.isNull("ChannelInfo")) {
                this.channelInfo = this.body.getString("ChannelInfo");
            }
            if (!this.body.isNull("IfActive")) {
                this.ifActive = this.body.getInt("IfActive");
            }
            if (!this.body.isNull("LoginName")) {
                this.loginName = this.body.getString("LoginName");
            }
            // Balance must be numeric or convertible; text such as "abc" makes getInt throw
            // JSONException and aborts the parse, leaving UserID unread.
            if (!this.body.isNull("Balance")) {
                this.balance = this.body.getInt("Balance");
            }
            // UserID is an int here, while InitResponse keeps it as a String; a non-numeric value
            // makes getInt throw JSONException.
            if (!this.body.isNull("UserID")) {
                this.userId = this.body.getInt("UserID");
            }
        }
    }
    
    @Override
    public final String toString() {
        super.toString();
        // Appends to the buffer super.toString() has just created, so the header comes first and
        // the user fields follow in declaration order.
        return this.buffer.append((new StringBuilder(" UserType:"))
                .append(this.userType).toString())
                .append((new StringBuilder(" UserDC:"))
                        .append(this.userDc).toString())
                .append((new StringBuilder(" NeedUpdateDc:"))
                        .append(this.needUpdateDc).toString())
                .append((new StringBuilder(" IfGetMsisdn:"))
                        .append(this.ifGetMsisdn).toString())
                .append((new StringBuilder(" ChannelInfo:"))
                        .append(this.channelInfo).toString())
                .append((new StringBuilder(" IfActive:"))
                        .append(this.ifActive).toString())
                .append((new StringBuilder(" LoginName:"))
                        .append(this.loginName).toString())
                .append((new StringBuilder(" Balance:"))
                        .append(this.balance).toString())
                .append((new StringBuilder(" UserID:"))
                        .append(this.userId).toString()).toString();
    }
}
