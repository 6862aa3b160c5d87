/*
 * Shows a non-cancelable wait dialog while a Timer thread polls a payment-check URL for
 * GameActivity._PaySerial once a second. Results go back through a Handler, which dismisses the
 * dialog and then either toasts success and refreshes the bean count, or calls the timeout
 * listener, or does nothing more after a malformed reply. onStart begins polling after one second,
 * and onStop cancels the timer.
 */
package com.valsaren.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class PayRetProgressDialog extends ProgressDialog {
	public static final String TAG = "ProgressDialog";
	public static final int MSG_RET_CODE_TIMEOUT = -1;
	public static final int MSG_RET_CODE_SUCCEED = 1;
	public static final int MSG_RET_CODE_URLERROR = -2;
	public interface OnTimeOutListener {
        public void onTimeOut(PayRetProgressDialog dialog);
	}

	private long mTimeOut = 0;
	private OnTimeOutListener mTimeOutListener = null;

	private Timer mTimer = null;
	public TimerTask mTimerTask = null;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the dialog, so the
	 * dialog must be built on the UI thread for dismiss and Toast to run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayRetProgressDialog.this.dismiss();			
			if(msg.arg1 == MSG_RET_CODE_SUCCEED)
			{
                Log.v("Ai", "MSG_RET_CODE_SUCCEED");
				Toast.makeText(GameActivity.me, "金豆/道具已经到账", Toast.LENGTH_SHORT).show();
	            GameActivity.refreshBeanRet(1);
			}
			else if(msg.arg1 == MSG_RET_CODE_TIMEOUT && mTimeOutListener != null)
			{
				mTimeOutListener.onTimeOut(PayRetProgressDialog.this);
			}
		}
	};

    public PayRetProgressDialog(Context context)
    {
    	super(context);
    }

	/**
	 * A null listener keeps the earlier one; a timeOut of 0 or less makes polling fall back to 40
	 * seconds.
	 */
	public void setTimeOut(long timeOut, OnTimeOutListener timeOutListener) {
		mTimeOut = timeOut;
		if (timeOutListener != null) {
			mTimeOutListener = timeOutListener;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mTimer != null) {
    		// Timer.cancel stops tasks not yet started but does not stop a poll loop already
    		// running, which still posts its result.
    		mTimer.cancel();
    		mTimer = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// A fresh Timer is made on each onStart, since a cancelled Timer cannot schedule again.
		mTimer = new Timer();
		TimerTask queryTask = new TimerTask() {
			@Override
			public void run() {
                long startTick = System.currentTimeMillis();
                Log.v("Ai", "开始查询金豆是否到账 " );
                while(true)
                {
                	long beforeurlTick = System.currentTimeMillis();
                	String ret = Utility.getResultFromURL("http://mobileservice.game-host.example:8088/sms/checkreturn.aspx?number=" + GameActivity._PaySerial);
                	long urlduration = System.currentTimeMillis()-beforeurlTick;
                	Log.v("Ai", "urlduration = "+urlduration);
                	Log.v("Ai", "checkreturn ret = " + ret);
        			// The reply must start with a code followed by "<br>", e.g. "1<br>..." yields
        			// retCode "1"; codes 1 and 2 mean paid, and any other code keeps polling.
        			int brpos = ret.indexOf("<br>");

        			if(brpos == -1)
        			{
        				Log.v("Ai", "查询金豆是否到账，返回值里没有<br>");
        				Message msg = mHandler.obtainMessage();
           			    msg.arg1 = MSG_RET_CODE_URLERROR;
           			    mHandler.sendMessage(msg);
           			    return;
        			}
        			String retCode = ret.substring(0, brpos);

        			Log.v("Ai", "查询金豆是否到账，retcode = " + retCode);
        			
            		if(retCode.equals("1") || retCode.equals("2"))
        			{
            			Log.v("Ai", "查询金豆是否到账,到账了！，retcode = " + retCode);            			
                        long curTick = System.currentTimeMillis();
            			Log.v("Ai", "curTick - startTick  = " + (curTick - startTick) );            			
            			Message msg = mHandler.obtainMessage();
            			msg.arg1 = MSG_RET_CODE_SUCCEED;
            			mHandler.sendMessage(msg);
            			return;
        			}
            		
        			// 已经过去的时间
        			long curTick = System.currentTimeMillis();
        			Log.v("Ai", "curTick - startTick  = " + (curTick - startTick) );
        			// Elapsed time is checked after each poll, e.g. with mTimeOut 0 the loop stops
        			// once more than 40,000 ms have passed; each round adds the request time plus
        			// a one-second sleep.
        			if ( (curTick - startTick) > (mTimeOut > 0 ? mTimeOut : 40 * 1000))
        			{
        				//充值超时了
        				Log.v("Ai", "充值进度查询超时");        				
        				break;
        			}

        			try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}        			
       	 		}
                
                Log.v("Ai", "充值进度查询退出");        				
				Message msg = mHandler.obtainMessage();
    			msg.arg1 = MSG_RET_CODE_TIMEOUT;
    			mHandler.sendMessage(msg);
			}
		};
		mTimer.schedule(queryTask, 1000);
	}

	public static PayRetProgressDialog createProgressDialog(Context context)
	{
		PayRetProgressDialog dialog = new PayRetProgressDialog(context);
        
		// Not cancelable, so only the Handler's dismiss closes it.
		dialog.setCancelable(false);
		dialog.setMessage("请等待金豆/道具到账...");
		return dialog;
	}
}
