/*
 * Watches page loads in an AliPayWebViewDialog: it shows the dialog's progress dialog while a page
 * loads and hides it when loading ends or fails, passes load errors to the dialog's listener, and
 * catches navigation to the configured callback URL to end the payment as success or not.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;

class AliPayWebClient extends WebViewClient {


	final AliPayWebViewDialog dialog;
	
	AliPayWebClient(AliPayWebViewDialog dialog){
		this.dialog = dialog;
	}
    @Override
    public void onPageFinished(WebView view, String url) {
        if (null != dialog.progressDialog){
            dialog.progressDialog.dismiss();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (null != dialog.progressDialog){
            dialog.progressDialog.show();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        if (null != dialog.progressDialog) {
            dialog.progressDialog.dismiss();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        // With no listener set, errors only reach the base class.
        if (null != dialog.listener) {
            dialog.listener.onError(description);
        }
    }

    /**
     * 证书校验失败时中止加载
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        handler.cancel();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.log("loading url " + url);

        // 回跳到指定页面
        if (url.startsWith(dialog.callbackUrl)) {
            // resetDialog is only called when a progress dialog exists.
            if (null != dialog.progressDialog){
                dialog.progressDialog.dismiss();
                AliPayWebViewDialog.resetDialog(dialog);
            }
            // stopLoading halts the callback page; a URL containing result=success calls onSuccess
            // (result 1001), any other calls onConfirm(false), which AliPayWebResultListener
            // reports as 10032.
            view.stopLoading();

            if (url.contains("result=success")) {
                dialog.listener.onSuccess();
            } else {
                dialog.listener.onConfirm(false);
            }
        }
        // The base result is returned for every URL, the callback URL included.
        return super.shouldOverrideUrlLoading(view, url);
    }

}
