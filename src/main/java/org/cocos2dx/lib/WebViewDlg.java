/*
 * Builds a dialog of fixed size nWidth by nHeight that frames a WebView with eight scaled border
 * images, placed by absolute coordinates. The constructor places the corners, edges, web view,
 * three image buttons and a loading label. LoadUrl remembers the start page, starts loading and
 * swaps the web view for the label until the page-finished callback swaps them back. The home
 * button reloads the remembered page and back steps through the web view's history. Close only
 * hides the dialog, so it can be shown again with its state intact.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.R;

class WebViewDlg extends Dialog {

	private Context context;

	private WebView webView;

	// 关闭按钮
	private ImageButton closeButton;

	private ImageButton mainButton;

	private ImageButton backButton;

	private ImageView imgBg;

	private ImageView imgBgTL;

	private ImageView imgBgTR;

	private ImageView imgBgTM;

	private ImageView imgBgML;

	private ImageView imgBgMR;

	private ImageView imgBgBL;

	private ImageView imgBgBR;

	private ImageView imgBgBM;

	private String strUrl;

	private TextView loadingTxt;

	public WebViewDlg(Context context, int nWidth, int nHeight) {
		super(context, R.style.mydialogstyle);
		this.context = context;
		// Side length of each square border corner; the edges stretch to fill the gap between
		// corners, so for 800x480 the top and bottom edges span 800-108=692 px and the side edges
		// 480-108=372 px.
		int nPicWidth=54;
		android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				nWidth, nHeight);
		params.topMargin = 0;
		params.gravity = Gravity.CENTER;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Children are positioned by explicit x/y and drawn in the order added, so the web view
		// covers the border and the buttons added after it sit on top.
		AbsoluteLayout layout = new AbsoluteLayout(context);
		setContentView(layout);

		android.widget.AbsoluteLayout.LayoutParams lp;
		android.widget.AbsoluteLayout.LayoutParams lpbg;

		
		imgBgTL = new ImageView(context);
		imgBgTL.setImageResource(R.drawable.wv_tl);
		lpbg = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0);
		imgBgTL.setImageBitmap(resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.wv_tl),nPicWidth,nPicWidth));
		lpbg.x=0;
		lpbg.y=0;
		layout.addView(imgBgTL, lpbg);		
		
		
		imgBgTR = new ImageView(context);
		imgBgTR.setImageResource(R.drawable.wv_tr);
		lpbg = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0);
		imgBgTR.setImageBitmap(resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.wv_tr),nPicWidth,nPicWidth));
		// The right corner starts one corner width in from the right edge, e.g. x=746 for nWidth
		// 800.
		lpbg.x=nWidth-nPicWidth;
		lpbg.y=0;
		layout.addView(imgBgTR, lpbg);		
		
		
		imgBgTM = new ImageView(context);
		imgBgTM.setImageResource(R.drawable.wv_tm);
		lpbg = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0);
		imgBgTM.setImageBitmap(resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.wv_tm),nWidth-2*nPicWidth,nPicWidth));
		lpbg.x=nPicWidth;
		lpbg.y=0;
		layout.addView(imgBgTM, lpbg);		
		
		
		imgBgML = new ImageView(context);
		imgBgML.setImageResource(R.drawable.wv_ml);
		lpbg = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0);
		lpbg.x=0;
		lpbg.y=nPicWidth;
		imgBgML.setImageBitmap(resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.wv_ml),nPicWidth,nHeight-2*nPicWidth));
		layout.addView(imgBgML, lpbg);	
		

		imgBgMR = new ImageView(context);
		imgBgMR.setImageResource(R.drawable.wv_mr);
		lpbg = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0);
		lpbg.x=nWidth-nPicWidth;
		lpbg.y=nPicWidth;
		imgBgMR.setImageBitmap(resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.wv_mr),nPicWidth,nHeight-2*nPicWidth));
		layout.addView(imgBgMR, lpbg);				
		
		

		imgBgBL = new ImageView(context);
		imgBgBL.setImageResource(R.drawable.wv_bl);
		lpbg = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0);
		imgBgBL.setImageBitmap(resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.wv_bl),nPicWidth,nPicWidth));
		lpbg.x=0;
		// The bottom row starts one corner height above the bottom, e.g. y=426 for nHeight 480.
		lpbg.y=nHeight-nPicWidth;
		layout.addView(imgBgBL, lpbg);	
		
		
		imgBgBR = new ImageView(context);
		imgBgBR.setImageResource(R.drawable.wv_br);
		lpbg = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0);
		imgBgBR.setImageBitmap(resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.wv_br),nPicWidth,nPicWidth));
		lpbg.x=nWidth-nPicWidth;
		lpbg.y=nHeight-nPicWidth;
		layout.addView(imgBgBR, lpbg);

		imgBgBM = new ImageView(context);
		imgBgBM.setImageResource(R.drawable.wv_bm);
		lpbg = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0);
		lpbg.x=nPicWidth;;;
		lpbg.y=nHeight-nPicWidth;
		imgBgBM.setImageBitmap(resizeImage(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.wv_bm),(nWidth-2*nPicWidth),nPicWidth));
		layout.addView(imgBgBM, lpbg);
		

		webView = new WebView(context);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.setBackgroundColor(0);
		webView.setBackgroundColor(Color.rgb(254, 251, 198));
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads inside this same web view; returning true marks the URL as
				// handled here.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Reveals the content hidden by LoadUrl; loadingTxt is assigned later in the
				// constructor, but this runs only after a load finishes, by which time the field
				// is set.
				webView.setVisibility(View.VISIBLE);
				loadingTxt.setVisibility(View.GONE);
			}
		});

		lp = new android.widget.AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 18, 43);
		// Content inset: starts at (18, 43) and is 37 px narrower and 62 px shorter than the
		// dialog, so for 800x480 it is 763x418 and ends at x=781, y=461.
		lp.width = (nWidth - 37);
		lp.height = (nHeight - 62);

		layout.addView(webView, lp);


		closeButton = new ImageButton(context);
		closeButton.setBackgroundResource(R.drawable.btnclose);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// hide() keeps the dialog and its web view alive rather than dismissing them.
				hide();
			}
		});
		

		mainButton = new ImageButton(context);
		mainButton.setBackgroundResource(R.drawable.btnhome);
		mainButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reloads the URL last passed to LoadUrl without showing the loading label, since
				// only LoadUrl toggles it.
				webView.loadUrl(strUrl);
			}
		});

		

		backButton = new ImageButton(context);
		backButton.setBackgroundResource(R.drawable.btnback);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView.goBack();
			}
		});

		loadingTxt = new TextView(context);
		loadingTxt.setText("正在加载中...");
		loadingTxt.setTextColor(Color.rgb(0, 0, 0));

		
		android.widget.AbsoluteLayout.LayoutParams lpb;
		
		// Buttons are anchored to the right edge: close at nWidth-60 (y=-1), home at nWidth-230
		// and back at nWidth-380, so for nWidth 800 they sit at x=740, 570 and 420.
		lpb = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, (nWidth - 60), -1);
		lpb.width = 36;
		lpb.height = 37;
		layout.addView(closeButton, lpb);

		lpb = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, (nWidth - 230), 1);
		lpb.width = 119;
		lpb.height = 24;
		layout.addView(mainButton, lpb);

		lpb = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, (nWidth - 380), 1);
		lpb.width = 119;
		lpb.height = 24;
		layout.addView(backButton, lpb);

		// Centers the 130x28 label at (nWidth/2-65, nHeight/2-14), e.g. (335, 226) for 800x480.
		lpb = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, (nWidth) / 2-65,
				(nHeight) / 2 - 14);
		lpb.width = 130;
		lpb.height = 28;
		layout.addView(loadingTxt, lpb);
		
		// The label stays hidden until LoadUrl shows it.
		loadingTxt.setVisibility(View.GONE);

	}

	public void LoadUrl(String url) {
		strUrl = url;
		webView.loadUrl(url);
		// The web view is hidden and the label shown while loading; onPageFinished reverses this,
		// and it also fires for links followed inside the view.
		webView.setVisibility(View.GONE);
		loadingTxt.setVisibility(View.VISIBLE);
	}

	private void setCookies(String URL) {
		CookieManager cm = CookieManager.getInstance();
		cm.setCookie("portal.example", URL);
	}
	
	/**
	 * Scales a bitmap to exactly newWidth x newHeight, which lets each border piece fit any dialog
	 * size.
	 */
	public static android.graphics.Bitmap resizeImage(Bitmap bitmap, int newWidth,
            int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Separate float factors per axis, so the aspect ratio is not kept; a 27-px-wide source
        // stretched to 692 px scales by about 25.6, and createBitmap applies this with filtering
        // on.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, 
        		width, height, matrix, true);
        return resizedBitmap;

}
}
