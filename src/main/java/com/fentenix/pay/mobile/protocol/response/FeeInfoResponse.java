/*
 * Parses the reply to command 33026, which carries billing information for one purchase. parseJson
 * reads the base envelope, then on retCode 0 fills scalar fields from the body, builds the fee
 * item list inline and delegates the pay-type and activity arrays to two static helpers. The first
 * fee item becomes the selected fee, which callers can later replace through setSelectedFee.
 * toString lists the billing fields for logging and renders the three lists with
 * NetworkUtils.toDebugString.
 */
package com.fentenix.pay.mobile.protocol.response;

import android.net.ParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.protocol.data.FeeItem;
import com.fentenix.pay.mobile.protocol.data.Notice;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;

/**
 * 拉取计费信息接口
 * @ClassName: FeeInfoResponse
 */
public final class FeeInfoResponse extends BaseResponse {
	 /** 交易号*/
    public  String transId;
    /** cp名称*/
    public  String cpName;
        
    /** 商品名称*/
    public  String  waresName;        

    /** 计费点名称*/
    public  String  chargePointName;
    /** 计费方式 1：计费信息 2：打包计费信息*/
    public  int feeType;
    /** 计费点详细信息列表*/
    public  ArrayList<FeeItem> feeInfoList;
    /** 已选择的计费点工单*/
    private FeeItem selectedFee;
    /** 套餐个数*/
    private int pkgNum;
    /** 免费次数*/
    public  int freeuseCount;
    /** 打包计费信息到期时间*/
    public  String endTime;
    
    /** 计费提示 */
    public String  tips;
    /** 支付方式个数*/
    public  int paytypeNum;
    /** 支付方式列表*/
    public  ArrayList<PayAccount> paytypeList;

    /** 活动提示个数*/
    public  int activityNum;
    /** 活动提示列表*/
    public  ArrayList<Notice> activityList;

    /**
     * Filled from CpServiceNo, CpServiceEmail, CpServiceTime and CpHelpInfo; each stays null when
     * its key is absent or the reply failed.
     */
    public  String cpServiceNo;    
    public  String cpServiceEmail;
    public  String cpServiceTime;
    public  String cpHelpInfo;

    /** 本次支付有效性 */
    public  boolean enabled = false;

    /**
     * Copied from AppRespKey and AppModKey as plain strings and exposed through getters; null
     * unless a successful body carries them.
     */
    public  String appRespKey;
    public  String appModKey;

    /** 定制短代,是否缓存计费结果，1代表缓存，0表示不缓存*/
    public  int cacheFlag = 1;
    /** 计费结果与支付结果是否同步返回, 1代表同步返回,0表示异步*/
    public  int syncRespFlag = 1;

    /**
     * Copied from ExCpId when present; there is no getter, so callers read the field directly.
     */
    public  String exCpId;

    /**
     * Fixes the expected command id; parseJson replaces it with CommandID from the reply when that
     * key is present.
     */
    public FeeInfoResponse() {
        super();
        this.commandId = 33026;
    }
    
    /**
     * Builds one Notice per array element from Title and Detail, leaving a field at its Notice
     * default when its key is missing or null; an empty array gives an empty list, not null.
     */
    private static ArrayList<Notice> parseActivityList(JSONArray jsonArray)
            throws ResponseException, JSONException {
        ArrayList<Notice> list;
        if (jsonArray == null){
        	throw new ResponseException("JSONArray is null");
        }
        list = new ArrayList<Notice>();
         int jsonArrayLen = jsonArray.length();
        for (int i = 0; i < jsonArrayLen; i++) {
            Notice notice = new Notice();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null){
            		throw new ResponseException("JSONObject is null");
            	}
            if (!jsonObject.isNull("Title")) {
                notice.title = jsonObject.getString("Title");
            }
            if (!jsonObject.isNull("Detail")) {
                notice.detail = jsonObject.getString("Detail");
            }
            list.add(notice);
        }
        
