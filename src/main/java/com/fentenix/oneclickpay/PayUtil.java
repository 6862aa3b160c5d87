package com.fentenix.oneclickpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentenix.fastpay.config.AppConstants;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.message.response.PayMessageResponse;
import com.fentenix.fastpay.protocol.base.ParamPair;
import com.fentenix.fastpay.protocol.request.GetCheckCodeRequest;
import com.fentenix.fastpay.protocol.request.GetItemsRequest;
import com.fentenix.fastpay.protocol.request.GetOrderRequest;
import com.fentenix.fastpay.protocol.request.PayCheckRequest;
import com.fentenix.fastpay.protocol.request.PayRequest;
import com.fentenix.fastpay.task.command.BeginSessionCommand;
import com.fentenix.fastpay.task.command.EndSessionCommand;
import com.fentenix.fastpay.task.command.GetCheckCodeCommand;
import com.fentenix.fastpay.task.command.GetItemsTask;
import com.fentenix.fastpay.task.command.GetOrderTask;
import com.fentenix.fastpay.task.command.PayCheckTask;
import com.fentenix.fastpay.task.command.PayTask;
import com.fentenix.fastpay.task.oneclick.query.OneClickPay;
import com.fentenix.fastpay.ui.BankCardInfo;
import com.fentenix.fastpay.ui.BankCardInfoLinearLayout;
import com.fentenix.fastpay.util.StringUtil;

import java.util.ArrayList;

/**
 * 一键支付：对PayInfo指定的订单(一键支付的订单号)做一次支付。
 * 开始会话 → 取订单 → 绑定的银行卡(或输入新卡号，取要素) → 填写要素 → 支付 → (短信验证码) → 查询支付结果 → 结束会话 → 回调。
 */
public final class PayUtil {

	/** 一键支付服务器(与支付结果查询同一地址) */
	static final String URL = "http://payment.example:9988/one_click_pay";

	static final int SUCCESS = 0;
	static final int FAILED = 1;
	static final int CANCELLED = 2;

	/** 银行卡要素及其提示 */
	private static final String[] FIELDS = { "CardNum", "CVV2", "ValidDate", "PhoneNum", "UserName", "IDCard", "SmsCheckCode" };
	private static final String[] LABELS = { "银行卡号", "卡背面末三位(CVV2)", "有效期(如0916)", "银行预留手机号", "持卡人姓名", "身份证号", "短信验证码" };

	String groupId;
	Activity activity;
	IPayCallBack callback;
	String orderId;
	GetOrderMessageResponse order;
	/** 已填写的银行卡要素(ParamPair) */
	ArrayList checkList = new ArrayList();
	AlertDialog dialog;
	LinearLayout inputs;
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable countdownTick = new CountdownRunnable(this);
	int countdownSeconds;
	int countdown;
	boolean finished;
	int result;
	int errorCode;
	String errorMsg;

	public PayUtil() {
	}

	public final void setGroupID(String groupId) {
		this.groupId = groupId;
	}

	public final void pay(Activity activity, String payInfo, IPayCallBack callback) {
		this.activity = activity;
		this.callback = callback;
		this.orderId = payInfo;
		AppConstants.orderId = payInfo;
		Logger2.debug("oneclickpay", "pay order " + payInfo + ", group " + groupId);
		BeginSessionCommand.execute(activity, URL, new BeginSessionListener(this));
	}

	final void getOrder() {
		GetOrderTask.getOrder(activity, URL, new GetOrderRequest(orderId), new OrderListener(this));
	}

	/** 有绑定的银行卡：确认该卡并填写订单要的要素；否则先输入卡号 */
	final void onOrder(GetOrderMessageResponse order) {
		this.order = order;
		if (StringUtil.isEmpty(order.bindId)) {
			ask("输入银行卡号", orderText(), null, order.unknownBankCardCheckList, new CardNumberClickListener(this), false);
		} else {
			ask("确认支付", orderText(), cardOf(order.knownBankCardCheckList), order.unknownBankCardCheckList,
					new PayClickListener(this), false);
		}
	}

	final void getItems() {
		if (readInputs())
			GetItemsTask.getItems(activity, URL, new GetItemsRequest(valueOf("CardNum")), new ItemsListener(this));
	}

	final void onItems(GetItemsMessageResponse items) {
		if (finished)
			return;
		dialog.dismiss();
		ask("确认支付", orderText(), cardOf(items.knownBankCardCheckList), items.unknownBankCardCheckList,
				new PayClickListener(this), false);
	}

	final void submitPay() {
		if (!readInputs())
			return;
		PayRequest request = new PayRequest();
		request.bindId = order.bindId;
		request.bankCardCheckList = checkList;
		PayTask.pay(activity, URL, request, new PayListener(this));
	}

	final void onPaid(PayMessageResponse paid) {
		if (finished)
			return;
		dialog.dismiss();
		if (!paid.needCodeVerify) {
			queryResult();
			return;
		}
		ask("短信验证", "验证码已发送至手机" + (paid.phoneNum == null ? "" : paid.phoneNum), null,
				new String[] { "SmsCheckCode" }, new SmsCodeClickListener(this), true);
		countdownSeconds = paid.smsCheckCodeCountDown > 0 ? paid.smsCheckCodeCountDown : 60;
		startCountdown();
	}

