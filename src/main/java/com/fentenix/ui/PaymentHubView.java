/*
 * Builds the checkout screen from the pricing response held by MyApplication. It shows app, item
 * and price text, an optional notice bar, the selected fee plan and a list of pay accounts.
 * refreshPayTypes splits accounts into visibleTypes and hiddenTypes and sets showType, and
 * PayTypeAdapter displays them and calls onPayTypeSelected. That method stores the final price in
 * MyApplication, then runs the balance flow (confirmBalanceAndPay, payWithAccount,
 * BalancePayCallback), posts a message to PayController, or starts a payment plugin. Several
 * listener classes in this package reach into its package-private fields.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.protocol.data.FeeItem;
import com.fentenix.pay.mobile.protocol.data.Notice;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.protocol.request.TransactionRequest;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.protocol.response.FeeInfoResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.common.Refreshable;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.paytype.PayTypeAdapter;
import com.fentenix.ui.register.DialogBuilder;
import com.fentenix.ui.register.TitleBarHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 底层支付页面
 */
public class PaymentHubView extends RelativeLayout implements PayTypeAdapter.OnPayTypeSelectedListener, Refreshable {

	private static final String TAG = PaymentHubView.class.getSimpleName();

	private TitleBarHolder titleBar;
	/**
	 * One HubClickListener serves every clickable view here and tells them apart by id.
	 */
	private OnClickListener clickListener = new HubClickListener(this);
	/**
	 * Cast to Activity in payWithAccount and onPayTypeSelected, so those paths need the view built
	 * with an Activity.
	 */
	Context context;
	private ListView payTypeList;
	private TextView appNameText, waresNameText;
	TextView priceText;
	TextView moreButton;

	/** 优惠信息 */
	LinearLayout noticeLayout;
	private TextView noticeText;
	private ImageView noticeDelButton;

	/** 计费方案 */
	TextView feeTypeText;
	ImageView feeMoreArrow;
	private LinearLayout feeInfoLayout;

	/** 支付方式 */
	PayTypeAdapter payTypeAdapter;
	/**
	 * The adapter displays visibleTypes; the 'more' button appends hiddenTypes to it.
	 * refreshPayTypes rebuilds both lists.
	 */
	List<PayAccount> visibleTypes = new ArrayList<PayAccount>();
	List<PayAccount> hiddenTypes = new ArrayList<PayAccount>();
	int showType = 0;// 1:余额足够时只展示余额 2：上次使用的支付方式置顶 3:由1展开更多 4:由2展开更多
	/**
	 * Holds last_pety_type_key, read by refreshPayTypes and written by PayPluginCallback after a
	 * plugin success.
	 */
	KeyHolder prefs;

	/** 计费方案列表 */
	ListView feeInfoList;
	FrameLayout feeInfoContainer;

