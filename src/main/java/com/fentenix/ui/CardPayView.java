package com.fentenix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.register.DialogBuilder;
import com.fentenix.ui.register.TitleBarHolder;
import com.fentenix.ui.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 卡类支付页：话费充值卡（2，神州付）或游戏点卡（8）。从支付中心打开时用卡支付商品，从账户页打开时给账户充值.
 */
public final class CardPayView extends LinearLayout implements View.OnClickListener {

    /** 话费充值卡：神州付的卡类型、卡号位数、密码位数（名称为字符串 aipay_op_*） */
    private static final String[][] PHONE_CARDS = { { "szx", "17", "18" }, { "unicom", "15", "19" },
            { "telecom", "19", "18" } };
    private static final String[] OPERATORS = { "aipay_op_yidong", "aipay_op_liantong", "aipay_op_dianxin" };
    /** 游戏点卡：卡类型、卡号位数、密码位数、名称 */
    private static final String[][] GAME_CARDS = { { "junnet", "16", "16", "骏网一卡通" },
            { "snda", "15", "8", "盛大卡" }, { "jiuyou", "13", "10", "久游卡" }, { "qqcard", "9", "12", "Q币卡" } };

    Context context;
    KeyHolder prefs;
    /** 2 话费充值卡，8 游戏点卡 */
    int payMode;
    /** true：给账户充值（从账户页打开）；false：支付商品（从支付中心打开） */
    boolean isCharge;
    PayAccount payAccount;

    /** 话费卡可选面额（分）及所选的一项 */
    List<String> amounts = new ArrayList<String>();
    int selectedAmount;
    int selectedCardType;
    List<String> cardTypeNames = new ArrayList<String>();
    List<String> cardValues = new ArrayList<String>();

    /** 输入框的长度（不含每4位一个的空格）：话费卡取各运营商的最长值，游戏卡随所选卡类型 */
    int mobileCardLength = 19;
    int mobilePinLength = 19;
    int gameCardLength;
    int gamePinLength;

    TextView cardTypeLabel;
    private TextView faceValue;
    EditText cardField;
    EditText pinField;
    /** 游戏卡面额（元） */
    EditText amountField;
    View amountClearButton;
    View cardClearButton;
    View pinClearButton;
    TextView cardError;
    TextView pinError;
    private Button submitButton;

