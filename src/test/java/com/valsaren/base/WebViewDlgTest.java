package com.valsaren.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaren.TestHost;
import com.valsaren.landlord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.GameHost;
import standin.StandInServer;
import standin.UpdateHost;

@RunWith(RobolectricTestRunner.class)
public class WebViewDlgTest {

	@Test
	public void theGameOpensAPageWithItsCookiesAndThePageCallsTheBridge() throws Exception {
		TestHost.prepare();
		GameHost.reset();
		UpdateHost.reset();
		TestHost.newProcess();
		UpdateHost.versionCode = 1; // a newer versionName only: the game may ask for it
		GameActivity.m_dbid = 1001;
		GameActivity.m_password = "secret";
		GameActivity.m_ip = "10.1.1.1";
		Robolectric.buildActivity(landlord.class).setup();
		TestHost.waitFor("the update check", 10000, () -> landlord.canClickUpdateCallbyCpp());

		String url = "http://portal.example/ddz/web/huodong.aspx";
		GameActivity.openWebView(url, 800, 480, true, false, true);
		TestHost.idleFor(100);
		assertTrue(GameActivity._webViewProgressDialog.isShowing());
		WebViewDlg dialog = WebViewDlg._webViewDlg;
		WebView web = dialog.webView;
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		String ip = "127.0.0.1"; // what RequestIP.ashx answers this machine
		String token = Utility.md5("1001" + Utility.md5("1001secret") + ip + "YOUR_TOKEN_KEY");
		String cookies = CookieManager.getInstance().getCookie("http://portal.example");
		assertTrue(cookies, cookies.contains("jalvaTraUserToken=" + token));
		assertTrue(cookies, cookies.contains("jalvaTraUserId=1001"));

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		assertTrue(dialog.isShowing());
		assertFalse(GameActivity._webViewProgressDialog.isShowing());

		WebViewDlg zhifubao = (WebViewDlg) shadowOf(web).getJavascriptInterface("zhifubao");
		zhifubao.startFunction(2, false, 20000);
		TestHost.idleFor(100);
		assertTrue(GameActivity.isPayZhiFuBaoFromWeb);
		assertFalse(ShadowDialog.getLatestDialog() instanceof PayRetProgressDialog); // not paid

		zhifubao.shuiguojiResuilt(300);
		assertEquals(300, GameActivity.shuiguoji_refreshbean);
		assertTrue(GameActivity.handler.hasMessages(44));
		TestHost.idleFor(50);
		assertFalse(GameActivity.handler.hasMessages(44));

		zhifubao.upgradeFunction();
		TestHost.waitFor("the asked-for update", 10000, () -> UpdateHost.downloads.get() == 1);

		zhifubao.activeFunction();
		TestHost.idleFor(50);
		assertFalse(dialog.isShowing());

		StandInServer.stop(); // no IP from the portal: the game's own IP goes into the token
		GameActivity.openWebView(url, 800, 480, false, true, false);
		TestHost.idleFor(100);
		token = Utility.md5("1001" + Utility.md5("1001secret") + "10.1.1.1" + "YOUR_TOKEN_KEY");
		assertTrue(CookieManager.getInstance().getCookie("http://portal.example").contains("jalvaTraUserToken=" + token));
	}

	@Test
	public void anOutsidePageGetsNoBridgeAndARedirectedPageLeavesNoTimer() throws Exception {
		TestHost.prepare();
		GameHost.reset();
		UpdateHost.reset();
		UpdateHost.flag = "0"; // no update dialog in the way
		TestHost.newProcess();
		Robolectric.buildActivity(landlord.class).setup();
		String url = "http://portal.example/ddz/web/huodong.aspx";
		GameActivity.openWebView(url, 800, 480, true, false, true);
		TestHost.idleFor(100);
		WebView web = WebViewDlg._webViewDlg.webView;
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		client.onPageStarted(web, "http://portal.example/ddz/web/huodong2013.aspx", null); // the server redirects
		client.onPageFinished(web, "http://portal.example/ddz/web/huodong2013.aspx");

		String outside = "http://news.example/today.html"; // a link on the page
		client.shouldOverrideUrlLoading(web, outside);
		client.onPageStarted(web, outside, null);
		client.onPageFinished(web, outside);
		GameActivity.shuiguoji_refreshbean = 0;
		((WebViewDlg) shadowOf(web).getJavascriptInterface("zhifubao")).shuiguojiResuilt(300);
		assertEquals(0, GameActivity.shuiguoji_refreshbean);
		assertFalse(GameActivity.handler.hasMessages(44));

		TestHost.idleFor(10500); // past the load time-out: the game opens its page again, which is still loading
		GameActivity.openWebView(url, 800, 480, true, false, true);
		TestHost.idleFor(200);
		assertTrue(GameActivity._webViewProgressDialog.isShowing());
	}
}
