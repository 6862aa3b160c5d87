package com.fentenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayGlobals;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.plat.MyApplication;
import com.unionpay.UPPayAssistEx;

/**
 * 收银台的宿主界面：SDKApi.startPay 带着游戏的订单启动它，批价后由 PayController 切换各页面.
 */
public class PayActivity extends Activity {

	PayController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		setContentView(container);
		Intent order = getIntent();
		MyApplication app = MyApplication.getInstance();
		app.AppId = order.getStringExtra("AppId");
		app.WaresId = order.getStringExtra("WaresID");
		app.price = order.getIntExtra("Price", 0);
		app.Quantity = order.getIntExtra("Quantity", 1);
		controller = new PayController(this, container);
		controller.remotePricing(order.getIntExtra("ChargePoint", 0), order.getStringExtra("CPOrderID"));
	}

	/** 返回键：账户页先回到它的第一页，其余离开当前页，最后一页时结束收银台 */
	@Override
	public void onBackPressed() {
		if (controller.current == null) {
			controller.exit();
		} else if (controller.getCurrentView() instanceof AccountView) {
			((AccountView) controller.getCurrentView()).handleBack();
		} else {
			controller.finish();
		}
	}

	/** 银联插件的支付结果交给当前页面 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != UPPayAssistEx.REQUEST_CODE || data == null) {
			return;
		}
		String result = data.getStringExtra("pay_result");
		int code = "success".equalsIgnoreCase(result) ? 1001 : "cancel".equalsIgnoreCase(result) ? 1004 : 1002;
		View page = controller.getCurrentView();
		PayResultCallback callback;
		if (page instanceof ChargeView) {
			callback = new ChargeResultCallback((ChargeView) page);
		} else {
			PayAccount unionPay = null;
			for (PayAccount account : MyApplication.getInstance().mPricingMessageResponse.getPaytypeList()) {
				if (account.payAccount == 22) {
					unionPay = account;
				}
			}
			callback = new PayPluginCallback((PaymentHubView) page, unionPay);
		}
		PayDispatcher.handleResult(this, 22, PayGlobals.isVirtual, code, PayGlobals.transId, PayGlobals.price,
				true, callback);
	}
}
