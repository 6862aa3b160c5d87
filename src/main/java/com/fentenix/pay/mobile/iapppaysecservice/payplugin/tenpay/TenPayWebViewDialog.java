/*
 * Shows a payment page in a full-screen WebView inside a dialog and turns the page's outcome into
 * ResultCallback calls. Callers set the callback and return URL before show(). onCreate then
 * builds the view, starts loading, and installs a WebViewClient that shows a spinner while pages
 * load. A redirect to the return URL ends the payment as success or cancel, a load error reports
 * failure, and the back key steps back through page history before reporting a cancel.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;

/**
 * 显示财付通支付的webview
 */
public class TenPayWebViewDialog extends Dialog
{
    static final String  TAG = TenPayWebViewDialog.class.getSimpleName();
    
    /**
     * 支付结果回调
     * 
     */
    public interface ResultCallback
    {
        /**
         * 成功完成回调
         */
        void onSuccess();
        
        /**
         * 失败回调
         * 
         * @param errorMsg
         */
        void onFailure(String errorMsg);
        
        
        /**
         * 取消回调
         * 
         * @param isBackKey 是否由返回键触发
         */
        void onCancel(boolean isBackKey);
    }
    
    private String url;
    private WebView webView;
    /**
     * Set by setCallback before show(); the error and back-key paths skip reporting when it is
     * null.
     */
    ResultCallback callback;
    /**
     * Created in onCreate and set to null once the return URL is reached, so later page events no
     * longer show it.
     */
    ProgressDialog progressDialog;
    private Activity activity;
    /**
     * 支付完成后跳转的回调地址
     */
    String returnUrl = "http://www.vendor.example/";
    
    
    public TenPayWebViewDialog(Activity act, String url)
    {
        super(act);
        this.activity = act;
        this.url = url;
    }
    
    public void setCallback(ResultCallback callback)
    {
        this.callback = callback;
    }
    
    public void setReturnUrl(String returnUrl)
    {
        // Read on every URL load, so a value set after show() still applies to later redirects.
        this.returnUrl = returnUrl;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is added, which is why it comes before
        // addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout.LayoutParams mFramelayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout frameContent = new RelativeLayout(getContext());
        frameContent.setLayoutParams(mFramelayout);
        webView = new WebView(activity);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        frameContent.addView(webView);
        addContentView(frameContent, mFramelayout);
        webView.loadUrl(url);
        Logger2.log("webview loading。。。");
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        if (progressDialog == null)
        {
            // Built only when no spinner exists yet.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage("加载中...");
            progressDialog.setIndeterminate(false);
            // The spinner cannot be dismissed by the user. Only a finished page, a load error or
            // the return-URL redirect closes it.
            progressDialog.setCancelable(false);
        }
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                Logger2.log("onPageFinished url " + url);
                if (null != progressDialog)
                {
                    progressDialog.dismiss();
                }
                super.onPageFinished(view, url);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                Logger2.log("onPageStarted url " + url);
                if (null != progressDialog)
                {
                    // Shown for every page start, including redirects inside the payment flow.
                    progressDialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl)
            {
                Logger2.log("onReceivedError failingUrl " + failingUrl + " errorCode:" + errorCode);
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
               
                //财付通支付的错误提示
                if(callback != null)
                {
                    // description is the WebView's error text, passed on as the failure message.
                    callback.onFailure(description);
                }
            }
            
            @Override
            public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError error)
            {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Logger2.log(TAG, "shouldOverrideUrlLoading", "shouldOverrideUrlLoading loading url " + url);
                // Prefix match: a redirect to returnUrl followed by "?pay_result=0&x=1" reports
                // success, while one followed by "?pay_result=1" reports onCancel(false).
                if (url.startsWith(returnUrl))
                {
                    if (null != progressDialog)
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    
                    view.stopLoading();
                    //成功时pay_result=0，否则按取消处理
                    if(url.contains("pay_result=0"))//成功
                    {
                        callback.onSuccess();
                    }
                    else
                    {
                        callback.onCancel(false);
                    }
                    
                }
                // For URLs that do not match the return prefix, the default result lets the
                // WebView load the page itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back with page history goes back and consumes the key. Back on the first page reports
        // onCancel(true) and then falls to the default Dialog handling, and other keys get only
        // the default handling.
        boolean handle = true;
        Logger2.log("TenPayWebViewDialog", "onKeyDown", "onKeyDown curr url:" + webView.getUrl());
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
        {
            webView.goBack();// 返回前一个页面
        }
        else
        {
            if (callback != null && keyCode == KeyEvent.KEYCODE_BACK)
            {
                callback.onCancel(true);
            }
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }
}
