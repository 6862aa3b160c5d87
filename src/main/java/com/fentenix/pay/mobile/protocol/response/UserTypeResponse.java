/*
 * Response for command id 32774; on retCode 0 it reads user fields from the JSON body, leaving
 * each absent or null key at its default of null or 0.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

public final class UserTypeResponse extends BaseResponse{

	public String userId;
	public String userDc;
	public int ifGetMsisdn;
	public String channelInfo;
	public String exAccountId;
	public UserTypeResponse()
	{
		commandId = 32774;
	}
	@Override
	public final void parseJson(String jsonStr) throws JSONException, ResponseException {
		
		super.parseJson(jsonStr);
		// Fields are read only on success, and a success reply with no body throws
		// ResponseException instead of returning empty fields.
		if(this.retCode==0)
		{
			if(body==null)
			{
				throw new com.fentenix.pay.mobile.protocol.response.ResponseException("body is null");
			}
			if(!body.isNull("UserID"))
			{
				userId = body.getString("UserID");
			}
			if(!body.isNull("UserDC"))
			{
				userDc = body.getString("UserDC");
			}	
			if(!body.isNull("IfGetMsisdn"))
			{
				ifGetMsisdn = body.getInt("IfGetMsisdn");
			}
			if(!body.isNull("ChannelInfo"))
			{
				channelInfo = body.getString("ChannelInfo");
			}
			if(!body.isNull("ExAccountID"))
			{
				exAccountId = body.getString("ExAccountID");
			}
		}

	}


	public final String getUserId() {
		return userId;
	}

	public final String getUserDc() {
		return userDc;
	}
	@Override
	public final String toString() {
		// The string returned by super.toString() is dropped; the inherited buffer it fills is
		// extended with this class's fields and returned.
		super.toString();
		return buffer.append(" UserID:"+userId)
		             .append(" UserDC:"+userDc)
		             .append(" IfGetMsisdn:"+ifGetMsisdn)
		             .append(" ChannelInfo:"+channelInfo)
		             .append(" ExAccountID:"+exAccountId)
		             .toString();
	}

}
