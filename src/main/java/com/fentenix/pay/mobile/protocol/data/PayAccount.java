/*
 * Represents one payment channel offered by the server and decides which channels the client lists
 * for the current order. fromJson fills an instance from a server JSON object. filterAccounts then
 * walks the server's list: it checks the order sum against limits per channel code, picks one code
 * from each paired set, decodes stored account details for YEEKUXIN, and drops codes not in
 * supportedAccounts. It reads the selected fee from the MyApplication singleton's pricing
 * response, so that response must be loaded first, and it sets the singleton's isSupportWallet
 * flag. The account getters read only the first parsed AccountDetail.
 */
package com.fentenix.pay.mobile.protocol.data;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.protocol.response.ResponseException;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayUtils;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.plat.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayAccount implements Serializable {

    public static final int PAY_ACCOUNT_ALIPAY = 1;
    public static final int PAY_ACCOUNT_ALIPAY2 = 20;
    public static final int PAY_ACCOUNT_YEEPAY = 2;
    public static final int PAY_ACCOUNT_WALLET = 7;
    public static final int PAY_ACCOUNT_GAMESCARD = 8;
    public static final int PAY_ACCOUNT_TENPAY = 9;
    public static final int PAY_ACCOUNT_TENPAY2 = 21;
    public static final int PAY_ACCOUNT_YEEKUXIN = 15;
    public static final int PAY_ACCOUNT_8DAYUU = 22;

    /**
     * Final gate in filterAccounts: a code missing here is dropped even if an earlier branch kept
     * it. WALLET is listed here but not in displayAccounts.
     */
    public static final int[] supportedAccounts = {
            PAY_ACCOUNT_ALIPAY, PAY_ACCOUNT_YEEPAY, PAY_ACCOUNT_WALLET,
            PAY_ACCOUNT_GAMESCARD, PAY_ACCOUNT_ALIPAY2, PAY_ACCOUNT_TENPAY,
            PAY_ACCOUNT_TENPAY2, PAY_ACCOUNT_YEEKUXIN, PAY_ACCOUNT_8DAYUU };

    public static final int[] displayAccounts = {PAY_ACCOUNT_ALIPAY,
            PAY_ACCOUNT_YEEPAY, PAY_ACCOUNT_GAMESCARD, PAY_ACCOUNT_ALIPAY2,
            PAY_ACCOUNT_TENPAY, PAY_ACCOUNT_TENPAY2, PAY_ACCOUNT_YEEKUXIN,
            PAY_ACCOUNT_8DAYUU};

    /**
     * Per-code description texts. The map is public and mutable. It is never read in this class;
     * fromJson takes payAccountDesc from the server instead.
     */
    public static Map<Integer, String> accountDescriptions = new HashMap<Integer, String>();

    static {
        accountDescriptions.put(1, "推荐支付宝用户");
        accountDescriptions.put(20, "推荐支付宝用户");
        accountDescriptions.put(2, " 移动/电信/联通话费充值卡");
        accountDescriptions.put(7, "推荐有支付宝账户的用户使用");
        accountDescriptions.put(8, " 盛大/久游/Q币等数十种游戏卡");
        accountDescriptions.put(22, "各银行储蓄卡/信用卡");
        accountDescriptions.put(9, "推荐财付通用户");
        accountDescriptions.put(21, "推荐财付通用户");
        accountDescriptions.put(15, "安全快捷，支持各银行储蓄卡/信用卡");
    }

    public int payAccount;
    public String payAccountInfo;

    public int amount;

    /**
     * Defaults kept when the server omits the key, since fromJson only overwrites fields whose
     * keys are present and non-null.
     */
    public int discount = 100;
    public int ifSplit = 1;
    public String rechrRate;

    public int ifPrimary = 0;
    /**
     * Stays 0 when the server sends no Minpayfee, so the YEEKUXIN and 8DAYUU checks in
     * filterAccounts then pass for any sum of 0 or more.
     */
    public int minPayFee;

    /**
     * Filled by filterAccounts only for YEEKUXIN entries whose payAccountInfo is non-empty;
     * otherwise stays null and the getters return null or false.
     */
    public ArrayList<AccountDetail> accountList;

    public String payAccountDesc;

    /**
     * Linear search that skips null entries and returns the first entry with the given code, or
     * null for a null or empty list.
     */
    private static PayAccount findAccount(List<PayAccount> aAccounts,
            int aPayAccount) {
        if (aAccounts == null || aAccounts.isEmpty())
            return null;

        for (PayAccount eAccount : aAccounts) {
            if (eAccount != null && aPayAccount == eAccount.payAccount)
                return eAccount;
        }
        return null;
    }

    private static boolean isSupportedAccount(int payAccount) {
        boolean found = false;
        for (int i = 0; i < supportedAccounts.length; ++i) {
            if (supportedAccounts[i] == payAccount) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static boolean isDisplayAccount(int payAccount) {
        boolean found = false;
        for (int i = 0; i < displayAccounts.length; ++i) {
            if (displayAccounts[i] == payAccount) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns null, not an empty list, for null or empty input. Order is kept, apart from the
     * ALIPAY2 and TENPAY2 entries that can take the place of ALIPAY and TENPAY. Kept entries are
     * the caller's own objects, and this method changes them: it sets accountList and can copy
     * payAccountDesc.
     */
    public static ArrayList<PayAccount> filterAccounts(Context context,
            ArrayList<PayAccount> aPayAccounts) {
        if (aPayAccounts == null || aPayAccounts.isEmpty())
            return null;

        // Cleared before the loop and set only by the WALLET branch, so afterwards it reports
        // whether the server offered WALLET on this call.
        MyApplication.getInstance().isSupportWallet = false;

        boolean alipay = false;
        boolean tenpay = false;

        ArrayList<PayAccount> newAccounts = new ArrayList<PayAccount>(
                aPayAccounts.size());

        for (PayAccount eAccount : aPayAccounts) {
            if (eAccount == null)
                continue;

            if (eAccount.payAccount == PAY_ACCOUNT_YEEKUXIN) {
                int sum = PayOrderHelper
                        .calcAmountWithQuantity(eAccount, MyApplication
                                .getInstance().mPricingMessageResponse.getSelectedFee());

                // The sum comes from PayOrderHelper.calcAmountWithQuantity with the selected fee.
                // Below minPayFee the entry is dropped and its account info is never decrypted.
                if (sum >= eAccount.minPayFee) {
                    String payAccountInfo = eAccount.payAccountInfo;
                    if (!AccountUtils.isEmpty(payAccountInfo)) {
                        eAccount.accountList = parseAccountInfo(payAccountInfo);
                    }

                    newAccounts.add(eAccount);
                }
            } else if (eAccount.payAccount == PAY_ACCOUNT_ALIPAY) {
                // With an alternate account present, keep this one only if the app is installed,
                // otherwise use the alternate with this account's description
                PayAccount alipayAccount2 = findAccount(aPayAccounts, PAY_ACCOUNT_ALIPAY2);
                if (alipayAccount2 != null) {
                    if (AlipayUtils.isAppInstalled(context,
                                    "com.alipay.android.app")) {
                        newAccounts.add(eAccount);
                        alipay = true;
                    } else {
                        alipayAccount2.payAccountDesc = eAccount.payAccountDesc;
                        newAccounts.add(alipayAccount2);
                        alipay = true;
                    }
                } else {
                    newAccounts.add(eAccount);
                }
            } else if (eAccount.payAccount == PAY_ACCOUNT_ALIPAY2) {
                // The alipay flag matters only if ALIPAY came earlier in the list; findAccount
                // covers either order. When ALIPAY is present at all, this branch adds nothing,
                // and the ALIPAY branch alone picks which code goes in.
                if (!alipay && findAccount(aPayAccounts, PAY_ACCOUNT_ALIPAY) == null) {
                    newAccounts.add(eAccount);
                }
            } else if (eAccount.payAccount == PAY_ACCOUNT_TENPAY) {
                // Same pairing as ALIPAY and ALIPAY2, using a different package name for the
                // installed-app check.
                PayAccount tenpayAccount2 = findAccount(aPayAccounts, PAY_ACCOUNT_TENPAY2);
                if (tenpayAccount2 != null) {
                    if (AlipayUtils.isAppInstalled(context, "com.tenpay.android.service")) {
                        newAccounts.add(eAccount);
                        tenpay = true;
                    } else {
                        tenpayAccount2.payAccountDesc = eAccount.payAccountDesc;
                        newAccounts.add(tenpayAccount2);
                        tenpay = true;
                    }
                } else {
                    newAccounts.add(eAccount);
                }
            } else if (eAccount.payAccount == PAY_ACCOUNT_TENPAY2) {
                if (!tenpay && findAccount(aPayAccounts, PAY_ACCOUNT_TENPAY) == null) {
                    newAccounts.add(eAccount);
                }
            } else if (eAccount.payAccount == PAY_ACCOUNT_GAMESCARD) {
                int sum = PayOrderHelper
                        .calcAmountWithQuantity(eAccount, MyApplication
                                .getInstance().mPricingMessageResponse.getSelectedFee());
                // Bounds are inclusive. For example, a sum of 99 drops the entry, while 100 and
                // 100000 keep it.
                if (sum < 100 || sum > 100000) {
                    continue;
                }

                newAccounts.add(eAccount);
            } else if (eAccount.payAccount == PAY_ACCOUNT_WALLET) {
                MyApplication.getInstance().isSupportWallet = true;
                newAccounts.add(eAccount);
            } else if (eAccount.payAccount == PAY_ACCOUNT_YEEPAY) {
                int sum = PayOrderHelper
                        .calcAmountWithQuantity(eAccount, MyApplication
                                .getInstance().mPricingMessageResponse.getSelectedFee());
                // Kept only when 100 <= sum <= getShenZhouFuMaxPrice(). For example, with a max of
                // 50000 a sum of 50001 is dropped.
                if (sum < 100
                        || PayConfigHelper.getInstance(context)
                                .getShenZhouFuMaxPrice() < sum) {
                    continue;
                }

                newAccounts.add(eAccount);
            } else if (eAccount.payAccount == PAY_ACCOUNT_8DAYUU) {
                int sum = PayOrderHelper
                        .calcAmountWithQuantity(eAccount, MyApplication
                                .getInstance().mPricingMessageResponse.getSelectedFee());

                if (sum >= eAccount.minPayFee) {
                    newAccounts.add(eAccount);
                }
            } else {
                // Codes without a branch pass here unchecked; the second loop still removes any
                // code not in supportedAccounts.
                newAccounts.add(eAccount);
            }

        }

        ArrayList<PayAccount> finalAccounts = new ArrayList<PayAccount>(
                newAccounts.size());

        for (PayAccount eNewAccount : newAccounts) {
            if (eNewAccount == null)
                continue;

            if (isSupportedAccount(eNewAccount.payAccount)) {
                finalAccounts.add(eNewAccount);
            }
        }
        newAccounts.clear();

        return finalAccounts;
    }

    /**
     * Always returns a list, empty when value is empty or decrypts to an empty string. The text is
     * decrypted with DesProxy using OpenIdManager's RANDOM_KEY and then read as entries split on
     * "&". Each entry holds fields split on ",": id, number, card text, bank name, and an optional
     * status.
     */
    public static ArrayList<AccountDetail> parseAccountInfo(String value) {

        ArrayList<AccountDetail> ret = new ArrayList<AccountDetail>();

        if (AccountUtils.isEmpty(value)) {
            return ret;
        }

        String plainText = DesProxy.decrypt(
                value,
                OpenIdManager.getInstance().getRANDOM_KEY());

        if (!TextUtils.isEmpty(plainText)) {
            String[] accountInfos = plainText.split("&");
            if (accountInfos == null || accountInfos.length == 0) {
                return ret;
            }

            for (String e : accountInfos) {
                // An entry with fewer than four fields throws ArrayIndexOutOfBoundsException; a
                // non-numeric fifth field throws NumberFormatException. Either way the catch skips
                // only that entry and the loop goes on.
                try {
                    String[] s = e.split(",");

                    AccountDetail ad = new AccountDetail();
                    ad.accountId = s[0];
                    ad.accountNumber = s[1];

                    String c = s[2];
                    // Only the last four characters are kept. For example, "6222123456785678"
                    // becomes "5678", while "123" stays "123".
                    if (c.length() > 4) {
                        c = c.substring(c.length() - 4);
                    }
                    ad.cardTail = c;
                    ad.bankName = s[3];
                    // Status is read only when there are exactly five fields; with six or more it
                    // keeps the AccountDetail default.
                    if (s.length == 5){
                        ad.status = Integer.valueOf(s[4]);
                    }

                    ret.add(ad);
                } catch (Exception e2) {
                    // Do nothing
                }
            }
        }

        return ret;
    }

    public final int getPayAccount() {
        return payAccount;
    }

    /**
     * Throws ResponseException on null input and returns this for chaining. getInt and getString
     * throw JSONException when a present value can't be read as that type, which can leave the
     * fields assigned so far updated.
     */
    public final PayAccount fromJson(JSONObject recvData)
            throws JSONException, ResponseException {
        if (recvData == null)
            throw new ResponseException("JSONObject is null");

        if (!recvData.isNull("PayAccount"))
            this.payAccount = recvData.getInt("PayAccount");
        if (!recvData.isNull("PayAccountDesc"))
            this.payAccountDesc = recvData.getString("PayAccountDesc");
        if (!recvData.isNull("Amount"))
            amount = recvData.getInt("Amount");
        if (!recvData.isNull("Discount"))
            discount = recvData.getInt("Discount");
        if (!recvData.isNull("IfSplit"))
            ifSplit = recvData.getInt("IfSplit");
        if (!recvData.isNull("IfPrimary"))
            ifPrimary = recvData.getInt("IfPrimary");
        if (!recvData.isNull("PayAccountInfo"))
            payAccountInfo = recvData.getString("PayAccountInfo");
        if (!recvData.isNull("Minpayfee"))
            minPayFee = recvData.getInt("Minpayfee");
        // RechrRate is read as an int and stored as its decimal string. For example, 95 becomes
        // "95".
        if (!recvData.isNull("RechrRate"))
            rechrRate = Integer.toString(recvData.getInt("RechrRate"));
        return this;
    }

    public final int getDiscount() {
        return discount;
    }

    /**
     * True only when the first parsed entry has a non-empty accountId; later entries are not
     * checked.
     */
    public final boolean hasAccountInfo() {
        if (accountList == null || accountList.size() == 0)
            return false;

        return !TextUtils.isEmpty(accountList.get(0).accountId);
    }

    public final String getAccountNumber() {
        if (accountList == null || accountList.size() == 0)
            return null;

        return accountList.get(0).accountNumber;
    }

    public final String getAccountTail() {
        if (accountList == null || accountList.size() == 0)
            return null;

        return accountList.get(0).cardTail;
    }

    /**
     * Omits payAccountInfo, rechrRate, minPayFee and accountList.
     */
    @Override
    public final String toString() {
        return " PayAccount:" + payAccount + " PayAccountDesc:"
                + payAccountDesc + " Amount:" + amount + " Discount:" + discount
                + " IfSplit:" + ifSplit + " IfPrimary:" + ifPrimary;
    }
}