	final void resend() {
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
		GetCheckCodeCommand.execute(activity, URL, new GetCheckCodeRequest(), new CheckCodeListener(this));
	}

	final void startCountdown() {
		if (finished)
			return;
		countdown = countdownSeconds;
		handler.removeCallbacks(countdownTick);
		tick();
	}

	/** 重新获取验证码：倒计时结束前不可用 */
	final void tick() {
		Button resend = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		if (countdown > 0) {
			resend.setEnabled(false);
			resend.setText("重新获取(" + countdown + ")");
			countdown--;
			handler.postDelayed(countdownTick, 1000);
		} else {
			resend.setEnabled(true);
			resend.setText("重新获取");
		}
	}

	final void checkCode() {
		if (readInputs())
			PayCheckTask.payCheck(activity, URL, new PayCheckRequest(valueOf("SmsCheckCode")), new PayCheckListener(this));
	}

	final void queryResult() {
		if (finished)
			return;
		handler.removeCallbacks(countdownTick);
		dialog.dismiss();
		new OneClickPay(activity, orderId).queryPayResult(new PayResultListener(this));
	}

	/** 对话框里的一步被拒：提示原因，留在该步 */
	final void refused(int code, String msg) {
		if (finished)
			return;
		Toast.makeText(activity, StringUtil.isEmpty(msg) ? "网络连接失败，请检查网络！" : msg, Toast.LENGTH_SHORT).show();
	}

	/** 结束会话，再回调结果 */
	final void end(int result, int code, String msg) {
		if (finished)
			return;
		finished = true;
		this.result = result;
		this.errorCode = code;
		this.errorMsg = msg;
		handler.removeCallbacks(countdownTick);
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		EndSessionCommand.execute(activity, URL, new EndSessionListener(this));
	}

	final void deliver() {
		Logger2.debug("oneclickpay", "pay result " + result + " " + errorCode + " " + errorMsg);
		if (result == SUCCESS)
			callback.paysucess();
		else if (result == CANCELLED)
			callback.paycancel();
		else
			callback.payfailed(errorCode, errorMsg);
	}

	/** 对话框：订单信息、银行卡、要填写的要素；确定后留在对话框直到这一步完成 */
	private void ask(String title, String message, BankCardInfo card, String[] fields, View.OnClickListener confirm,
			boolean resend) {
		inputs = new LinearLayout(activity);
		inputs.setOrientation(LinearLayout.VERTICAL);
		if (card != null)
			inputs.addView(new BankCardInfoLinearLayout(activity, card));
		for (int i = 0; fields != null && i < fields.length; i++) {
			if ("SmsCheckCodeGet".equals(fields[i]))
				continue;
			EditText input = new EditText(activity);
			input.setTag(fields[i]);
			input.setHint(labelOf(fields[i]));
			inputs.addView(input);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setView(inputs).setCancelable(false).setPositiveButton("确定", null)
				.setNegativeButton("取消", new CancelPayListener(this));
		if (resend)
			builder.setNeutralButton("重新获取", null);
		dialog = builder.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(confirm);
		if (resend)
			dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new ResendClickListener(this));
	}

	/** 把对话框里填写的要素记入checkList；有空的则提示并返回false */
	private boolean readInputs() {
		for (int i = 0; i < inputs.getChildCount(); i++) {
			if (!(inputs.getChildAt(i) instanceof EditText))
				continue;
			EditText input = (EditText) inputs.getChildAt(i);
			String value = input.getText().toString().trim();
			if (value.length() == 0) {
				Toast.makeText(activity, "请输入" + input.getHint(), Toast.LENGTH_SHORT).show();
				return false;
			}
			ParamPair pair = null;
			for (Object given : checkList) {
				if (((ParamPair) given).paramName.equals(input.getTag()))
					pair = (ParamPair) given;
			}
			if (pair == null) {
				pair = new ParamPair();
				pair.paramName = (String) input.getTag();
				checkList.add(pair);
			}
			pair.paramValue = value;
		}
		return true;
	}

	private String valueOf(String name) {
		for (Object given : checkList) {
			if (((ParamPair) given).paramName.equals(name))
				return ((ParamPair) given).paramValue;
		}
		return null;
	}

	private String orderText() {
		int amount = order.amount == null ? 0 : order.amount;
		return "商品：" + (order.waresName == null ? "" : order.waresName) + "\n金额："
				+ String.format("%d.%02d元", amount / 100, amount % 100);
	}

	private static String labelOf(String field) {
		for (int i = 0; i < FIELDS.length; i++) {
			if (FIELDS[i].equals(field))
				return LABELS[i];
		}
		return field;
	}

	/** 已知要素里的银行名、卡类型、卡号 */
	private static BankCardInfo cardOf(ArrayList known) {
		BankCardInfo card = new BankCardInfo();
		card.bankName = "";
		for (int i = 0; known != null && i < known.size(); i++) {
			ParamPair pair = (ParamPair) known.get(i);
			if ("BankName".equals(pair.paramName))
				card.bankName = pair.paramValue;
			else if ("CardType".equals(pair.paramName))
				card.cardType = pair.paramValue;
			else if ("CardNum".equals(pair.paramName))
				card.cardNumber = pair.paramValue;
		}
		return card;
	}
}