	public PaymentHubView(Context context) {
		super(context);
		this.context = context;
		prefs = new KeyHolder(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Only the landscape layout carries the inline fee-plan list, hidden until the fee row is
		// clicked.
		if (SDKApi.mScreenType == 0) {
			int layoutId = ResourceUtil.getLayoutId(context, "aipay_pay_hub_h");
			LayoutInflater.from(context).inflate(layoutId, this);

			// 计费方案弹出框
			feeInfoList = (ListView) findViewById(ResourceUtil.getId(this.context, "lv_feeinfo_aipay"));
			feeInfoContainer = (FrameLayout) findViewById(ResourceUtil.getId(this.context, "fl_feeinfo_aipay"));
			feeInfoContainer.setVisibility(View.GONE);
		} else {
			int layoutId = ResourceUtil.getLayoutId(context, "aipay_pay_hub_v");
			LayoutInflater.from(context).inflate(layoutId, this);
		}

		titleBar = new TitleBarHolder(this.context, findViewById(ResourceUtil.getId(this.context, "v_title_bar_aipay")));
		titleBar.showIconOnly();
		titleBar.setRightButton(ResourceUtil.getDrawableId(this.context, "aipay_account_register_selector"), clickListener);

		payTypeList = (ListView) findViewById(ResourceUtil.getId(context, "ll_paytype_aipay"));
		appNameText = (TextView) findViewById(ResourceUtil.getId(context, "tv_appname_aipay"));
		waresNameText = (TextView) findViewById(ResourceUtil.getId(context, "tv_wares_name_aipay"));
		priceText = (TextView) findViewById(ResourceUtil.getId(context, "tv_price_aipay"));
		moreButton = (TextView) findViewById(ResourceUtil.getId(context, "tv_more_aipay"));
		moreButton.setOnClickListener(clickListener);

		noticeLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_notice_aipay"));
		noticeText = (TextView) findViewById(ResourceUtil.getId(context, "tv_notice_aipay"));
		noticeDelButton = (ImageView) findViewById(ResourceUtil.getId(context, "iv_notice_del_aipay"));
		noticeDelButton.setOnClickListener(clickListener);

		feeTypeText = (TextView) findViewById(ResourceUtil.getId(context, "tv_feetype_aipay"));
		feeMoreArrow = (ImageView) findViewById(ResourceUtil.getId(context, "iv_more_feeinfo_aipay"));
		feeInfoLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_feeinfo_aipay"));
		feeInfoLayout.setOnClickListener(clickListener);

		payTypeAdapter = new PayTypeAdapter(this.context, false);

		FeeInfoResponse rsp = MyApplication.getInstance().mPricingMessageResponse;

		appNameText.setText(rsp.getWaresName());
		waresNameText.setText(rsp.getChargePointName());

		// 价格，单位由分转换为元
		priceText.setText(new BigDecimal("" + PayOrderHelper.calcAmount(rsp.getSelectedFee()))
				.divide(new BigDecimal(100)).setScale(2).toString() + "元");

		// 计费方案有多个才展示向下箭头
		if (rsp.getFeeInfoList().size() > 1) {
			feeMoreArrow.setVisibility(View.VISIBLE);
		} else {
			feeMoreArrow.setVisibility(View.GONE);
		}

		// 优惠信息无，则不需要展示
		if (rsp.activityNum > 0) {
			noticeLayout.setVisibility(View.VISIBLE);
			noticeText.setText(buildNoticeText());
		} else {
			noticeLayout.setVisibility(View.GONE);
		}

		// 计费方案
		FeeItem feeItem = rsp.getSelectedFee();
		feeTypeText.setText(feeItem.getDisplayName());

		// Must run before the adapter gets data, since it fills visibleTypes, sets showType and
		// toggles moreButton, which must already be bound.
		refreshPayTypes(feeItem);

		// 第一次刷新
		payTypeList.setAdapter(payTypeAdapter);
		payTypeAdapter.setData(visibleTypes, showType, this);
	}

	/**
	 * Joins every notice as four spaces, title, four spaces, content; two notices give '    T1
	 * C1    T2    C2'.
	 */
	private static String buildNoticeText() {
		StringBuilder notices = new StringBuilder();
		List<Notice> noticeList = new ArrayList<Notice>();
		noticeList.addAll(MyApplication.getInstance().mPricingMessageResponse.activityList);
		for (Notice notice : noticeList) {
			notices.append("    " + notice.getTitle());
			notices.append("    " + notice.getContent());
		}
		return notices.toString();
	}

	/**
	 * 更新支付方式列表
	 * 
	 * @param feeItem 当前计费方案
	 */
	void refreshPayTypes(FeeItem feeItem) {
		// Starts from empty lists and showType 0, so a fee change rebuilds from scratch and drops
		// any expanded state.
		visibleTypes.clear();
		hiddenTypes.clear();
		showType = 0;
		int lastUsedMode = prefs.getInt("last_pety_type_key");
		ArrayList<PayAccount> payTypeList = MyApplication.getInstance().mPricingMessageResponse.getPaytypeList();
		if (feeItem.feeType == 0) {
			int price = MyApplication.getInstance().price;
		} else {
			int price = feeItem.price;
		}
		for (PayAccount payAccount : PayAccount.filterAccounts(context, payTypeList)) {
			// The last used account is moved to the front with showType 2. The exception is a
			// balance account whose amount exceeds this fee's cost, which falls through to the
			// switch. Once showType is 1, nothing is pinned.
			if (lastUsedMode == payAccount.getPayAccount() && showType != 1) {
				if (lastUsedMode != 7
						|| payAccount.amount <= PayOrderHelper.calcAmountWithQuantity(payAccount,
								MyApplication.getInstance().mPricingMessageResponse.getSelectedFee())) {
					if (visibleTypes.size() > 0) {
						visibleTypes.add(0, payAccount);
					} else {
						visibleTypes.add(payAccount);
					}
					showType = 2;
					continue;
				}
			}
			boolean isFound = false;
			// A balance account (7) covering the cost moves everything visible so far into
			// hiddenTypes, becomes the only visible entry and sets showType 1. Type 15 shows only
			// with stored account info and while showType is not 1, and every other account is
			// hidden. For example, last used 2, then a 15 with info, then balance 500 against cost
			// 300, gives visible [balance], hidden [2, 15] and showType 1.
			switch (payAccount.getPayAccount()) {
			case 7:
				int price = PayOrderHelper.calcAmountWithQuantity(payAccount,
						MyApplication.getInstance().mPricingMessageResponse.getSelectedFee());
				Logger2.log(payAccount.amount + " " + price);
				if (payAccount.amount >= price) {
					hiddenTypes.addAll(visibleTypes);
					visibleTypes.clear();
					visibleTypes.add(payAccount);
					isFound = true;
					showType = 1;
					Logger2.log("mShowType == PaytypeAdapter.TYPE_AIBEI");
				}
				break;
			case 15:
				if (showType != 1) {
					if (payAccount.hasAccountInfo()) {
						visibleTypes.add(payAccount);
						isFound = true;
					}
				}
				break;
			}
			if (!isFound) {
				hiddenTypes.add(payAccount);
			}
		}
		// 有更多
		if (visibleTypes.size() > 0) {
			// 'More' shows only when something was picked out; otherwise every account is listed
			// and the button hidden.
			moreButton.setVisibility(View.VISIBLE);
		} else {
			moreButton.setVisibility(View.GONE);
			visibleTypes.addAll(hiddenTypes);
		}
	}

	/**
	 * 余额支付 在收银台内部，直接走请求，生成订单，用余额支付
	 * 
	 * @param payType
	 */
	final void confirmBalanceAndPay(final PayAccount payType) {

		boolean balanceLacking = false;
		// Lacking when the cached balance is zero or less, or below mFinalPrice, as with balance
		// 500 against price 600. mFinalPrice must already be set, as onPayTypeSelected does first.
		if (IpayAccountApi.getInstance().mBalance <= 0) {
			balanceLacking = true;
		} else if (MyApplication.getInstance().mFinalPrice > IpayAccountApi.getInstance().mBalance) {
			balanceLacking = true;
		}

		// The lacking-balance dialog's confirm posts the account to PayController through
		// ConfirmBalanceListener, while cancel only dismisses.
		if (balanceLacking) {
			new DialogBuilder.AlertDialogBuilder(context)
					.setTitle("提示")
					.setMessage(ResourceUtil.getString(context, "aipay_v_balance_laking"))
					.setPositiveButton("确定", new ConfirmBalanceListener(this, payType))
					.setNegativeButton("取消", new CancelDialogListener(this))
					.show();

		} else {
			// Both values are divided by 10 only for the tip text, so 125 becomes 12.5; the
			// request itself uses the raw mFinalPrice.
			BigDecimal pricedata = new BigDecimal(MyApplication.getInstance().mFinalPrice).divide(new BigDecimal(10));// 消费：
			BigDecimal balancedata = new BigDecimal(IpayAccountApi.getInstance().mBalance).divide(new BigDecimal(10));// 余额：
			// The tip dialog appears only when the stored flag is 'true', ignoring case. A missing
			// flag defaults to 'false', so payment starts at once.
			if ("true".equalsIgnoreCase(prefs.getString("is_aipay_show_confirm_dlg", "false"))) {
				Analytics.onEvent("22207", null);
				new DialogBuilder.AlertDialogBuilder(context)
						.setTitle("提示")
						.setMessage(
								String.format(ResourceUtil.getString(context, "aipay_v_balance_tips"),
										balancedata.toString(), pricedata.toString()))
						.setNegativeButton("取消", new BalanceTipCancelListener(this))
						.setPositiveButton("确定", new ConfirmPayListener(this, payType)).show();
			} else {
				payWithAccount(payType);
			}
		}
	}

	/**
	 * 使用余额支付
	 * 
	 * @param payType
	 */
	final void payWithAccount(final PayAccount payType) {

		// Builds a wallet-account consume request for the current transaction, the selected fee id
		// and mFinalPrice; BalancePayCallback handles the outcome.
		TransactionRequest req = new TransactionRequest();
		req.setTransId(MyApplication.getInstance().mPricingMessageResponse.getTransId());
		req.setFeeId(MyApplication.getInstance().mPricingMessageResponse.getSelectedFee().getFeeId());
		req.setFee(MyApplication.getInstance().mFinalPrice);
		req.useWalletAccount();

		PayOrderHelper helper = new PayOrderHelper();

		helper.payConsume((Activity) context, req, new BalancePayCallback(this, payType));
	}

	@Override
	public final void onPayTypeSelected(final PayAccount payType) {
		// Nothing happens without an account or a pricing response.
		if (payType == null || MyApplication.getInstance().mPricingMessageResponse == null) {
			return;
		}
		Logger2.log(payType.payAccount + "");

		// Set before branching because confirmBalanceAndPay and payWithAccount read mFinalPrice.
		MyApplication.getInstance().mFinalPrice = PayOrderHelper.calcAmountWithQuantity(payType,
				MyApplication.getInstance().mPricingMessageResponse.getSelectedFee());

		switch (payType.payAccount) {
		case 7:
			// 余额支付
			confirmBalanceAndPay(payType);
			break;
		// Types 2 and 8 post the same what-5 message, carrying the default pay mode and
		// account_view_param [true, false], to PayController.
		case 2:
			Message msg = PayController.getInstance().getHandler().obtainMessage();
			msg.what = 5;
			msg.obj = payType;
			msg.arg1 = PayOrderHelper.defaultPayMode;
			Bundle bundle = new Bundle();
			boolean[] params = new boolean[2];
			params[0] = true;
			params[1] = false;
			bundle.putBooleanArray("account_view_param", params);
			msg.setData(bundle);
			PayController.getInstance().sendMessage(msg);
			break;
		case 8:
			Message msg2 = PayController.getInstance().getHandler().obtainMessage();
			msg2.what = 5;
			msg2.obj = payType;
			msg2.arg1 = PayOrderHelper.defaultPayMode;
			Bundle bundle2 = new Bundle();
			boolean[] params2 = new boolean[2];
			params2[0] = true;
			params2[1] = false;
			bundle2.putBooleanArray("account_view_param", params2);
			msg2.setData(bundle2);
			PayController.getInstance().sendMessage(msg2);
			break;
		default:
			// All remaining types go to a payment plugin, whose result PayPluginCallback routes.
			PayDispatcher.startPlugin((Activity) context, false, payType.payAccount,
					MyApplication.getInstance().mPricingMessageResponse.getSelectedFee(), payType, 0,
					new PayPluginCallback(this, payType));
			break;
		}
	}

	@Override
	public final void onComplete() {
		// Redraws with the current lists and showType without recomputing them; BalancePayCallback
		// calls this after reloading the balance.
		Logger2.log("refresh");
		payTypeAdapter.setData(visibleTypes, showType, this);
	}
}
