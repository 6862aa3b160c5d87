/*
 * Parses the reply to command 32787, which carries help texts: after the base envelope, a
 * successful body yields a version, a declared count and HelpInfo entries appended to a list
 * created in the constructor.
 */
package com.fentenix.pay.mobile.protocol.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.model.HelpInfo;

public class HelpInfoResponse extends BaseResponse{
	private static final String TAG = HelpInfoResponse.class.getSimpleName();
	/**帮助信息版本号*/
    public String helpVersion;
    /**帮助信息个数*/
    public int helpInfoNum = 0;
    /**帮助信息列表*/
    public ArrayList<HelpInfo> helpInfoList;

    /**
     * The list is created here and not in parseJson, so it is never null and a second parseJson
     * call on the same object appends to the entries already held.
     */
    public HelpInfoResponse() {
        super();
        this.helpInfoList = new ArrayList<HelpInfo>();
        this.commandId = 32787;
    }
    
    @Override
    public final void parseJson(String json) throws JSONException, ResponseException {
        super.parseJson(json);
        if (this.retCode == 0) {
        	if(body == null) {
        		throw new ResponseException("body is null");
        	}
        	Logger2.debug("parseJson");
            if (!this.body.isNull("HelpVersion")) {
                this.helpVersion = this.body.getString("HelpVersion");
            }
            if (!this.body.isNull("HelpinfoNum")) {
                this.helpInfoNum = this.body.getInt("HelpinfoNum");
            }
            // isNull is used here, unlike the other list parsers, so a JSON null list is skipped
            // instead of making getJSONArray throw.
            if (!this.body.isNull("HelpinfoList")) {
                JSONArray jsonArray = this.body.getJSONArray("HelpinfoList");
                int i = 0;
                if (jsonArray != null) {
                    // The loop variable shadows the helpInfoNum field; the array length, not the
                    // declared count, bounds the loop.
                    for (int helpInfoNum = jsonArray.length(); i < helpInfoNum; ++i) {
                        HelpInfo helpinfo = new HelpInfo(); 
                        JSONObject object = jsonArray.getJSONObject(i);
                        if(object != null) {
                            // getString throws JSONException when HelpTitle or HelpDetail is
                            // missing, so each entry must carry both keys.
                            helpinfo.helpTitle = object.getString("HelpTitle");
                            helpinfo.helpDetail = object.getString("HelpDetail");
                            Logger2.debug(helpinfo.toString());
                        }
                        this.helpInfoList.add(helpinfo);
                    }
                }
            }
        }
    }
    
    @Override
    public String toString() {
        super.toString();
        // Relies on super.toString() having just created buffer; the help entries themselves are
        // not listed.
        return this.buffer.append((new StringBuilder(" HelpVersion:"))
                .append(this.helpVersion).toString())
                .append((new StringBuilder(" mHelpInfoNum:"))
                        .append(this.helpInfoNum).toString()).toString();
    }
}
