/*
 * Parses the reply to command 33318, which lists charge types. After the base envelope is read, a
 * successful reply's body yields a declared count and an array whose elements each become a
 * ChargeItem. Missing item keys leave the ChargeItem defaults in place, and chargeTypeList stays
 * null when the body has no ChargetypeList key.
 */
package com.fentenix.pay.mobile.protocol.response;

import android.net.ParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.protocol.data.ChargeItem;

/**
 * 拉取支付类型接口
 * @ClassName: ChargeTypeResponse
 */
public final class ChargeTypeResponse extends BaseResponse {
    /** 列表长度 */
    public  int chargeTypeNum;
    /** 充值类型列表 */
    public  ArrayList<ChargeItem> chargeTypeList;

    /**
     * Sets the command id this reply type expects; parseJson overwrites it with the reply's
     * CommandID value when that key is present.
     */
    public ChargeTypeResponse() {
        this.commandId = 33318;
    }

    @Override
    public final void parseJson(String json) throws JSONException, ParseException {
        super.parseJson(json);
        // Body keys are read only on success; any other retCode, including the default -1 when
        // RetCode is missing, leaves these fields untouched.
        if (this.retCode == 0) {
        	if (body == null) {
            	throw new ResponseException("body is null");
            }
            if (!this.body.isNull("ChargetypeNum")) {
                // The count is stored as sent and is not checked against the array length, which
                // alone decides how many items are built.
                this.chargeTypeNum = this.body.getInt("ChargetypeNum");
            }
            // has rather than isNull: a key holding JSON null passes this check, and getJSONArray
            // then throws JSONException.
            if (this.body.has("ChargetypeList")) {
                JSONArray jsonArray = this.body.getJSONArray("ChargetypeList");
                if (jsonArray == null){
                	throw new ResponseException("JSONArray is null");
                }
                ArrayList<ChargeItem> chargeTypeList = new ArrayList<ChargeItem>();
                int jsonArrayLen = jsonArray.length();
                for (int i = 0; i < jsonArrayLen; i++) {
                	ChargeItem chargeType = new ChargeItem();
                	JSONObject jsonObject = jsonArray.getJSONObject(i);
                	if (jsonObject == null){
                		throw new ResponseException("JSONObject is null");
                	}
                	if (!jsonObject.isNull("PayAccount")) {
                        chargeType.id = jsonObject.getInt("PayAccount");
                    }
                    if (!jsonObject.isNull("PayAccountDesc")) {
                    	chargeType.desc = jsonObject.getString("PayAccountDesc");
                    }
                    if (!jsonObject.isNull("FeeRate")) {
                    	chargeType.rechrRate = jsonObject.getString("FeeRate");
                    }
                    if (!jsonObject.isNull("upperlimit")) {
                    	chargeType.upperLimit = jsonObject.getInt("upperlimit");
                    }
                    if (!jsonObject.isNull("lowerlimit")) {
                    	chargeType.lowerLimit = jsonObject.getInt("lowerlimit");
                    }
                    if (!jsonObject.isNull("payAccountInfo")) {
                    	chargeType.payAccountInfo = jsonObject.getString("payAccountInfo");
                    }
                    if (!jsonObject.isNull("Minrechrfee")) {
                    	chargeType.minPayFee = jsonObject.getInt("Minrechrfee");
                    }
                    chargeTypeList.add(chargeType);
                }
                // The list is assigned only after every element parsed, so an exception midway
                // leaves the previous value in place.
                setChargeTypeList(chargeTypeList);
            }
        }
    }

	public final void setChargeTypeList(ArrayList<ChargeItem> chargeTypeList) {
		this.chargeTypeList = chargeTypeList;
	}
    
    public final ArrayList<ChargeItem> getChargeTypeList() {
        return this.chargeTypeList;
    }
}
