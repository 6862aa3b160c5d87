package com.fentenix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.PayRequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.prelogin.PreloadState;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.protocol.request.WaresOrderRequest;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.common.Refreshable;
import com.fentenix.ui.common.Page;
import com.fentenix.ui.register.DialogBuilder;
import com.fentenix.ui.register.TitleBarHolder;
import com.fentenix.ui.util.ResourceUtil;

/**
 * 收银台：批价，然后在宿主界面里切换各页面（支付中心、账户、充值、关于），支付结果交回游戏.
 */
public final class PayController extends PageNavigator {

	private static PayController instance;

	/** 批价应答里的应用密钥 */
	public String appRespKey, appModKey;
	/** 批价后先请用户确认：树里没有来源设置它，保持 false（确认框的"确定"以 1001 结束，未支付的订单不能这样结束） */
	public boolean needUserPay;
	public int feeType;
	final AccountRecord accountRecord;
	/** 支付中心各页（callback）与卡类支付页（payPluginCallback）的支付结果 */
	public final Result callback = new Result(), payPluginCallback = callback;

	private int chargePoint;
	private String cpOrderId;
	private String notice;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				ChargeView charge = new ChargeView(activity, PayController.this, true, (PayAccount) msg.obj);
				showPage(charge);
				charge.reportPageShown();
				break;
			case 5:
				showPage(new CardPayView(activity, msg.arg1, (PayAccount) msg.obj));
				break;
			case 6:
				View about = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "aipay_about_layout"), null);
				TitleBarHolder titleBar = new TitleBarHolder(activity, about.findViewById(ResourceUtil.getId(activity, "v_titlebar_aipay")));
				titleBar.showTitleRes(ResourceUtil.getStringId(activity, "aipay_about"));
				titleBar.setLeftButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				showPage(about);
				break;
			case 7:
				showPage(new AccountView(activity, msg.arg1, (PayAccount) msg.obj));
				break;
			case 8:
				showPage(new ServiceCenterView(activity));
				break;
			}
		}
	};

	public PayController(Activity activity, ViewGroup container) {
		super(activity, container);
		accountRecord = new AccountRecord(activity);
		instance = this;
	}

	public static PayController getInstance() {
		return instance;
	}

	public Handler getHandler() {
		return handler;
	}

	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	/** 支付中心是第一页 */
	@Override
	protected void createContent() {
		current = new Page(new PaymentHubView(activity));
		current.setListener((Refreshable) current.view);
		container.removeAllViews();
		container.addView(current.view);
	}

	private void showPage(View view) {
		pushCurrent();
		current = new Page(view);
		if (view instanceof Refreshable) {
			current.setListener((Refreshable) view);
		}
		container.removeAllViews();
		container.addView(view);
	}

	/** 离开当前页，已是第一页时结束收银台 */
	public void finish() {
		if (!popPage()) {
			exit();
		}
	}

	public void exit() {
		finishPay(1004);
	}

	/** 余额不足时去充值 */
	public void showRecharge() {
		PayAccount wallet = null;
		for (PayAccount account : MyApplication.getInstance().mPricingMessageResponse.getPaytypeList()) {
			if (account.payAccount == 7) {
				wallet = account;
			}
		}
		handler.sendMessage(handler.obtainMessage(7, 1, 0, wallet));
	}

	/** 批价（游戏的订单），需要时先登录 */
	void remotePricing(int chargePoint, String cpOrderId) {
		this.chargePoint = chargePoint;
		this.cpOrderId = cpOrderId;
		if (PreloadState.state == PreloadState.State.SUCCESS) {
			sendPricing();
			return;
		}
		IpayAccountApi.getInstance().Login4PreGettingData(activity, new IAccountCallback() {
			@Override
			public void onCallBack(int type, String msg) {
				if (type == 0) {
					PreloadState.state = PreloadState.State.SUCCESS;
				}
				sendPricing();
			}
		});
	}

	private void sendPricing() {
		MyApplication app = MyApplication.getInstance();
		WaresOrderRequest request = new WaresOrderRequest();
		request.setWaresId(app.WaresId);
		request.setChargePoint(chargePoint);
		request.setQuantity(app.Quantity);
		request.setPrice(app.price);
		request.setCpOrderId(cpOrderId);
		PayRequestManager.getInstance().sendPricingRequest(activity, request, new PricingHandler(this));
	}

	static void startPay(PayController owner) {
		owner.createContent();
	}

	/** 带"不再提示"的确认框：确定记下选择并结束（1001），取消只关闭 */
	static void showPayConfirm(PayController owner) {
		DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(owner.activity);
		builder.setTitle("提示").setMessage(owner.notice).setCheckBoxText("不再提示").setCancelable(false)
				.setPositiveButton("确定", new PayConfirmClickListener(owner, builder))
				.setNegativeButton("取消", new PayConfirmCancelClickListener(owner)).show();
	}

	/** 无需支付时给用户的提示：打包计费（2）的有效期和本次使用次数 */
	static String buildFreeUseNotice(int feeType, String endTime, int count) {
		if (feeType != 2 || TextUtils.isEmpty(endTime)) {
			return "";
		}
		return "您已购买本商品的套餐，有效期至" + endTime + "，本次为第" + count + "次使用，无需支付。";
	}

	void showNotice(String text) {
		notice = text;
		showPayConfirm(this);
	}

	void onPricingFailed() {
		finishPay(1002);
	}

	/** 结束收银台，把结果（1001 成功，1002 失败，1004 取消）交回游戏 */
	void finishPay(int code) {
		activity.finish();
		SDKApi.payCallback.onPayResult(code, cpOrderId, IpayAccountApi.getInstance().mBalance);
	}

	public final class Result {
		public void onPaySuccess() {
			finishPay(1001);
		}

		public void onBalancePaySuccess() {
			finishPay(1001);
		}

		public void onPayCancel() {
			finishPay(1004);
		}

		public void onPayFailed() {
			finishPay(1002);
		}

		public void onSuccess() {
			onPaySuccess();
		}

		public void onFail() {
			onPayCancel();
		}

		public void onError() {
			onPayFailed();
		}
	}

	/** 批价过的"用户|应用|商品"与用户"不再提示"的选择，存在偏好设置里 */
	static final class AccountRecord {
		private final SharedPreferences prefs;

		AccountRecord(Context context) {
			prefs = context.getSharedPreferences("aipay_account_record", Context.MODE_PRIVATE);
		}

		void save(String key) {
			put(key, true);
		}

		boolean contains(String key) {
			return prefs.getBoolean(key, false);
		}

		void put(String key, boolean value) {
			prefs.edit().putBoolean(key, value).commit();
		}
	}
}
