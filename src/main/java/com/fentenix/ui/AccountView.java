/*
 * Builds the account screen of the pay flow as a two-page RelativeLayout: page 0 shows account
 * info in a scroll view, and page 1 shows a list of charge types fed by PayTypeAdapter. The
 * constructor inflates the layout, wires the package's click listeners and shows the page given by
 * entryMode. It then fills either the logged-in account block or the register or login prompt from
 * the IpayAccountApi singleton. currentPage is shared mutable state that the listeners read and
 * write; showPage only switches visibility and title, while loadChargeList fills the list through
 * ChargeListCallback, either from the charge list cached on MyApplication or after a charge-type
 * request.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.PayRequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.protocol.request.ChargeTypeRequest;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.base.LoadCallback;
import com.fentenix.ui.common.Refreshable;
import com.fentenix.ui.paytype.PayTypeAdapter;
import com.fentenix.ui.register.TitleBarHolder;
import com.fentenix.ui.util.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AccountView extends RelativeLayout implements
		PayTypeAdapter.OnPayTypeSelectedListener, Refreshable {

	private static final String className = AccountView.class.getSimpleName();
	Context context;
	/**
	 * Page the view opened on; 1 means it opened straight onto the charge list, which changes back
	 * navigation, onComplete, initial loading and the fee check in ChargeListRequestCallback.
	 */
	int entryMode;
	/**
	 * Page now shown, 0 or 1; ChargeClickListener and handleBack write it, and BackClickListener
	 * reads it.
	 */
	int currentPage;
	/**
	 * Pay account passed in by the caller and may be null; a payAccount of 7 is tested when
	 * building messages and filtering charge items.
	 */
	PayAccount payItem;

	RelativeLayout accountInfoLayout;
	TextView nameText, balanceText, unitText;

	RelativeLayout registerLayout;
	private TextView reasonText, registerText;

	private TitleBarHolder titleBar;
	private ScrollView accountScroll;
	private TextView chargeButton, serviceButton, aboutButton;

	private ListView payTypeList;
	PayTypeAdapter adapter;
	/**
	 * Backing list given to the adapter; ChargeListCallback clears and refills it in place.
	 */
	List<PayAccount> chargeItems = new ArrayList<PayAccount>();

	public AccountView(Context context, int entryMode, PayAccount payAccount) {
		// The byte argument only selects the private constructor, so the analytics event is logged
		// after the view is fully built.
		this(context, entryMode, payAccount, (byte) 0);
		Analytics.onEvent("24200", null);
	}

	private AccountView(Context context, int entryMode, PayAccount payAccount, byte b) {
		super(context, null);
		this.context = context;
		this.entryMode = entryMode;
		currentPage = entryMode;
		payItem = payAccount;

		// 设置整体布局参数
		setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// 加载xml布局文件
		LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "aipay_account_layout"),
				this);

		// 标题栏
		titleBar = new TitleBarHolder(context,
				findViewById(ResourceUtil.getId(context,
						"v_titlebar_aipay")));
		titleBar.showTitleRes(ResourceUtil.getStringId(
				context,
				"aipay_account"));
		titleBar.setLeftButton(new BackClickListener(this));

		// 初始化控件
		accountInfoLayout = (RelativeLayout) findViewById(ResourceUtil
				.getId(context, "rl_account_info_aipay"));
		nameText = (TextView) findViewById(ResourceUtil
				.getId(context, "tv_name_aipay"));
		balanceText = (TextView) findViewById(ResourceUtil
				.getId(context, "tv_balance_aipay"));
		unitText = (TextView) findViewById(ResourceUtil
				.getId(context, "tv_unit_aipay"));

		registerLayout = (RelativeLayout) findViewById(ResourceUtil
				.getId(context, "rl_register_aipay"));
		reasonText = (TextView) findViewById(ResourceUtil
				.getId(context, "tv_reason_aipay"));
		registerText = (TextView) findViewById(ResourceUtil
				.getId(context, "tv_register_aipay"));

		accountScroll = (ScrollView) findViewById(ResourceUtil
				.getId(context, "sv_aipay"));

		chargeButton = (TextView) findViewById(ResourceUtil
				.getId(context, "tv_charge_aipay"));
		chargeButton.setOnClickListener(new ChargeClickListener(this));
		serviceButton = (TextView) findViewById(ResourceUtil
				.getId(context, "tv_service_aipay"));
		serviceButton.setOnClickListener(new ServiceClickListener(this));
		aboutButton = (TextView) findViewById(ResourceUtil
				.getId(context, "tv_about_aipay"));
		// The about button is optional in the layout, so it is wired only when present; the other
		// views are expected to exist.
		if (aboutButton != null)
			aboutButton.setOnClickListener(new AboutClickListener(this));
		payTypeList = (ListView) findViewById(ResourceUtil
				.getId(context, "ll_paytype_aipay"));
		adapter = new PayTypeAdapter(context, true);
		payTypeList.setAdapter(adapter);
		// Without wallet support the charge button is hidden but keeps its space; showPage repeats
		// this check for page 0.
		if (!MyApplication.getInstance().isSupportWallet)
			chargeButton.setVisibility(View.INVISIBLE);

		showPage(currentPage);
		if (IpayAccountApi.getInstance().mIsActive) {
			accountInfoLayout.setVisibility(View.VISIBLE);
			registerLayout.setVisibility(View.GONE);
			nameText.setText(AccountUtils
					.formatUserName(IpayAccountApi.getInstance().mUserName));
			// The raw balance is shown divided by 10, so 125 displays as 12.5; a divisor of 10
			// always gives a terminating quotient, so divide needs no scale.
			balanceText.setText(new BigDecimal(IpayAccountApi.getInstance().mBalance)
					.divide(new BigDecimal(10)).toString());
			unitText.setText(new KeyHolder(context)
					.getString("yingyongdou_unit", "币"));
		} else {
			accountInfoLayout.setVisibility(View.GONE);
			registerLayout.setVisibility(View.VISIBLE);

			// A positive balance offers registration, with the amount and unit formatted into the
			// tips string; a zero or negative balance offers login instead.
			if (IpayAccountApi.getInstance().mBalance > 0) {
				reasonText.setText(context.getString(ResourceUtil.getStringId(context,
						"aipay_register_tips"), new BigDecimal(IpayAccountApi.getInstance().mBalance)
						.divide(new BigDecimal(10)).toString() + new KeyHolder(context)
								.getString("yingyongdou_unit", "币")));
				registerText.setText(ResourceUtil.getStringId(context,
						"aipay_register_for_balance"));
				registerText.setOnClickListener(new RegisterClickListener(this));
			} else {
				reasonText.setText(ResourceUtil.getStringId(context,
						"aipay_register_tips0"));
				registerText.setText(ResourceUtil.getStringId(context,
						"aipay_register_for_acconut"));
				registerText.setOnClickListener(new LoginClickListener(this));
			}
		}

		// Opening straight on the charge page loads the list at once; entry on page 0 waits for
		// the charge button.
		if(entryMode == 1)
		loadChargeList();
	}

    /**
     * Switches between the account scroll (page 0) and the charge list (page 1), resetting the
     * title and the charge button; any other page value leaves the views untouched.
     */
    void showPage(int page)
    {
        switch(page)
        {
        default:
            return;

        case 0:
            accountScroll.setVisibility(View.VISIBLE);
            payTypeList.setVisibility(View.GONE);

            titleBar.showTitleRes(ResourceUtil.getStringId(context, "aipay_account"));
            chargeButton.setVisibility(MyApplication.getInstance().isSupportWallet ? View.VISIBLE : View.INVISIBLE);

            break;

        case 1:
            accountScroll.setVisibility(View.GONE);
            payTypeList.setVisibility(View.VISIBLE);

            titleBar.showTitleRes(ResourceUtil.getStringId(context, "aipay_charge"));
            chargeButton.setVisibility(View.GONE);

            break;
        }
    }

	/**
	 * Uses the charge list cached on MyApplication when present, so later calls skip the network.
	 * Otherwise it sends a charge-type request carrying network info encrypted with the OpenID
	 * random key, and ChargeListRequestCallback caches the filtered result before calling back.
	 * Requires context to be an Activity.
	 */
	final void loadChargeList() {
		LoadCallback callback = new ChargeListCallback(this);
		if(MyApplication.getInstance().mGetChargeListMsgResponse != null)
		  callback.onLoaded();
        else
        {
            ChargeTypeRequest request = new ChargeTypeRequest();
            request.encryptedInfo = DesProxy.encrypt(NetworkUtils.getNetworkInfo(((Activity)context)), OpenIdManager.getInstance().getRANDOM_KEY());
            PayRequestManager.getInstance().sendChargeTypeRequest(context, request, new ChargeListRequestCallback(this, (Activity) context, "正在获取充值列表, 请稍侯...", callback));
        }
	}

    /**
     * From page 0 it leaves the view through PayController. From page 1 it also leaves when the
     * view opened on the charge list; otherwise it returns to page 0 and calls onComplete to
     * refresh the balance.
     */
    public final void handleBack()
    {
        switch(currentPage)
        {
        default:
            return;

        case 0:
            PayController.getInstance().goBack();
            return;

        case 1:
            break;
        }
        if(entryMode == 1)
            PayController.getInstance().goBack();
        else
        {
            currentPage = 0;
            showPage(currentPage);
            onComplete();
        }
    }

    @Override
	public final void onPayTypeSelected(PayAccount account) {
		if (account != null)
		{
			switch (account.payAccount) {
			case 2: {
				Message message = new Message();
				message.what = 5;
				message.obj = account;
				message.arg1 = PayOrderHelper.payMode;
				Bundle data = new Bundle();
				data.putBooleanArray("account_view_param",new boolean[]{
                                    entryMode == 1,
					payItem != null&& payItem.payAccount == 7 });
				message.setData(data);
				PayController.getInstance().sendMessage(message);
			}
				break;
			case 8: {
				Message message = new Message();
				message.what = 5;
				message.obj = account;
				message.arg1 = PayOrderHelper.payMode;
				Bundle data = new Bundle();
				data.putBooleanArray("account_view_param",new boolean[]{
                                    entryMode == 1,
					payItem != null && payItem.payAccount == 7 });
				message.setData(data);
				PayController.getInstance().sendMessage(message);
			}
				break;
			default: {
				Message message = new Message();
				message.what = 3;
				message.obj = account;
				message.arg1 = PayOrderHelper.payMode;
				PayController.getInstance().sendMessage(message);
			}
				break;
			}
		}
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	@Override
	public final void onComplete() {
		balanceText.setText(new BigDecimal(IpayAccountApi.getInstance().mBalance)
				.divide(new BigDecimal(10)).toString());
		if (entryMode==1) {
			PayController.getInstance().goBack();
		}
	}

}
