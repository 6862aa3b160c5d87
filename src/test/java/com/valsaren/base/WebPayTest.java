package com.valsaren.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valsaren.TestHost;
import com.valsaren.landlord;

import cn.egame.terminal.apay.PayDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameHost;
import standin.StandInServer;
import standin.UpdateHost;

@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

	@Before
	public void setUp() throws Exception {
		TestHost.prepare();
		GameHost.reset();
		UpdateHost.reset();
		UpdateHost.flag = "0"; // no update dialog in the way
		TestHost.newProcess();
		GameActivity._PaySerial = "";
		Robolectric.buildActivity(landlord.class).setup();
	}

	/** Pays 2 yuan from the web page, paid when the test says so; returns the credit dialog. */
	private PayRetProgressDialog pay(boolean paid) throws Exception {
		if (paid) {
			PayDispatcher.markNextOrderPaid();
		}
		GameActivity.payFromWeb(2, false, 20000);
		TestHost.idleFor(100);
		return ShadowDialog.getLatestDialog() instanceof PayRetProgressDialog ? (PayRetProgressDialog) ShadowDialog.getLatestDialog() : null;
	}

	@Test
	public void paidOrderWaitsForTheBeansAndTellsTheGame() throws Exception {
		assertNull(pay(false));
		assertEquals("", GameActivity._PaySerial);

		PayRetProgressDialog dialog = pay(true);
		assertTrue(dialog.isShowing());
		String serial = GameActivity._PaySerial;
		assertFalse(serial.isEmpty());
		TestHost.waitFor("the first credit check", 5000, () -> GameHost.creditChecks.containsKey(serial));
		assertTrue(dialog.isShowing());
		GameHost.credit(serial);
		TestHost.waitFor("the beans", 5000, () -> !dialog.isShowing());
		assertEquals("金豆/道具已经到账", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void creditDialogClosesWhenTheCheckFailsOrTimesOut() throws Exception {
		PayRetProgressDialog dialog = pay(true);
		StandInServer.stop();
		TestHost.waitFor("the failed check", 5000, () -> !dialog.isShowing());
		TestHost.prepare();

		PayRetProgressDialog waiting = pay(true);
		TestHost.waitFor("the 40 s time-out", 50000, () -> !waiting.isShowing());
		assertTrue(GameHost.creditChecks.get(GameActivity._PaySerial) > 30);
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