        return list;
    }

    /**
     * Hands each element to PayAccount.fromJson, so the key names for pay types are read in that
     * class; getJSONObject throws JSONException for an element that is not an object.
     */
    private static ArrayList<PayAccount> parsePaytypeList(JSONArray jsonArray)
            throws ResponseException, JSONException {
        ArrayList<PayAccount> paytypeList = null;
        if (jsonArray == null){
        	throw new ResponseException("JSONArray is null");
        }
        paytypeList = new ArrayList<PayAccount>();
        int jsonArrayLen = jsonArray.length();
        for (int i = 0; i < jsonArrayLen; i++) {
            PayAccount paytype = new PayAccount();
            paytype.fromJson(jsonArray.getJSONObject(i));
            paytypeList.add(paytype);
        }
        
        return paytypeList;
    }
    /**
     * Replaces the item chosen by default in parseJson; getSelectedFee returns whatever was set
     * last, which need not be an element of feeInfoList.
     */
    public final void setSelectedFee(FeeItem selectedFee) {
		this.selectedFee = selectedFee;
	}
    
    @Override
    public final void parseJson(String json) throws JSONException, ParseException {
        super.parseJson(json);
        // Nothing past the envelope is read unless retCode is 0; the fields then keep their
        // defaults, with cacheFlag and syncRespFlag at 1.
        if (this.retCode == 0) {
        	if (this.body == null) {
            	throw new ResponseException("body is null");
            }
            if (!this.body.isNull("FeeType")) {
                this.feeType = this.body.getInt("FeeType");
            }
            if (!this.body.isNull("FreeuseCount")) {
                this.freeuseCount = this.body.getInt("FreeuseCount");
            }
            if (!this.body.isNull("EndTime")) {
            	this.endTime = this.body.getString("EndTime");
            }
            if(!this.body.isNull("Tips")){
            	this.tips = this.body.getString("Tips");
            }
            // TransID is read before the fee list because the empty-list check below depends on
            // it.
            if (!this.body.isNull("TransID")) {
            	this.transId = this.body.getString("TransID");
            }
            if (!this.body.isNull("CpName")) {
            	this.cpName = this.body.getString("CpName");
            }
            if (!this.body.isNull("WaresName")) {
                this.waresName = this.body.getString("WaresName");
            }
            if (!this.body.isNull("ChargePointName")) {
                this.chargePointName = this.body.getString("ChargePointName");
            }
            // An absent FeeinfoList leaves feeInfoList and selectedFee null; a key holding JSON
            // null makes getJSONArray throw JSONException.
            if (this.body.has("FeeinfoList")) {
                JSONArray jsonArray = this.body.getJSONArray("FeeinfoList");
                if (jsonArray == null){
                	throw new ResponseException("JSONArray is null");
                }
                ArrayList<FeeItem> feeInfoList = new ArrayList<FeeItem>();
                int jsonArrayLen = jsonArray.length();
                for (int i = 0; i < jsonArrayLen; i++) {
                	FeeItem feeItem = new FeeItem();
                	JSONObject jsonObject = jsonArray.getJSONObject(i);
                	if (jsonObject == null){
                		throw new ResponseException("JSONObject is null");
                	}
                	if (!jsonObject.isNull("FeeID")) {
                		feeItem.feeId = jsonObject.getString("FeeID");
                    }
                    if (!jsonObject.isNull("FeeUrl")) {
                    	feeItem.feeUrl = jsonObject.getString("FeeUrl");
                    }
                    if (!jsonObject.isNull("FeeTip")) {
                    	feeItem.feeTip = jsonObject.getString("FeeTip");
                    }
                    if (!jsonObject.isNull("FeeType")) {
                    	feeItem.feeType = jsonObject.getInt("FeeType");
                    }
                    // Price, Count and Unit must be numeric; getInt throws JSONException on text
                    // it cannot convert, which aborts the whole parse.
                    if (!jsonObject.isNull("Price")) {
                    	feeItem.price = jsonObject.getInt("Price");
                    }
                    if (!jsonObject.isNull("Count")) {
                    	feeItem.count = jsonObject.getInt("Count");
                    }
                    if (!jsonObject.isNull("Unit")) {
                    	feeItem.unit = jsonObject.getInt("Unit");
                    }
                    feeInfoList.add(feeItem);
                }
                this.feeInfoList = feeInfoList;
                //默认选择第1个支付工单；无需支付（没有交易号）时可以没有工单
                if (!this.feeInfoList.isEmpty()) {
                    FeeItem feeItem = this.feeInfoList.get(0);
                    setSelectedFee(feeItem);
                } else if (!AccountUtils.isEmpty(this.transId)) {
                    throw new ResponseException("FeeinfoList is empty");
                }
            }
            // PaytypeNum and ActivityNum are stored as sent and are not compared with the sizes of
            // the lists parsed next.
            if (!this.body.isNull("PaytypeNum")) {
                this.paytypeNum = this.body.getInt("PaytypeNum");
            }
            // The helper returns a complete list, so paytypeList is assigned only after every
            // element parsed; a JSON null value throws in getJSONArray.
            if (this.body.has("PaytypeList")) {
               this.paytypeList = parsePaytypeList(this.body.getJSONArray("PaytypeList"));
            }
            if (!this.body.isNull("ActivityNum")) {
                this.activityNum = this.body.getInt("ActivityNum");
            }
            if (this.body.has("ActivityList")) {
                this.activityList = parseActivityList(this.body.getJSONArray("ActivityList"));
            }
            if (!this.body.isNull("AppRespKey")) {
                this.appRespKey = this.body.getString("AppRespKey");
            }
            if (!this.body.isNull("AppModKey")) {
                this.appModKey = this.body.getString("AppModKey");
            }
            if (!this.body.isNull("ExCpId")) {
                this.exCpId = this.body.getString("ExCpId");
            }
            if (!this.body.isNull("CacheFlag")) {
                // CacheFlag and SyncRespFlag override the default of 1 only when the body carries
                // them.
                this.cacheFlag = this.body.getInt("CacheFlag");
            }
            if (!this.body.isNull("SyncRespFlag")) {
                this.syncRespFlag = this.body.getInt("SyncRespFlag");
            }
            if (!this.body.isNull("CpServiceNo")) {
                this.cpServiceNo = this.body.getString("CpServiceNo");
            }
            if (!this.body.isNull("CpServiceEmail")) {
                this.cpServiceEmail = this.body.getString("CpServiceEmail");
            }
            if (!this.body.isNull("CpServiceTime")) {
                this.cpServiceTime = this.body.getString("CpServiceTime");
            }
            if (!this.body.isNull("CpHelpInfo")) {
                this.cpHelpInfo = this.body.getString("CpHelpInfo");
            }
            // pkgNum has no getter; within this class it is read only by toString.
            if (!this.body.isNull("PkgNum")) {
                this.pkgNum = this.body.getInt("PkgNum");
            }
        }
    }

	public final int getFeeType() {
        return this.feeType;
    }
    
    public final int getFreeuseCount() {
        return this.freeuseCount;
    }
    
    public final String getEndTime() {
        return this.endTime;
    }

    public final String getTransId() {
        return this.transId;
    }
    
    public final String getChargePointName() {
        return this.chargePointName;
    }
    
    public final String getWaresName() {
        return this.waresName;
    }
    
    public final ArrayList<FeeItem> getFeeInfoList() {
        return this.feeInfoList;
    }
    
    public final FeeItem getSelectedFee() {
        return this.selectedFee;
    }

    public final ArrayList<PayAccount> getPaytypeList() {
        return this.paytypeList;
    }
    
    public final String getAppRespKey() {
        return this.appRespKey;
    }
    
    public final String getAppModKey() {
        return this.appModKey;
    }
    
    @Override
    public final String toString() {
        // The header string built by super.toString() is not used; this method starts its own
        // StringBuffer, so the output holds only the billing fields.
        super.toString();
        return new StringBuffer()
                .append((new StringBuilder(" FeeType:"))
                        .append(this.feeType).toString())
                .append((new StringBuilder(" FreeuseCount:"))
                        .append(this.freeuseCount).toString())
                .append((new StringBuilder(" EndTime:"))
                        .append(this.endTime).toString())
                .append((new StringBuilder(" Tips:")).append(this.tips).toString())
                .append((new StringBuilder(" TransID:"))
                        .append(this.transId).toString())
                .append((new StringBuilder(" CpName:"))
                        .append(this.cpName).toString())
                .append((new StringBuilder(" WaresName:"))
                        .append(this.waresName).toString())
                .append((new StringBuilder(" ChargePointName:"))
                        .append(this.chargePointName).toString())
                .append((new StringBuilder(" FeeinfoList:"))
                        .append(NetworkUtils.toDebugString(feeInfoList)).toString())
                .append((new StringBuilder(" PaytypeList:"))
                        .append(NetworkUtils.toDebugString(paytypeList)).toString())
                .append((new StringBuilder(" ActivityList:"))
                        .append(NetworkUtils.toDebugString(activityList)).toString())
                .append((new StringBuilder(" AppRespKey:"))
                        .append(this.appRespKey).toString())
                .append((new StringBuilder(" AppModKey:"))
                        .append(this.appModKey).toString())
                .append((new StringBuilder(" CacheFlag:"))
                        .append(this.cacheFlag).toString())
                .append((new StringBuilder(" SyncRespFlag:"))
                        .append(this.syncRespFlag).toString())
                .append((new StringBuilder(" CpServiceNo:"))
                        .append(this.cpServiceNo).toString())
                .append((new StringBuilder(" CpServiceEmail:"))
                        .append(this.cpServiceEmail).toString())
                .append((new StringBuilder(" CpServiceTime:"))
                        .append(this.cpServiceTime).toString())
                .append((new StringBuilder(" CpHelpInfo:"))
                        .append(this.cpHelpInfo).toString())
                .append((new StringBuilder(" PkgNum:"))
                        .append(this.pkgNum).toString()).toString();
    }
}
