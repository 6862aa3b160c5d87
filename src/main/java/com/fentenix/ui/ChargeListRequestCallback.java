/*
 * Handles the charge-type response requested by AccountView.loadChargeList. On success it filters
 * the returned ChargeItem list into the items to show, caches the filtered response on
 * MyApplication so later loads skip the network, and calls the LoadCallback that fills the view's
 * list. On failure it still calls the callback, shows a toast and resets AccountView to its entry
 * page. The filter pairs an app item with a web item and shows only one of each pair, depending on
 * whether an app package is installed, and may drop item 2 based on a fee limit.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.callback.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayUtils;
import com.fentenix.pay.mobile.protocol.data.ChargeItem;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeTypeResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.base.LoadCallback;

import java.util.ArrayList;
import java.util.Iterator;

final class ChargeListRequestCallback extends DialogCallback
{

    ChargeListRequestCallback(AccountView view, Activity activity, String msg, LoadCallback callback)
    {
        super(activity, msg);
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onResult(BaseResponse baseresponse)
    {
        super.onResult(baseresponse);
        if(baseresponse.getRetCode() == 0)
        {
            MyApplication myapplication = MyApplication.getInstance();
            ChargeTypeResponse chargetyperesponse = (ChargeTypeResponse)baseresponse;
            ArrayList arraylist = chargetyperesponse.getChargeTypeList();
            // Stays null when the response list is null or empty, so the cached response then
            // holds a null list.
            ArrayList shownItems = null;
            if(arraylist != null && !arraylist.isEmpty())
            {
                shownItems = new ArrayList(arraylist.size());
                // Set once an id 1 or id 9 item has placed a member of its pair, so a later id 20
                // or id 21 in the list is not added again.
                boolean alipayAdded = false;
                boolean tenpayAdded = false;
                Iterator iterator = arraylist.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    ChargeItem chargeitem = (ChargeItem)iterator.next();
                    if(chargeitem != null)
                        if(chargeitem.id == 15)
                        {
                            // Id 15 items have their account list parsed from payAccountInfo
                            // before being shown.
                            chargeitem.accountList = PayAccount.parseAccountInfo(chargeitem.payAccountInfo);
                            shownItems.add(chargeitem);
                        } else
                        if(chargeitem.id == 1)
                        {
                            // Id 1 pairs with id 20. With the package installed, id 1 is shown;
                            // without it, the id 20 item is shown under id 1's description.
                            // Example: list [1, 20] with the package missing gives [20 carrying id
                            // 1's desc], and the later 20 is skipped because alipayAdded is true.
                            // With no id 20 present, id 1 is shown as is.
                            ChargeItem alipayWeb = ChargeItem.findItem(arraylist, 20);
                            if(alipayWeb != null)
                            {
                                if(AlipayUtils.isAppInstalled(view.context, "com.alipay.android.app"))
                                {
                                    shownItems.add(chargeitem);
                                    alipayAdded = true;
                                } else
                                {
                                    alipayWeb.desc = chargeitem.desc;
                                    shownItems.add(alipayWeb);
                                    alipayAdded = true;
                                }
                            } else
                            {
                                shownItems.add(chargeitem);
                            }
                        } else
                        if(chargeitem.id == 20)
                        {
                            // Added only when no earlier id 1 item has already placed a member of
                            // the pair.
                            if(!alipayAdded)
                                shownItems.add(chargeitem);
                        } else
                        if(chargeitem.id == 9)
                        {
                            // The same pairing applies to id 9 and id 21, checked against a second
                            // app package.
                            ChargeItem tenpayWeb = ChargeItem.findItem(arraylist, 21);
                            if(tenpayWeb != null)
                            {
                                if(AlipayUtils.isAppInstalled(view.context, "com.tenpay.android.service"))
                                {
                                    shownItems.add(chargeitem);
                                    tenpayAdded = true;
                                } else
                                {
                                    tenpayWeb.desc = chargeitem.desc;
                                    shownItems.add(tenpayWeb);
                                    tenpayAdded = true;
                                }
                            } else
                            {
                                shownItems.add(chargeitem);
                            }
                        } else
                        if(chargeitem.id == 21)
                        {
                            if(!tenpayAdded)
                                shownItems.add(chargeitem);
                        } else
                        if(chargeitem.id == 2)
                        {
                            // Id 2 is always shown unless the view opened on the charge page. In
                            // that case it is shown only when payItem's payAccount is 7 and the
                            // configured maximum card price covers the order amount minus the
                            // balance. Example: max 100, amount 150, balance 60 gives 90, so it is
                            // shown; with balance 40 it gives 110, so it is dropped.
                            if(view.entryMode==1)
                            {
                                int maxCardPrice = PayConfigHelper.getInstance(view.context).getShenZhouFuMaxPrice();
                                if(view.payItem != null && view.payItem.payAccount == 7 && maxCardPrice >= PayOrderHelper.calcAmountWithQuantity(view.payItem, MyApplication.getInstance().mPricingMessageResponse.getSelectedFee()) - IpayAccountApi.getInstance().mBalance)
                                    shownItems.add(chargeitem);
                            } else
                            {
                                shownItems.add(chargeitem);
                            }
                        } else
                        {
                            // Any other id passes through unchanged.
                            shownItems.add(chargeitem);
                        }
                } while(true);
            }
            // The response object itself is cached with its list replaced, so the next
            // loadChargeList finds it.
            chargetyperesponse.setChargeTypeList(shownItems);
            myapplication.mGetChargeListMsgResponse = chargetyperesponse;
            if(callback != null)
                callback.onLoaded();
        } else
        {
            // On a non-zero return code the callback still runs against whatever is already
            // cached, and the view goes back to its entry page.
            callback.onLoaded();
            Toast.makeText(view.context, "获取充值列表失败，请重试!", Toast.LENGTH_SHORT).show();
            view.showPage(view.entryMode);
        }
    }

    final AccountView view;
    final LoadCallback callback;
}
