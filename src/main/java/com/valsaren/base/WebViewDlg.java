/*
 * Shows web pages in a game dialog and lets those pages call back into the game. The constructor
 * builds an absolute layout with the WebView, close and optional back buttons and a loading label.
 * LoadUrl then sets login cookies and starts loading. The WebViewClient shows the dialog once a
 * page finishes, or stops the load after a ten-second timeout. Page scripts reach the public
 * methods through the "zhifubao" bridge, and timer and bridge work is passed to views through
 * mHandler.
 */
package com.valsaren.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.R;
import com.valsaren.landlord;

import java.util.Timer;
import java.util.TimerTask;

class WebViewDlg extends Dialog {
	private ImageView imgBg;
	private ImageView imgBgTL;
	private ImageView imgBgTM;
	private ImageView imgBgTR;
	private ImageView imgBgML;
	private ImageView imgBgMR;
	private ImageView imgBgBL;
	private ImageView imgBgBM;
	private ImageView imgBgBR;

	/**
	 * Holds the most recently constructed dialog; onPageFinished shows it and message 2 hides it,
	 * so with several dialogs those calls reach the newest one.
	 */
	public static WebViewDlg _webViewDlg = null;

	public WebView webView;

	private ImageButton closeButton;
	private ImageButton mainButton;
	private ImageButton backButton;
	private String strUrl;
	private Context context;
	private TextView loadingTxt;
	private Timer timer;