    public CardPayView(Context context, int entryMode, PayAccount account) {
        super(context);
        this.context = context;
        prefs = new KeyHolder(context);
        payAccount = account;
        payMode = account.payAccount;
        isCharge = entryMode == PayOrderHelper.payMode;

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,
                SDKApi.mScreenType == 0 ? "aipay_no_card_pay_h" : "aipay_no_card_pay_v"), this);
        cardTypeLabel = (TextView) findViewById(ResourceUtil.getId(context, "keyType"));
        faceValue = (TextView) findViewById(ResourceUtil.getId(context, "faceValue"));
        amountField = (EditText) findViewById(ResourceUtil.getId(context, "game_card_value"));
        amountClearButton = findViewById(ResourceUtil.getId(context, "btn_clear_value"));
        cardField = (EditText) findViewById(ResourceUtil.getId(context, "pay_no"));
        cardClearButton = findViewById(ResourceUtil.getId(context, "btn_clear_no"));
        cardError = (TextView) findViewById(ResourceUtil.getId(context, "tv_no_err_tips_aipay"));
        pinField = (EditText) findViewById(ResourceUtil.getId(context, "pay_pass"));
        pinClearButton = findViewById(ResourceUtil.getId(context, "btn_clear_pass"));
        pinError = (TextView) findViewById(ResourceUtil.getId(context, "tv_pwd_err_tips_aipay"));
        submitButton = (Button) findViewById(ResourceUtil.getId(context, "btn_submit"));

        TitleBarHolder titleBar = new TitleBarHolder(context, findViewById(ResourceUtil.getId(context, "v_title_bar")));
        titleBar.setLeftButton(new CardBackClickListener(this));
        titleBar.showTitle(account.payAccountDesc);

        cardTypeLabel.setOnClickListener(this);
        faceValue.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setText(ResourceUtil.getStringId(context, isCharge ? "aipay_charge_submit" : "aipay_comfirm_submit"));
        amountClearButton.setOnClickListener(new ClearFieldClickListener(this));
        cardClearButton.setOnClickListener(new ClearNumberClickListener(this));
        pinClearButton.setOnClickListener(new ClearPinClickListener(this));
        amountField.setOnFocusChangeListener(new ClearButtonFocusListener(this));
        amountField.addTextChangedListener(new ClearButtonTextWatcher(this));
        amountField.addTextChangedListener(new NoOpTextWatcher(this));
        cardField.setOnFocusChangeListener(new NumberFocusClearListener(this));
        cardField.addTextChangedListener(new NumberTextWatcher(this));
        cardField.setOnEditorActionListener(new NumberNextEditorListener(this));
        pinField.setOnFocusChangeListener(new PinFocusClearListener(this));
        pinField.addTextChangedListener(new PinTextWatcher(this));
        pinField.setOnEditorActionListener(new SubmitEditorActionListener(this));

        TextView tips = (TextView) findViewById(ResourceUtil.getId(context, "tv_tips"));
        int cardLength, pinLength;
        if (payMode == 2) {
            for (int i = 0; i < PHONE_CARDS.length; i++) {
                cardValues.add(PHONE_CARDS[i][0]);
                cardTypeNames.add(ResourceUtil.getString(context, OPERATORS[i]));
            }
            amounts.addAll(amountsFor(cardValues.get(0)));
            if (!amounts.isEmpty()) {
                setAmount(amounts.get(0));
            }
            cardLength = mobileCardLength;
            pinLength = mobilePinLength;
            tips.setText(ResourceUtil.getStringId(context, "aipay_no_card_pay_tip1"));
        } else {
            for (String[] card : GAME_CARDS) {
                cardValues.add(card[0]);
                cardTypeNames.add(card[3]);
            }
            onCardSelected(cardValues.get(0));
            cardLength = gameCardLength;
            pinLength = gamePinLength;
            faceValue.setVisibility(View.GONE);
            findViewById(ResourceUtil.getId(context, "game_card_layout")).setVisibility(View.VISIBLE);
            tips.setText(ResourceUtil.getStringId(context, "aipay_gamecard_value_strict"));
        }
        cardTypeLabel.setText(cardTypeNames.get(0));
        cardField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(cardLength + cardLength / 4) });
        pinField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pinLength + pinLength / 4) });
    }

    /** 话费卡的面额（分） */
    final void setAmount(String amount) {
        faceValue.setText(AccountUtils.formatAmount(Integer.parseInt(amount), "元"));
    }

    /** 这种话费卡的面额（分）；支付商品时只列出够付的 */
    final Collection<String> amountsFor(String cardValue) {
        List<String> list = PayConfigHelper.getInstance(context).getShenZhouFuPayList("shenzhoufu_pay_" + cardValue,
                isCharge ? -1 : MyApplication.getInstance().mFinalPrice);
        return list == null ? new ArrayList<String>() : list;
    }

    /** 选定一种游戏卡：它的卡号、密码位数 */
    final void onCardSelected(String cardValue) {
        for (String[] card : GAME_CARDS) {
            if (card[0].equals(cardValue)) {
                gameCardLength = Integer.parseInt(card[1]);
                gamePinLength = Integer.parseInt(card[2]);
            }
        }
    }

    /** 卡号、密码都已填写时才能提交 */
    static void refreshSubmit(CardPayView view) {
        view.submitButton.setEnabled(view.cardField.length() > 0 && view.pinField.length() > 0);
    }

    @Override
    public final void onClick(View v) {
        if (v == submitButton) {
            submit();
        } else if (v == cardTypeLabel) {
            showChoices(payMode == 2 ? "选择运营商" : "选择游戏点卡", cardTypeNames, new CardTypeSelectListener(this));
        } else if (v == faceValue && !amounts.isEmpty()) {
            List<String> names = new ArrayList<String>();
            for (String amount : amounts) {
                names.add(AccountUtils.formatAmount(Integer.parseInt(amount), "元"));
            }
            showChoices("选择面额", names, new AmountSelectListener(this));
        }
    }

    private void showChoices(String title, List<String> names, DialogInterface.OnClickListener listener) {
        new DialogBuilder.AlertDialogBuilder(context).setTitle(title)
                .setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names), listener)
                .show();
    }

    /** 检查卡号、密码和面额，请用户确认后支付（充值） */
    final void submit() {
        String cardNo = cardField.getText().toString().replace(" ", "");
        String cardPwd = pinField.getText().toString().replace(" ", "");
        String[] card = (payMode == 2 ? PHONE_CARDS : GAME_CARDS)[selectedCardType];
        int cardLength = Integer.parseInt(card[1]);
        int pinLength = Integer.parseInt(card[2]);
        if (cardNo.length() == 0) {
            showError(cardError, ResourceUtil.getString(context, "aipay_card_not_empty"));
        } else if (cardNo.length() != cardLength) {
            showError(cardError, String.format(ResourceUtil.getString(context, "aipay_card_invalid"), cardLength));
        } else if (cardPwd.length() == 0) {
            showError(pinError, ResourceUtil.getString(context, "aipay_pwd_not_empty"));
        } else if (cardPwd.length() != pinLength) {
            showError(pinError, String.format(ResourceUtil.getString(context, "aipay_pwd_invalid"), pinLength));
        } else {
            int deno = 0;
            String typed = amountField.getText().toString().trim();
            if (payMode == 2 && !amounts.isEmpty()) {
                deno = Integer.parseInt(amounts.get(selectedAmount));
            } else if (payMode != 2 && typed.length() > 0) {
                deno = Integer.parseInt(typed) * 100;
            }
            int price = MyApplication.getInstance().mFinalPrice;
            String value = AccountUtils.formatAmount(deno, "元");
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(context).setTitle("提示");
            if (payMode == 2 && amounts.isEmpty() || payMode != 2 && typed.length() == 0) {
                showToast(ResourceUtil.getString(context, "aipay_value_not_empty"));
                return;
            } else if (deno < 100 || deno > 100000) {
                showToast(ResourceUtil.getString(context, "aipay_value_invalid"));
                return;
            } else if (isCharge) {
                builder.setMessage(String.format(ResourceUtil.getString(context, "aipay_cardpay_charge_tips"), value))
                        .setPositiveButton("确定", new ChargeConfirmClickListener(this, card[0], deno, cardNo, cardPwd));
            } else if (deno < price) {
                showToast(String.format(ResourceUtil.getString(context, "aipay_value_not_enough"),
                        AccountUtils.formatAmount(price, "元")));
                return;
            } else if (deno == price) {
                builder.setMessage(String.format(ResourceUtil.getString(context, "aipay_cardpay_payfee_tips"), value,
                        value)).setPositiveButton("确定", new ConfirmPaymentClickListener(this, card[0], deno, cardNo, cardPwd));
            } else {
                builder.setMessage(String.format(ResourceUtil.getString(context, "aipay_cardpay_payfee_chargefee_tips"),
                        value, AccountUtils.formatAmount(price, "元"), AccountUtils.formatAmount(deno - price, "元")))
                        .setPositiveButton("确定", new PayAndChargeConfirmClickListener(this, card[0], deno, cardNo, cardPwd));
            }
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /** 用这张卡支付（充值）面额 deno（分） */
    final void doPay(String cardValue, int deno, String cardNo, String cardPwd) {
        PayDispatcher.startPlugin((Activity) context, isCharge, payMode,
                MyApplication.getInstance().mPricingMessageResponse.getSelectedFee(), payAccount, deno,
                new PaymentResultCallback(this), cardNo, cardPwd, cardValue, String.valueOf(deno));
    }

    private void showError(TextView mark, String text) {
        mark.setText(text);
        mark.setVisibility(View.VISIBLE);
    }

    private void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
