/*
 * Parses the reply to command 32785, a client parameter list. After the base envelope, a
 * successful body gives a configuration version, a declared count and name/value pairs. The pairs
 * are first collected as ParamPair objects and then folded into paramMap, which stays null when
 * the list is absent or empty.
 */
package com.fentenix.pay.mobile.protocol.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.fastpay.protocol.base.ParamPair;

/**
 * 客户端参数列表接口
 * @ClassName: ParamListResponse
 */
public final class ParamListResponse extends BaseResponse {
    /** 参数列表版本号 */
    public  String cfgVersion;
    /** 参数列表长度 */
    public  int paramNum;
    /** 参数列表 */
    public  HashMap<String, String> paramMap;

    public ParamListResponse() {
        this.commandId = 32785;
    }

    @Override
    public final void parseJson(String json) throws JSONException, ResponseException {
        super.parseJson(json);
        if (this.retCode == 0) {
        	 if (body == null) {
             	throw new ResponseException("body is null");
             }
            if (!this.body.isNull("CfgVersion")) {
                this.cfgVersion = this.body.getString("CfgVersion");
            }
            if (!this.body.isNull("ParamNum")) {
                this.paramNum = this.body.getInt("ParamNum");
            }
            // has rather than isNull: a ParamList holding JSON null passes this check and
            // getJSONArray then throws JSONException.
            if (this.body.has("ParamList")) {
            	JSONArray jsonArray = this.body.getJSONArray("ParamList");
            	if (jsonArray == null){
            		throw new ResponseException("JSONArray is null");
            	}
            	ArrayList<ParamPair> paramList = new ArrayList<ParamPair>();
            	int jsonArrayLen = jsonArray.length();
                for (int index = 0; index < jsonArrayLen; index++) {
                	ParamPair param = new ParamPair();
                	JSONObject jsonObject = jsonArray.getJSONObject(index);
                	if (jsonObject == null){
                		throw new ResponseException("JSONObject is null");
                	}
                	if (!jsonObject.isNull("ParamName")) {
                		param.paramName = jsonObject.getString("ParamName");
                    }
                    if (!jsonObject.isNull("ParamValue")) {
                    	param.paramValue = jsonObject.getString("ParamValue");
                    }
                    paramList.add(param);
                }
                // An empty ParamList returns early, so paramMap stays null instead of becoming an
                // empty map; callers of getParamMap must handle null.
                if (paramList.size() <= 0) {
                	return;
                }
                paramMap = new HashMap<String, String>();
                // Duplicate names keep the last value: pairs A=1 then A=2 leave A mapped to 2. A
                // pair without ParamName is stored under the null key, which HashMap allows.
                for (ParamPair param : paramList) {
                	paramMap.put(param.paramName, param.paramValue);
                }
            }
        }
    }
    
    public final HashMap<String, String> getParamMap() {
        return this.paramMap;
    }
    
    @Override
    public final String toString() {
        super.toString();
        // Prints the map through NetworkUtils.toDebugString after the header held in buffer.
        return this.buffer.append((new StringBuilder(" CfgVersion:"))
                .append(this.cfgVersion).toString())
                .append((new StringBuilder(" ParamList:"))
                        .append(NetworkUtils.toDebugString(paramMap)).toString()).toString();
    }
}
