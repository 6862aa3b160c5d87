/*
 * Reads payment-channel settings from a KeyHolder built on the given context: Alipay app and WAP
 * parameters, the card denominations each ShenZhouFu card type supports, and Tenpay merchant
 * settings. Denomination lists are stored as '#'-separated integers under the card-type key.
 * Getters log some values through Logger2.mask and fall back to defaults when a key is missing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;

import java.util.ArrayList;

public final class PayConfigHelper {

    /**
     * Set only by the Context constructor; the private no-argument constructor leaves it null.
     */
    private KeyHolder store;
    private static PayConfigHelper instance = null;

    private PayConfigHelper() {
    }

    private PayConfigHelper(Context context) {
        store = new KeyHolder(context);
    }

    public final class AliPayConfig {
        public String partner;
        public String seller;
        public String alipayPublicKey;
        public String aiPayKey;
        
        public String wapPartner;
        public String wapSeller;
        public String wapRsaPrivate;
        public String wapAlipayPublic;
        public String wapCallbackUrl;
        public String wapMd5Key;
        public String wapSignType;
    }

    /**
     * Each call builds a fresh helper with its own KeyHolder on the context passed in; helpers
     * returned earlier keep their own store.
     */
    public synchronized static PayConfigHelper getInstance(final Context context) {
        instance = null;
        return instance = new PayConfigHelper(context);
    }

    public final AliPayConfig getAliPayConfig() {

        AliPayConfig aliCfg = new AliPayConfig();

        aliCfg.partner = store.getString("ali_partner", "");
        aliCfg.seller = store.getString("ali_seller", "");
        aliCfg.alipayPublicKey = store.getString("ali_alipay_public", "");
        aliCfg.aiPayKey = store.getString("aipaykey", "");

        PRINT("getAliPay()", "AliPay aliPartner = " + Logger2.mask(aliCfg.partner));
        PRINT("getAliPay()", "AliPay aliSeller = " + Logger2.mask(aliCfg.seller));
        PRINT("getAliPay()", "AliPay aliAliPayPublic = " + Logger2.mask(aliCfg.alipayPublicKey));
        
        aliCfg.wapPartner = store.getString("ali_wappartner", "");
        aliCfg.wapSeller = store.getString("ali_wapseller", "");
        aliCfg.wapRsaPrivate = store.getString("ali_waprsa_private", "");
        aliCfg.wapAlipayPublic = store.getString("ali_wapalipay_public", "");
        // Unlike the app fields, the last three WAP fields have non-empty defaults when the key is
        // absent.
        aliCfg.wapCallbackUrl = store.getString("ali_wappay_callback_url", "http://www.payvendor.example/");
        aliCfg.wapMd5Key = store.getString("ali_wappay_md5_key", "YOUR_ALIPAY_WAP_MD5_KEY");
        aliCfg.wapSignType = store.getString("ali_wappay_sign_type", "MD5");

        return aliCfg;
    }


    /**
     * @param cardType {shenzhoufu_pay_szx || shenzhoufu_pay_unicom || shenzhoufu_pay_telecom}
     * @param price    最小支持价位
     */
    public final ArrayList<String> getShenZhouFuPayList(final String cardType, final int... price) {
        // The default minimum of -1 keeps every denomination when no price is given; only the
        // first extra argument counts.
        int min = -1;

        if (price != null && price.length > 0) {
            min = price[0];
        }
        String temp = store.getString(cardType, "");

        PRINT("getShenZhouFuPayList()", "shenzhoufu support card type = " + cardType + " spport price " + temp);

        // A missing or empty setting yields null, not an empty list, so callers must check for
        // null.
        if (temp == null || "".equals(temp))
            return null;

        ArrayList<String> reList = new ArrayList<String>();
        String[] array = temp.split("#");

        for (String t : array) {
            // Example: stored "10#30#50" with price 30 gives ["30", "50"]. A non-numeric part
            // throws NumberFormatException here, whereas getMaxPrice skips it.
            if (Integer.parseInt(t) >= min) {
                reList.add(t);
            }
        }

        return reList;
    }

    /**
     * 获取神州付最大的价格支持
     */
    public final int getShenZhouFuMaxPrice() {

        int szx = getMaxPrice("shenzhoufu_pay_szx");
        int unicom = getMaxPrice("shenzhoufu_pay_unicom");
        int telecom = getMaxPrice("shenzhoufu_pay_telecom");

        // Keeps the largest of the three; 0 means no card type has any denomination configured.
        szx = unicom > szx ? unicom : szx;
        szx = telecom > szx ? telecom : szx;
        return szx;
    }

    /**
     * 把最大支持的价格取出来
     */
    private int getMaxPrice(final String key) {
        // Example: "10#abc#50" returns 50 with the bad part ignored; an empty or missing setting
        // returns 0.
        int result = 0;
        String temp = store.getString(key, "");

        if (temp == null || "".equals(temp))
            return result;

        String[] array = temp.split("#");

        for (String t : array) {
            try {
                int price = Integer.parseInt(t);
                result = price > result ? price : result;
            } catch (Exception e) {
                // ignore
            }
        }

        return result;
    }

    /**
     * 获取财付通商户号
     */
    public final String getTenPayBargainorId() {

        String bargainorId = store.getString("bargainor_id", "");

        PRINT("getTenPayBargainorId()", "TENPAY_BARGAINOR_ID = " + Logger2.mask(bargainorId));

        return bargainorId;
    }


    public final String getTenPayCallbackUrl() {
        return store.getString("tenpay_wappay_callback_url", "http://www.payvendor.example/");
    }

    private void PRINT(String tag, String content) {
        Logger2.log("PayConfigHelper", tag, content);
    }
}
