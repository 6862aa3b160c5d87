package com.fentenix.pay.mobile.iapppaysecservice.prelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.valsaren.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class PreloaderTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = TestHost.cashierDevice();
	}

	private PreloadState.State preload() throws Exception {
		PreloadState.state = PreloadState.State.OFF;
		Preloader.preGettingData(activity);
		TestHost.waitFor("the pre-login", 10000, () -> PreloadState.state == PreloadState.State.SUCCESS
				|| PreloadState.state == PreloadState.State.FAIL);
		return PreloadState.state;
	}

	@Test
	public void preLoginOpensASessionAndLogsTheDeviceIn() throws Exception {
		assertEquals(PreloadState.State.SUCCESS, preload());
		int userId = IpayAccountApi.getInstance().mUserID;
		PayGateway.User user = PayGateway.users.get(userId);
		assertFalse(user.active);
		assertFalse(OpenIdManager.getInstance().getTOKEN_ID().isEmpty());
		// the gateway's client parameters are kept
		assertEquals("3", new KeyHolder(activity).getString("query_max_times", null));

		// a later pre-login logs the same account in again, with its new balance
		user.balance = 700;
		assertEquals(PreloadState.State.SUCCESS, preload());
		assertEquals(userId, IpayAccountApi.getInstance().mUserID);
		assertEquals(700, IpayAccountApi.getInstance().mBalance);
		assertEquals(1, PayGateway.users.size());
	}

	@Test
	public void preLoginFailsWhenTheGatewayRefusesTheLogin() throws Exception {
		assertEquals(PreloadState.State.SUCCESS, preload());
		PayGateway.users.get(IpayAccountApi.getInstance().mUserID).password = "changed";
		assertEquals(PreloadState.State.FAIL, preload());

		// a forged sign-key reply stops the sign-in too
		PayGateway.reset();
		PayGateway.badSign = true;
		assertEquals(PreloadState.State.FAIL, preload());
		assertTrue(PayGateway.users.isEmpty());
	}
}
