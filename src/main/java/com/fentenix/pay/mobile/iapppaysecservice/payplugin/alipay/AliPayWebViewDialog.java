package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;

/**
 * 显示支付宝WAP支付页面的webview
 */
public class AliPayWebViewDialog extends Dialog
{
    static final String TAG = AliPayWebViewDialog.class.getSimpleName();

    /**
     * 支付结果回调
     */
    public interface AliPayWebViewListener
    {
        /**
         * 支付成功（回跳地址带 result=success）
         */
        void onSuccess();

        /**
         * 页面加载失败
         */
        void onError(String errorMsg);

        /**
         * 未完成支付：fromWap 为 true 时由返回键关闭
         */
        void onConfirm(boolean fromWap);
    }

    /**
     * 支付完成后跳转的回调地址
     */
    String callbackUrl = "http://www.payvendor.example/";
    AliPayWebViewListener listener;
    ProgressDialog progressDialog;
    private String payUrl;
    private WebView webView;
    private Activity activity;

    public AliPayWebViewDialog(Activity act, String payUrl)
    {
        super(act);
        this.activity = act;
        this.payUrl = payUrl;
    }

    public void setListener(AliPayWebViewListener listener)
    {
        this.listener = listener;
    }

    public void setCallbackUrl(String callbackUrl)
    {
        this.callbackUrl = callbackUrl;
    }

    static void resetDialog(AliPayWebViewDialog dialog)
    {
        dialog.progressDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout.LayoutParams mFramelayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout frameContent = new RelativeLayout(getContext());
        frameContent.setLayoutParams(mFramelayout);
        webView = new WebView(activity);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameContent.addView(webView);
        addContentView(frameContent, mFramelayout);
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("加载中...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        webView.setWebViewClient(new AliPayWebClient(this));
        webView.loadUrl(payUrl);
        Logger2.log("alipay webview loading " + payUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
        {
            webView.goBack();// 返回前一个页面
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null)
        {
            listener.onConfirm(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
