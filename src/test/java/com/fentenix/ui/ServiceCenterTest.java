package com.fentenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valsaren.TestHost.until;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.valsaren.R;
import com.valsaren.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.PayGateway;
import standin.StandInServer;

/** The service centre (account page → 客服) in the cashier as a game starts it, against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterTest {

	private Activity game;
	private PayActivity cashier;
	private final List<Integer> results = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		game = TestHost.cashierDevice();
	}

	/** The game starts the cashier; the hub's account button, then the account page's 客服. */
	private View openServiceCentre(boolean serverDown) throws Exception {
		SDKApi.startPay(game, "W1", 1, 200, 1, "cp-1", new PayResultCallback() {
			@Override
			public void onPayResult(int code, String orderId, int balance) {
				results.add(code);
			}
		});
		cashier = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		until("the hub", () -> cashier.controller.current != null);
		page().findViewById(R.id.iv_rightbutton_aipay).performClick();
		until("the account page", () -> page() instanceof AccountView);
		if (serverDown) {
			StandInServer.stop();
		}
		page().findViewById(R.id.tv_service_aipay).performClick();
		until("the service centre", () -> page() instanceof ServiceCenterView);
		assertEquals("客服中心", ((TextView) page().findViewById(R.id.tv_title_aipay)).getText().toString());
		return page();
	}

	private View page() {
		return cashier.controller.getCurrentView();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	// the FAQ from the server; a question expands and collapses its answer; back returns
	@Test
	public void faqFromTheServerExpandsAndCollapses() throws Exception {
		PayGateway.faq.add(new String[] {"怎样联系客服？", "请拨打客服电话。"});
		View centre = openServiceCentre(false);
		ListView list = (ListView) centre.findViewById(R.id.faq_list);
		until("the FAQ", () -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View third = row(list, 2);
		assertEquals("怎样联系客服？", text(third, R.id.faq_question));
		assertEquals(View.GONE, third.findViewById(R.id.faq_answer).getVisibility());

		third.findViewById(R.id.faq_question).performClick();
		third = row(list, 2);
		assertEquals(View.VISIBLE, third.findViewById(R.id.faq_answer).getVisibility());
		assertEquals("请拨打客服电话。", text(third, R.id.faq_answer));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.faq_answer).getVisibility());
		third.findViewById(R.id.faq_question).performClick();
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.faq_answer).getVisibility());

		centre.findViewById(R.id.iv_leftbutton_aipay).performClick();
		assertTrue(page() instanceof AccountView);
		assertTrue(results.isEmpty());
	}

	// the gateway unreachable: the reply handler's error, an empty list; back still returns
	@Test
	public void serverUnreachableLeavesTheListEmpty() throws Exception {
		ShadowLog.clear();
		View centre = openServiceCentre(true);
		until("the error", () -> ShadowLog.getLogsForTag("IpaySDK").stream().anyMatch(l -> l.msg.equals("fail:-99")));
		assertNull(((ListView) centre.findViewById(R.id.faq_list)).getAdapter());
		assertTrue(((ServiceCenterView) centre).items.isEmpty());
		cashier.onBackPressed();
		assertTrue(page() instanceof AccountView);
	}
}
