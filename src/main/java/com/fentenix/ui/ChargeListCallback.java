/*
 * Fills AccountView's charge-type list from the charge-type response cached on MyApplication. Each
 * ChargeItem that PayAccount.isDisplayAccount accepts is copied into a new PayAccount, keeping
 * response order. The view's chargeItems list is then replaced in place, handed to the adapter,
 * and an analytics event is logged.
 */
package com.fentenix.ui;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.protocol.data.ChargeItem;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.base.LoadCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ChargeListCallback implements LoadCallback
{
    ChargeListCallback(AccountView accountview)
    {
        view = accountview;
    }

    @Override
    public final void onLoaded()
    {
        // Nothing happens when no response is cached or its chargeTypeNum is 0, so the list keeps
        // its previous contents.
        if(MyApplication.getInstance().mGetChargeListMsgResponse != null)
        {
            int count = MyApplication.getInstance().mGetChargeListMsgResponse.chargeTypeNum;
            if(count != 0)
            {
                List list = MyApplication.getInstance().mGetChargeListMsgResponse.chargeTypeList;
                ArrayList arraylist = new ArrayList();
                Iterator iterator = list.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    ChargeItem chargeitem = (ChargeItem)iterator.next();
                    int type = chargeitem.id;
                    if(PayAccount.isDisplayAccount(type))
                    {
                        String desc = chargeitem.desc;
                        PayAccount payaccount = new PayAccount();
                        payaccount.payAccount = type;
                        payaccount.payAccountDesc = desc;
                        payaccount.payAccountInfo = chargeitem.payAccountInfo;
                        payaccount.accountList = chargeitem.accountList;
                        payaccount.rechrRate = chargeitem.rechrRate;
                        payaccount.minPayFee = chargeitem.minPayFee;
                        arraylist.add(payaccount);
                    }
                } while(true);
                // Clearing and refilling keeps the list object that AccountView owns instead of
                // swapping in a new one.
                view.chargeItems.clear();
                view.chargeItems.addAll(arraylist);
                // AccountView is passed because it implements
                // PayTypeAdapter.OnPayTypeSelectedListener.
                view.adapter.setData(view.chargeItems, 0, view);
                Analytics.onEvent("24301", null);
            }
        }
    }

    final AccountView view;
}
