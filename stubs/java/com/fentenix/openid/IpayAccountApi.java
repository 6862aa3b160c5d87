/*
 * Stand-in for iapppay's account SDK (com.fentenix.openid), which cannot be had: the sign-in that opens a
 * session on the pay gateway. It sends the tree's own account commands through PayRequestManager: sign key
 * (SignKeyRequest -> SignKeyResponse), init (ClientInfoRequest -> InitResponse), the client parameters (command
 * 17 -> ParamListResponse, kept in KeyHolder), register (UserTypeRequest -> UserTypeResponse, once per device)
 * and login (AuthRequest -> UserInfoResponse). The device's account is kept in its preferences.
 * The cashier's account dialogs (the tree's own LoginDialog and RegisterDialog) log in or register with a name and
 * password the same way; the server's error is shown and the dialog stays until it succeeds or is cancelled.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.PayRequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SecretKeyStore;
import com.fentenix.pay.mobile.protocol.data.ParamList;
import com.fentenix.pay.mobile.protocol.data.UserParams;
import com.fentenix.pay.mobile.protocol.request.AuthRequest;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.request.ClientInfoRequest;
import com.fentenix.pay.mobile.protocol.request.SignKeyRequest;
import com.fentenix.pay.mobile.protocol.request.UserTypeRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.InitResponse;
import com.fentenix.pay.mobile.protocol.response.ParamListResponse;
import com.fentenix.pay.mobile.protocol.response.SignKeyResponse;
import com.fentenix.pay.mobile.protocol.response.UserInfoResponse;
import com.fentenix.pay.mobile.protocol.response.UserTypeResponse;
import com.fentenix.ui.register.LoginDialog;
import com.fentenix.ui.register.RegisterDialog;

import java.security.SecureRandom;

import org.json.JSONObject;

public final class IpayAccountApi {

	private static final IpayAccountApi instance = new IpayAccountApi();

	public int mBalance;
	public int mUserID;
	public String mUserName;
	public boolean mIsActive;

	public static IpayAccountApi getInstance() {
		return instance;
	}

	/** Opens a session and logs the device's account in (registering it on first use). */
	public void Login4PreGettingData(Activity activity, IAccountCallback callback) {
		new SignIn(activity.getApplicationContext(), callback).start();
	}

	/** The cashier's login dialog; its register button opens the register dialog. type 2: cancelled. */
	public void loginUIInPayHub(final Activity activity, final IAccountExCallback callback) {
		final LoginDialog dialog = new LoginDialog(activity, false);
		dialog.setLoginCallback(new LoginDialog.LoginCallback() {
			@Override
			public void login(int type, String name, String password, boolean isUsingDC) {
				IAccountCallback done = new IAccountCallback() {
					@Override
					public void onCallBack(int code, String msg) {
						callback.onCallBack(code, msg, mUserID);
					}
				};
				if (type == 0) {
					new Named(activity, name, password, new IAccountCallback() {
						@Override
						public void onCallBack(int code, String msg) {
							dialog.clearLoginCallback();
							dialog.dismiss();
							callback.onCallBack(code, msg, mUserID);
						}
					}).login();
					return;
				}
				dialog.clearLoginCallback();
				dialog.dismiss();
				if (type == 1) {
					RegisterUI(activity, done, false, false);
				} else {
					done.onCallBack(2, "");
				}
			}
		});
	}

	/** The register dialog: registers the name and password (naming the device's account) and logs in. 2: cancelled. */
	public void RegisterUI(final Context context, final IAccountCallback callback, boolean forced, boolean forTransfer) {
		final RegisterDialog dialog = new RegisterDialog(context, forced, forTransfer);
		dialog.setCallback(new RegisterDialog.RegisterCallback() {
			@Override
			public void register(boolean ok, String name, String password) {
				IAccountCallback done = new IAccountCallback() {
					@Override
					public void onCallBack(int code, String msg) {
						dialog.clearCallback();
						dialog.dismiss();
						callback.onCallBack(code, msg);
					}
				};
				if (ok) {
					new Named(context, name, password, done).register();
				} else {
					done.onCallBack(2, "");
				}
			}
		});
	}

	private void signedIn(UserInfoResponse user) {
		mUserID = user.userId;
		mUserName = user.loginName;
		mBalance = user.balance;
		mIsActive = user.ifActive == 1;
	}

	private static String randomKey() {
		return Long.toHexString(new SecureRandom().nextLong() | Long.MIN_VALUE);
	}

	/** The steps of the sign-in, each started by the reply to the one before. */
	private final class SignIn implements ResultCallback {
		private static final int SIGN_KEY = 0, INIT = 1, PARAMS = 2, REGISTER = 3, LOGIN = 4;

		private final Context context;
		private final IAccountCallback callback;
		private final SharedPreferences account;
		private int step;
		private String sessionKey;
		private String password;

		SignIn(Context context, IAccountCallback callback) {
			this.context = context;
			this.callback = callback;
			account = context.getSharedPreferences("ipay_account", Context.MODE_PRIVATE);
		}

		void start() {
			SignKeyRequest request = new SignKeyRequest();
			request.signKey = SecretKeyStore.getInstance().getKey();
			send(SIGN_KEY, request, new SignKeyResponse());
		}

		private void send(int next, BaseRequest request, BaseResponse response) {
			step = next;
			PayRequestManager.getInstance().sendAccountRequest(context, request, response, this);
		}

		@Override
		public void onResult(BaseResponse response) {
			if (response.getRetCode() != 0) {
				callback.onCallBack(response.getRetCode(), response.getErrorMsg());
				return;
			}
			switch (step) {
				case SIGN_KEY:
					SignKeyResponse signKey = (SignKeyResponse) response;
					SecretKeyStore.getInstance().setServKey(signKey.servPublicKey, signKey.servModKey);
					sessionKey = randomKey();
					ClientInfoRequest init = new ClientInfoRequest();
					init.setTempKey(DesProxy.encrypt(sessionKey, SecretKeyStore.getInstance().getKey()));
					ParamList info = new ParamList();
					info.add("Model", Build.MODEL);
					info.add("OsVersion", Build.VERSION.RELEASE);
					init.setParamList(info);
					send(INIT, init, new InitResponse());
					break;
				case INIT:
					OpenIdManager.getInstance().setSession(response.getTokenId(), sessionKey);
					BaseRequest params = new BaseRequest() {
						{
							commandId = 17;
						}

						@Override
						public JSONObject buildBody() {
							return new JSONObject();
						}
					};
					send(PARAMS, params, new ParamListResponse());
					break;
				case PARAMS:
					if (((ParamListResponse) response).getParamMap() != null) {
						new KeyHolder(context).putAll(((ParamListResponse) response).getParamMap());
					}
					if (account.contains("name")) {
						login();
					} else {
						UserParams user = new UserParams();
						user.regSource = "device";
						password = randomKey();
						user.password = DesProxy.encrypt(password, sessionKey);
						UserTypeRequest register = new UserTypeRequest();
						register.setUserParams(user);
						send(REGISTER, register, new UserTypeResponse());
					}
					break;
				case REGISTER:
					account.edit().putString("name", ((UserTypeResponse) response).getUserId())
							.putString("password", password).commit();
					login();
					break;
				case LOGIN:
					signedIn((UserInfoResponse) response);
					callback.onCallBack(0, "");
					break;
			}
		}

		private void login() {
			AuthRequest login = new AuthRequest();
			login.setAuthType(1);
			login.setAuthName(account.getString("name", ""));
			login.setPassword(DesProxy.encrypt(account.getString("password", ""), sessionKey));
			send(LOGIN, login, new UserInfoResponse());
		}
	}

	/** Register and/or login with a name and password typed in a dialog; success only is handed on. */
	private final class Named implements ResultCallback {
		private final Context context;
		private final String name, password;
		private final IAccountCallback callback;
		private boolean registering;

		Named(Context context, String name, String password, IAccountCallback callback) {
			this.context = context;
			this.name = name;
			this.password = password;
			this.callback = callback;
		}

		void register() {
			UserParams user = new UserParams();
			user.userName = name;
			user.password = DesProxy.encrypt(password, OpenIdManager.getInstance().getRANDOM_KEY());
			UserTypeRequest request = new UserTypeRequest();
			request.setUserParams(user);
			registering = true;
			PayRequestManager.getInstance().sendAccountRequest(context, request, new UserTypeResponse(), this);
		}

		void login() {
			AuthRequest login = new AuthRequest();
			login.setAuthType(1);
			login.setAuthName(name);
			login.setPassword(DesProxy.encrypt(password, OpenIdManager.getInstance().getRANDOM_KEY()));
			registering = false;
			PayRequestManager.getInstance().sendAccountRequest(context, login, new UserInfoResponse(), this);
		}

		@Override
		public void onResult(BaseResponse response) {
			if (response.getRetCode() != 0) {
				Toast.makeText(context, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
			} else if (registering) {
				login();
			} else {
				signedIn((UserInfoResponse) response);
				context.getSharedPreferences("ipay_account", Context.MODE_PRIVATE).edit().putString("name", name)
						.putString("password", password).commit();
				callback.onCallBack(0, "");
			}
		}
	}
}