	public WebViewDlg(Context context,
			int nWidth, int nHeight,boolean isHuoDongZhongXin,boolean isCloseButtonOffset, boolean isShowBack) {
		super(context, R.style.mydialogstyle);
		this.context = context;
		_webViewDlg = this;
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(nWidth, nHeight);
		lp.topMargin = 0;
		lp.rightMargin = 0;

		lp.gravity = Gravity.CENTER; // 对齐
		AbsoluteLayout layout = new AbsoluteLayout(context);
		setContentView(layout);

		webView = new WebView(context);
		// Built without a Looper, so it runs on the constructing thread's looper. Message 1 stops
		// a timed-out load and hides the shared progress dialog; message 2 hides this dialog.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Log.v("Ai", " Handler stop loading ");
					webView.stopLoading();
					if(GameActivity._webViewProgressDialog != null)
						GameActivity._webViewProgressDialog.hide();
					break;
				case 2:
					_webViewDlg.hide();
					break;
				}
			};
		};
		// 得到分辨率dpi。
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int ndpi = metrics.densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (ndpi) {
		case 120:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		default:
		case 160:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case 240:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		Log.v("Ai", "nWidth = " + nWidth + " nHeight = " + nHeight);
		// Activity pages are sized for a width of 800 and other pages for 567, and the initial
		// scale is the percentage that fits that width into nWidth: 400/800*100 = 50 for a
		// 400-wide activity page, 1134/567*100 = 200 otherwise.
		if(isHuoDongZhongXin){
			if (nWidth < 800) {
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);
			}
            webView.setInitialScale((int) (nWidth / 800f * 100f));
            Log.v("Ai"," scale webView");
            webView.setBackgroundColor(Color.rgb(254, 251, 198));
        }else{
        	 Log.v("Ai","dont scale webView"); 
			webView.setInitialScale((int) (nWidth / 567f * 100f));
			webView.setBackgroundColor(Color.rgb(68, 182, 215));
		}
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// Page scripts see this dialog's public methods under "zhifubao"; the bridge methods below
		// each return early unless isGamePage holds.
		webView.addJavascriptInterface(this, "zhifubao");
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// 在WebView中而不是默认浏览器中显示页面
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d("testTimeout", "onPageStarted...........");
				super.onPageStarted(view, url, favicon);
				strUrl = url;
				if (timer != null)
					timer.cancel(); // 重定向时页面会多次开始加载
				 timer = new Timer();  
				  TimerTask timeoutTask = new TimerTask() {  

					    @Override  
					    public void run() {  
					    	if (webView.getProgress() < 100) 
							{
					    		Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
								Log.v("Ai", " time out load webview");
								timer.cancel();  
								timer.purge();
							}
					    }  
				    };   
				    // The first check runs 10 s after the page starts and then repeats every 1 ms;
				    // when progress is still under 100 it posts message 1 and cancels the timer.
				    timer.schedule(timeoutTask, 10000, 1);  // 将一个timertask安排在10s的时间后执行
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The dialog is shown here, once a page has finished, rather than by LoadUrl; the
				// pending timeout is cancelled first.
				webView.setVisibility(View.VISIBLE);
				loadingTxt.setVisibility(View.GONE);
				webView.requestFocus();
				timer.cancel();  
				timer.purge();
				if(_webViewDlg != null)
					_webViewDlg.show();
				if(GameActivity._webViewProgressDialog != null)
					GameActivity._webViewProgressDialog.hide();
			}

			// 错误页面
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
		});
		AbsoluteLayout.LayoutParams lpw = new AbsoluteLayout.LayoutParams(-1, -1,
				0, 0);
		lpw.width = nWidth-2;
		lpw.height = nHeight;
		layout.addView(webView, lpw);

		webView.requestFocusFromTouch();

		closeButton = new ImageButton(context);
		closeButton.setBackgroundResource(R.drawable.btnclose);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();

			}
		});

		mainButton = new ImageButton(context);
		mainButton.setBackgroundResource(R.drawable.btnhome);
		mainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("Ai", "mainButton click");

			}
		});
		// Created only when requested, at (50, 10), and steps back through the WebView's history.
		if (isShowBack != false) {
			backButton = new ImageButton(context);
			backButton.setBackgroundResource(R.drawable.btnback);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webView.goBack();
					Log.v("Ai", "backButton click");

				}
			});

			AbsoluteLayout.LayoutParams lpb2 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					50, 10);
			lpb2.width = nWidth / 15;
			lpb2.height = nHeight / 10;
			layout.addView(backButton, lpb2);

		}

		loadingTxt = new TextView(context);
		loadingTxt.setText("正在加载中...");
		loadingTxt.setTextColor(Color.rgb(0, 0, 0));

		AbsoluteLayout.LayoutParams lpb = null;
		// The close button sits near the right edge at x = nWidth - 120, or 30 further left and 10
		// lower with the offset; sized a fifteenth of the width by a tenth of the height, 800 by
		// 480 gives 53 by 48.
		if (!isCloseButtonOffset) {
			Log.v("Ai","nWidth == 0 set close button pos ");
			lpb = new AbsoluteLayout.LayoutParams(-2, -2,
					nWidth - 120, 0);

		} else {
			lpb = new AbsoluteLayout.LayoutParams(-2, -2,
					nWidth - 150, 10);
		}

		lpb.width = nWidth/15;
		lpb.height = nHeight/10;
		layout.addView(closeButton, lpb);

		// Subtracting half of the 130 by 28 box from half the dialog size puts the label's centre
		// on the dialog's centre.
		AbsoluteLayout.LayoutParams lpb3 = new AbsoluteLayout.LayoutParams(-2, -2,
				nWidth / 2 - 65, nHeight / 2 - 14);
		lpb3.width = 130;
		lpb3.height = 28;
		layout.addView(loadingTxt, lpb3);
		loadingTxt.setVisibility(View.GONE);
	}

	/**
	 * Field initializers run before the constructor body, so this null never overwrites the
	 * handler built there.
	 */
	private Handler mHandler = null;

	public void LoadUrl(String str) {
		Log.v("Ai", "webview loadurl = " + str);
		strUrl = str;
		// Cookies are set before loadUrl so the first request already carries the user id and
		// token.
		setCookies();
		webView.loadUrl(str);
		loadingTxt.setVisibility(View.VISIBLE);
	}

	private void setCookies() {
		CookieSyncManager.createInstance(context);
		Log.v("Ai", "setCookies 1");

		CookieManager cookieManager = CookieManager.getInstance();

		String dbid = "" + GameActivity.m_dbid;
		String password = GameActivity.m_password;
		String md5UserIdPsw = Utility.md5(dbid + password);
		String ip = Utility
				.getStringFromUrl("http://activity.portal.example/ddz/web/ajaxdata/RequestIP.ashx");
		// A null or empty reply from the request falls back to the IP stored by GameActivity.
		if ((ip == null) || (ip.length() == 0)) {
			ip = GameActivity.m_ip;
		}
		String key = "YOUR_TOKEN_KEY";
		// token为MD5（用户id+MD5（用户id+密码）+ip+密钥）
		String token = Utility.md5(dbid + md5UserIdPsw + ip + key);
		Log.v("Ai", "dbid = " + dbid + " ip = " + ip);
		Log.v("Ai", "cookie = " + "jalvaTraUserToken"
				+ ";domain=portal.example");
		// Both cookies are scoped to the portal domain; the closing sync flushes them and needs
		// the createInstance call above.
		cookieManager.setCookie("http://portal.example", "jalvaTraUserToken="
				+ token + ";domain=" + "portal.example");
		cookieManager.setCookie("http://portal.example", "jalvaTraUserId="
				+ dbid + ";domain=" + "portal.example");
		Log.v("Ai", "dbid = " + dbid);
		Log.v("Ai", "setCookies 2");
		CookieSyncManager.getInstance().sync();
		Log.v("Ai", "setCookies 3");
	}

	/**
	 * Width and height scale separately, so aspect ratio is not kept: 100 by 50 sized to 200 by
	 * 200 gets factors 2.0 and 4.0.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	// 只有游戏自己的网页可以调用
	private boolean isGamePage() {
		// "a.portal.example" passes, while "otherportal.example" fails because it does not end
		// with ".portal.example"; a URL without a host yields false.
		String host = Uri.parse(strUrl).getHost();
		return host != null && (host.equals("portal.example") || host.endsWith(".portal.example"));
	}

	/**
	 * Hands amount, payment type and beans to payFromWeb, then flags the payment as started from
	 * the web.
	 */
	public void startFunction(int money, boolean isZhiFuBao, int bean) {
		if (!isGamePage())
			return;
		Log.v("Ai", "startFunction yuan = " + money);
		GameActivity.payFromWeb(money, isZhiFuBao, bean);
		GameActivity.isPayZhiFuBaoFromWeb = true;
	}

	public void activeFunction() {
		if (!isGamePage())
			return;
		Log.v("Ai", "activeFunction");
		GameActivity.nativeLayerActiveShow();
		// Hiding goes through message 2 because bridge calls arrive off the handler's thread.
		Message msg = new Message();
		msg.what = 2;
		mHandler.sendMessage(msg);
	}

	public void upgradeFunction() {
		if (!isGamePage())
			return;
		Log.v("Ai", "upgradeFunction");
		landlord.clickUpdateCallbyCpp();
	}

	public void shuiguojiResuilt(int bean) {
		if (!isGamePage())
			return;
		Log.v("Ai", "shuiGuoJiResult = " + bean);
		// The bean count is stored before message 44 is sent, so GameActivity's handler reads the
		// fresh value.
		GameActivity.shuiguoji_refreshbean = bean;
		Message msg = new Message();
		msg.what = 44;
		GameActivity.handler.sendMessage(msg);
	}

}
