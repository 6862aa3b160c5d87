/*
 * Turns the payment plugin's JSON reply (what 100) and order failures posted by the dialog
 * listeners (what 1004) into one result message, 9999, for the launcher's caller. Every outcome
 * first closes the WebView dialog if it is showing. It then builds a PayMessage from the
 * launcher's virtual flag, channel, transaction id and order id and hands it to the caller's
 * Handler. Other what values are ignored.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理财付通插件的返回结果及下单失败后的重连
 */
final class ResultHandler extends Handler
{
    final TenPayLauncher  outer;
    ResultHandler(TenPayLauncher outer)
    {
        // The no-argument Handler constructor binds to the Looper of the thread that creates the
        // launcher. Messages are handled on that thread, and the thread must have a Looper.
        super();
        this.outer=outer;
    };
    @Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	
    	switch(msg.what){
    	case 100:
    		 // msg.obj must be a String; any other type throws ClassCastException before the try
    		 // block.
    		 String result = (String) msg.obj; 
    	     String ret = "";
    	     String info = "";
    	     String data = "";
    	      try {
				JSONObject jsonObject = new JSONObject(result);
				// getString throws JSONException when a key is missing, so a reply lacking any of
				// the three keys counts as unparseable.
				ret = jsonObject.getString("statusCode");
				info = jsonObject.getString("info");
				data = jsonObject.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
					// The WebView dialog exists only for channel 21 and is null otherwise, hence
					// the null check before dismissing.
					if (outer.webDialog != null && outer.webDialog.isShowing()) {
						outer.webDialog.dismiss();
					}
					Message msg4 = Message.obtain();
					msg4.what = 9999;
					PayMessage pMsg4 = new PayMessage();

					pMsg4.balanceEnough = true;
					pMsg4.isVirtual = outer.isVirtual;
					pMsg4.payType = outer.payChannel;
					pMsg4.transId = outer.payTransId;
					pMsg4.orderId = outer.orderId;
					// A reply that cannot be parsed reports result code 1002, and the break skips
					// the status checks below.
					pMsg4.resultCode = 1002;
					pMsg4.payType = outer.payChannel;
					msg4.obj = pMsg4;
					// dispatchMessage calls the caller's handleMessage directly on this thread
					// rather than queueing the message.
					outer.callback.dispatchMessage(msg4);
					break;
				}
    	  Logger2.log("ret = statusCode = " + ret + ", info = " + info + ", result = " + data);
    	  
    	  // Only statusCode decides the result: "0" gives 1001, "66200003" gives 1003 and an empty
    	  // code gives 1002. Any other code shows info in an error dialog and gives 1003.
    	  if ("0".equals(ret)) {
    		  Analytics.onEvent("22404",null);
              //返回成功
              Logger2.log("TenPay pay finish and start query PayResult");
              if (outer.webDialog != null && outer.webDialog.isShowing()) {
                  outer.webDialog.dismiss();
              }
              Message msg1 = Message.obtain();
              msg1.what = 9999;
              PayMessage pMsg1 = new PayMessage();

              pMsg1.balanceEnough = true;
              pMsg1.isVirtual = outer.isVirtual;
              pMsg1.payType = outer.payChannel;
              pMsg1.transId = outer.payTransId;
              pMsg1.orderId = outer.orderId;
              pMsg1.resultCode = 1001;
              pMsg1.payType = outer.payChannel;
              msg1.obj = pMsg1;
              outer.callback.dispatchMessage(msg1);
    	  } else if ("66200003".equals(ret)) {
    		  HashMap<String, String> kv = new HashMap<String, String>();
    		  kv.put("retcode", ret);
    		  Analytics.onEvent("22406", kv);
    		  if (outer.webDialog != null && outer.webDialog.isShowing()) {
        		  outer.webDialog.dismiss();
    		  }
        	  Message msg2 = Message.obtain();
              msg2.what = 9999;
              PayMessage pMsg2 = new PayMessage();

              pMsg2.balanceEnough = true;
              pMsg2.isVirtual = outer.isVirtual;						
              pMsg2.payType = outer.payChannel;
              pMsg2.transId = outer.payTransId;
              pMsg2.orderId = outer.orderId;
              pMsg2.resultCode = 1003;
              pMsg2.payType = outer.payChannel;
              msg2.obj = pMsg2;
              outer.callback.dispatchMessage(msg2);
    	  } else if ("66200003".equals(ret) || TextUtils.isEmpty(ret)) { //空
    		  HashMap<String, String> kv = new HashMap<String, String>();
    		  kv.put("retcode", ret);
    		  Analytics.onEvent("22406", kv);
    		  if (outer.webDialog != null && outer.webDialog.isShowing()) {
        		  outer.webDialog.dismiss();
    		  }
        	  Message msg5 = Message.obtain();
              msg5.what = 9999;
              PayMessage pMsg5 = new PayMessage();

              pMsg5.balanceEnough = true;
              pMsg5.isVirtual = outer.isVirtual;
              pMsg5.payType = outer.payChannel;
              pMsg5.transId = outer.payTransId;
              pMsg5.orderId = outer.orderId;
              pMsg5.resultCode = 1002;
              pMsg5.payType = outer.payChannel;
              msg5.obj = pMsg5;
              outer.callback.dispatchMessage(msg5);
    	  } else {
    		  // For example, statusCode "1" with some info text shows that text in a dialog and
    		  // then reports 1003.
    		  Analytics.onEvent("22407",null);
    		  outer.showErrorDialog(info);
    		  if (outer.webDialog != null && outer.webDialog.isShowing()) {
        		  outer.webDialog.dismiss();
    		  }
        	  Message msg3 = Message.obtain();
              msg3.what = 9999;
              PayMessage pMsg3 = new PayMessage();

              pMsg3.balanceEnough = true;
              pMsg3.isVirtual = outer.isVirtual;						
              pMsg3.payType = outer.payChannel;
              pMsg3.transId = outer.payTransId;
              pMsg3.orderId = outer.orderId;
              pMsg3.resultCode = 1003;
              pMsg3.payType = outer.payChannel;
              msg3.obj = pMsg3;
              outer.callback.dispatchMessage(msg3);
    	  }

    		break;
    	// Posted by RetryOnClickListener, by ReconnectOnClickListener, and by PayResponseHandler
    	// when no bargainor id is configured.
    	case 1004:
    		  // msg.obj is the boxed return code; a null obj would throw NullPointerException on
    		  // unboxing in the comparisons below.
    		  Integer ret1 = (Integer) msg.obj;
    		  // Worked cases: -99 from a failed connection or 217 from the server gives 10032,
    		  // while the 0 posted for a missing bargainor id gives 1002.
    		  if(ret1 == -2 || ret1 == -1 || ret1 == -99 || ret1 == 10032 || ret1== 217)
            {
 	        	  if (outer.webDialog != null && outer.webDialog.isShowing()) {
	        		  outer.webDialog.dismiss();
	    		  }
	        	  Message msg1 = Message.obtain();
	              msg1.what = 9999;
	              PayMessage pMsg1 = new PayMessage();

	              pMsg1.balanceEnough = true;
	              pMsg1.isVirtual = outer.isVirtual;						
	              pMsg1.payType = outer.payChannel;
	              pMsg1.transId = outer.payTransId;
	              pMsg1.orderId = outer.orderId;
	              pMsg1.resultCode = 10032;
	              pMsg1.payType = outer.payChannel;
	              msg1.obj = pMsg1;
	              outer.callback.dispatchMessage(msg1);
            }
    		  else
            {
 	        	  if (outer.webDialog != null && outer.webDialog.isShowing()) {
	        		  outer.webDialog.dismiss();
	    		  }
	        	  Message msg2 = Message.obtain();
	              msg2.what = 9999;
	              PayMessage pMsg2 = new PayMessage();

	              pMsg2.balanceEnough = true;
	              pMsg2.isVirtual = outer.isVirtual;
	              pMsg2.payType = outer.payChannel;
	              pMsg2.transId = outer.payTransId;
	              pMsg2.orderId = outer.orderId;
	              pMsg2.resultCode = 1002;
	              pMsg2.payType = outer.payChannel;
	              msg2.obj = pMsg2;
	              outer.callback.dispatchMessage(msg2);
            }

    		break;
    	}
    }
}
