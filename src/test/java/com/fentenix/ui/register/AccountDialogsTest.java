package com.fentenix.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaren.R;
import com.valsaren.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The cashier's login and register dialogs on the account input view: what they refuse and what they hand on. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {

	private Activity activity;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void registerNeedsNameAndPasswordAndTheAgreement() {
		RegisterDialog register = new RegisterDialog(activity, false, false);
		register.setCallback(new RegisterDialog.RegisterCallback() {
			@Override
			public void register(boolean ok, String username, String password) {
				calls.add(ok + " " + username + " " + password);
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("云付注册", text(dialog, R.id.tv_title));
		assertTrue(dialog.findViewById(R.id.aipay_extra_checkbox).isShown());

		type(dialog, R.id.aiapy_name_et, "player01");
		type(dialog, R.id.aiapy_password_et, "12345");
		dialog.findViewById(R.id.b_positive_button).performClick();
		assertTrue(ShadowToast.showedToast("用户名或密码至少6位，请重新输入"));
		ShadowToast.reset();
		type(dialog, R.id.aiapy_password_et, "secret1");
		dialog.findViewById(R.id.b_positive_button).performClick();
		assertFalse(ShadowToast.showedToast("用户名或密码至少6位，请重新输入"));
		assertTrue(ShadowToast.showedToast("您尚未接受服务协议"));
		assertTrue(calls.isEmpty());

		// the agreement's text, from the app's assets
		dialog.findViewById(R.id.aipay_protol_tv).performClick();
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertNotSame(dialog, agreement);
		assertEquals("云付用户注册协议", text(agreement, R.id.tv_title));
		assertNotNull(TestHost.find(agreement.getWindow().getDecorView(),
				view -> view instanceof TextView && ((TextView) view).getText().toString().contains("账户余额")));
		agreement.findViewById(R.id.b_neutral_button).performClick();
		assertFalse(agreement.isShowing());

		dialog.findViewById(R.id.aipay_protol_cb).performClick();
		assertTrue(((CheckedTextView) dialog.findViewById(R.id.aipay_protol_cb)).isChecked());
		dialog.findViewById(R.id.b_positive_button).performClick();
		assertEquals("[true player01 secret1]", calls.toString());

		dialog.findViewById(R.id.b_negative_button).performClick();
		assertEquals("false null null", calls.get(1));
	}

	@Test
	public void loginOffersTheDevicesAccountAndChecksInput() {
		activity.getSharedPreferences("ipay_account", Context.MODE_PRIVATE).edit().putString("name", "player00")
				.putString("password", "dc-credential").commit();
		LoginDialog login = new LoginDialog(activity, false);
		login.setLoginCallback(new LoginDialog.LoginCallback() {
			@Override
			public void login(int loginType, String userName, String password, boolean isUsingDC) {
				calls.add(loginType + " " + userName + " " + password + " " + isUsingDC);
			}
		});
		Dialog dialog = login.dialog;
		assertEquals("星云登录", text(dialog, R.id.tv_title));
		assertFalse(dialog.findViewById(R.id.aipay_extra_checkbox).isShown());
		assertEquals("player00", text(dialog, R.id.aiapy_name_et));
		assertEquals("************", text(dialog, R.id.aiapy_password_et));

		// the device's credential is sent, not the shown stars
		dialog.findViewById(R.id.b_positive_button).performClick();
		assertEquals("0 player00 dc-credential true", calls.get(0));

		// another name: the credential goes, the typed password must have 6 characters
		type(dialog, R.id.aiapy_name_et, "player01");
		assertEquals("", text(dialog, R.id.aiapy_password_et));
		type(dialog, R.id.aiapy_password_et, "12345");
		dialog.findViewById(R.id.b_positive_button).performClick();
		assertEquals("用户名或密码至少6位，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(1, calls.size());
		type(dialog, R.id.aiapy_password_et, "secret1");
		dialog.findViewById(R.id.b_positive_button).performClick();
		assertEquals("0 player01 secret1 false", calls.get(1));

		dialog.findViewById(R.id.b_negative_button).performClick();
		assertEquals("1 null null false", calls.get(2));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("2 null null false", calls.get(3));
	}

	@Test
	public void oneBackKeyPressCancelsOnce() {
		LoginDialog login = new LoginDialog(activity, false);
		login.setLoginCallback(new LoginDialog.LoginCallback() {
			@Override
			public void login(int loginType, String userName, String password, boolean isUsingDC) {
				calls.add("login " + loginType);
			}
		});
		press(login.dialog, KeyEvent.KEYCODE_BACK);
		RegisterDialog register = new RegisterDialog(activity, false, false);
		register.setCallback(new RegisterDialog.RegisterCallback() {
			@Override
			public void register(boolean ok, String username, String password) {
				calls.add("register " + ok);
			}
		});
		press(ShadowDialog.getLatestDialog(), KeyEvent.KEYCODE_BACK);
		assertEquals("[login 2, register false]", calls.toString());
	}

	/** A key pressed and let go: its down and up events. */
	private static void press(Dialog dialog, int keyCode) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
