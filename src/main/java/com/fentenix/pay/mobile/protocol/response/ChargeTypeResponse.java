package com.fentenix.pay.mobile.protocol.response;

import android.net.ParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.protocol.model.ChargeType;

/**
 * 拉取支付类型接口
 * @ClassName: ChargeTypeResponse
 */
public final class ChargeTypeResponse extends BaseResponse {
    /** 列表长度 */
    public  int chargeTypeNum;
    /** 充值类型列表 */
    public  ArrayList<ChargeType> chargeTypeList;

    public ChargeTypeResponse() {
        this.commandId = 33318;
    }

    @Override
    public final void parseJson(String json) throws JSONException, ParseException {
        super.parseJson(json);
        if (this.retCode == 0) {
        	if (body == null) {
            	throw new ResponseException("body is null");
            }
            if (!this.body.isNull("ChargetypeNum")) {
                this.chargeTypeNum = this.body.getInt("ChargetypeNum");
            }
            if (this.body.has("ChargetypeList")) {
                JSONArray jsonArray = this.body.getJSONArray("ChargetypeList");
                if (jsonArray == null){
                	throw new ResponseException("JSONArray is null");
                }
                ArrayList<ChargeType> chargeTypeList = new ArrayList<ChargeType>();
                int jsonArrayLen = jsonArray.length();
                for (int i = 0; i < jsonArrayLen; i++) {
                	ChargeType chargeType = new ChargeType();
                	JSONObject jsonObject = jsonArray.getJSONObject(i);
                	if (jsonObject == null){
                		throw new ResponseException("JSONObject is null");
                	}
                	if (!jsonObject.isNull("PayAccount")) {
                        chargeType.payAccount = jsonObject.getInt("PayAccount");
                    }
                    if (!jsonObject.isNull("PayAccountDesc")) {
                    	chargeType.payAccountDesc = jsonObject.getString("PayAccountDesc");
                    }
                    if (!jsonObject.isNull("FeeRate")) {
                    	chargeType.feeRate = jsonObject.getString("FeeRate");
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
                    	chargeType.minRechargeFee = jsonObject.getInt("Minrechrfee");
                    }
                    chargeTypeList.add(chargeType);
                }
                setChargeTypeList(chargeTypeList);
            }
        }
    }

	public final void setChargeTypeList(ArrayList<ChargeType> chargeTypeList) {
		this.chargeTypeList = chargeTypeList;
	}
    
    public final ArrayList<ChargeType> getChargeTypeList() {
        return this.chargeTypeList;
    }
}
