/*
 * Builds the body of the request with command 258, which orders wares: item id, charge point,
 * quantity, price and the client's order id, plus optional signing and notification fields.
 * Numeric fields are always sent, and most optional strings only when AccountUtils.isEmpty reports
 * them as non-empty.
 */
package com.fentenix.pay.mobile.protocol.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class WaresOrderRequest extends BaseRequest {

    private String waresId;

    private int chargePoint;

    private int quantity;

    private int price;

    private String cpOrderId;

    private int cacheAuthTimes;

    /**
     * Starts as "", so ACID is sent as an empty string unless setAcid gives it a value.
     */
    private String acid = "";
    private String imsi;
    private String notifyUrl;
    private String cpPrivate;
    private String appUserId;
    private String appSign;

    public WaresOrderRequest() {
        commandId = 258;
    }

    @Override
    public final JSONObject buildBody() throws JSONException {
        JSONObject json = new JSONObject();

        // WaresID is the one optional field checked with TextUtils; the others use
        // AccountUtils.isEmpty.
        if (!TextUtils.isEmpty(waresId)) {
            json.put("WaresID", waresId);
        }

        json.put("ChargePoint", chargePoint);
        json.put("Quantity", quantity);
        json.put("Price", price);
        // Put without a check. With org.json a null value removes the key, so CPOrderID is missing
        // until setCpOrderId gives it a value.
        json.put("CPOrderID", cpOrderId);
        if (!AccountUtils.isEmpty(appSign)){
            json.put("AppSign", appSign);
        }
 
        // Sent even when 0, which is the default until setCacheAuthTimes is called.
        json.put("CacheAuthTimes", cacheAuthTimes);
        json.put("ACID", acid);

        if (!AccountUtils.isEmpty(imsi)){
            json.put("IMSI", imsi);
        }
        
        if (!AccountUtils.isEmpty(notifyUrl)){
            json.put("NotifyUrl", notifyUrl);
        }

        if (!AccountUtils.isEmpty(cpPrivate)){
        	json.put("CpPrivate", cpPrivate);
        }

        // AppUserId comes last, so all other fields are already in the body by this point.
        if (!AccountUtils.isEmpty(appUserId)){
        	json.put("AppUserId", appUserId);
        }
        return json;
    }

    public final void setChargePoint(int chargePoint) {
        this.chargePoint = chargePoint;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final void setWaresId(String waresId) {
        this.waresId = waresId;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public final void setCacheAuthTimes(int cacheAuthTimes) {
        this.cacheAuthTimes = cacheAuthTimes;
    }
    
    public final void setAppSign(String sign) {
        this.appSign = sign;
    }

    public final void setAcid(String acid) {
        this.acid = acid;
    }

    public final void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public final void setNotifyUrl(String url) {
        this.notifyUrl = url;
    }
    
    public final void setCpPrivate(String str) {
    	this.cpPrivate = str;
    }
    
    public final void setAppUserId(String str) {
    	this.appUserId = str;
    }
}
