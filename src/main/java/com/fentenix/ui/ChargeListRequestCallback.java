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
import java.util.List;

final class ChargeListRequestCallback extends DialogCallback
{

    ChargeListRequestCallback(AccountView accountview, Activity activity, String s, LoadCallback loadcallback)
    {
        super(activity, s);
        view = accountview;
        callback = loadcallback;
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
            Object obj = null;
            if(arraylist != null && !arraylist.isEmpty())
            {
                obj = new ArrayList(arraylist.size());
                boolean flag = false;
                boolean flag1 = false;
                Iterator iterator = arraylist.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    ChargeItem chargeitem = (ChargeItem)iterator.next();
                    if(chargeitem != null)
                        if(chargeitem.id == 15)
                        {
                            chargeitem.accountList = PayAccount.parseAccountInfo(chargeitem.payAccountInfo);
                            ((List) (obj)).add(chargeitem);
                        } else
                        if(chargeitem.id == 1)
                        {
                            ChargeItem chargeitem1 = ChargeItem.findItem(arraylist, 20);
                            if(chargeitem1 != null)
                            {
                                if(AlipayUtils.isAppInstalled(view.context, "com.alipay.android.app"))
                                {
                                    ((List) (obj)).add(chargeitem);
                                    flag = true;
                                } else
                                {
                                    chargeitem1.desc = chargeitem.desc;
                                    ((List) (obj)).add(chargeitem1);
                                    flag = true;
                                }
                            } else
                            {
                                ((List) (obj)).add(chargeitem);
                            }
                        } else
                        if(chargeitem.id == 20)
                        {
                            if(!flag)
                                ((List) (obj)).add(chargeitem);
                        } else
                        if(chargeitem.id == 9)
                        {
                            ChargeItem chargeitem2 = ChargeItem.findItem(arraylist, 21);
                            if(chargeitem2 != null)
                            {
                                if(AlipayUtils.isAppInstalled(view.context, "com.tenpay.android.service"))
                                {
                                    ((List) (obj)).add(chargeitem);
                                    flag1 = true;
                                } else
                                {
                                    chargeitem2.desc = chargeitem.desc;
                                    ((List) (obj)).add(chargeitem2);
                                    flag1 = true;
                                }
                            } else
                            {
                                ((List) (obj)).add(chargeitem);
                            }
                        } else
                        if(chargeitem.id == 21)
                        {
                            if(!flag1)
                                ((List) (obj)).add(chargeitem);
                        } else
                        if(chargeitem.id == 2)
                        {
                            if(view.entryMode==1)
                            {
                                int i = PayConfigHelper.getInstance(view.context).getShenZhouFuMaxPrice();
                                if(view.payItem != null && view.payItem.payAccount == 7 && i >= PayOrderHelper.calcAmountWithQuantity(view.payItem, MyApplication.getInstance().mPricingMessageResponse.getSelectedFee()) - IpayAccountApi.getInstance().mBalance)
                                    ((List) (obj)).add(chargeitem);
                            } else
                            {
                                ((List) (obj)).add(chargeitem);
                            }
                        } else
                        {
                            ((List) (obj)).add(chargeitem);
                        }
                } while(true);
            }
            chargetyperesponse.setChargeTypeList(((ArrayList) (obj)));
            myapplication.mGetChargeListMsgResponse = chargetyperesponse;
            if(callback != null)
                callback.onLoaded();
        } else
        {
            callback.onLoaded();
            Toast.makeText(view.context, "获取充值列表失败，请重试!", 0).show();
            view.showPage(view.entryMode);
        }
    }

    final AccountView view;
    final LoadCallback callback;
}
