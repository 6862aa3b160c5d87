/*
 * Builds the charge screen: a grid of preset amount buttons, a free-amount input with a
 * predicted-value line and a clear button, and a submit action that starts the payment plugin. The
 * constructor inflates the layout chosen by SDKApi.mScreenType, wires helper listeners from this
 * package, builds the buttons and logs an open event. Those helpers write back into the
 * package-private fields amount, predictText and clearButton, so amount holds the last typed
 * value. submitAmount validates that amount, logs it and hands amount × 100 to PayDispatcher
 * together with a ChargeResultCallback that receives the outcome.
 */
package com.fentenix.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigFlags;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.register.TitleBarHolder;
import com.fentenix.ui.util.DensityUtil;
import com.fentenix.ui.util.ResourceUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state is read and written by the helper listeners in this package, which is why several
 * fields have package access rather than private.
 */
public final class ChargeView extends LinearLayout implements View.OnClickListener {
    /**
     * 每行列数
     */
    private int columnCount = 3;
    /**
     * 输入充值面额
     */
    EditText otherValueInput;
    /**
     * 预计游戏币
     */
    TextView predictText;
    /**
     * 确认充值提交
     */
    private Button submitButton;
    /**
     * 清除输入
     */
    Button clearButton;

    /**
     * 充值金额
     */
    int amount = 0;
    /**
     * 面额按钮
     */
    private List<View> valueButtons;
    /**
     * Container that bindValueButtons fills with one horizontal row per columnCount presets.
     */
    private LinearLayout valueLayout;
    /**
     * 事件监听器
     */
    ValueSelectListener valueListener = new ClearInputCallback( this );
    /**
     * 充值面额预设值
     */
    private int[] presetValues;

    /**
     * Selected payment channel. Its payAccount code picks the analytics events, rechrRate drives
     * updatePredictText, and minPayFee sets the lower bound for types 15 and 22.
     */
    PayAccount payAccount;

    /**
     * Supplies the activity for PayDispatcher and is finished by the result and registration
     * callbacks.
     */
    PayController payController;
    Context context;

    /**
     * Passed through unchanged to PayDispatcher.startPlugin.
     */
    private boolean directPay;

    /**
     * 标题栏
     */
    private TitleBarHolder titleBar;

    public ChargeView(Context context, PayController controller, boolean directPay, PayAccount payAccount) {
        super(context);
        this.context = context;
        // This replaces the field's initial value, so the grid width depends only on
        // ConfigFlags.isWide.
        columnCount = ConfigFlags.isWide ? 4 : 3;
        payController = controller;
        this.directPay = directPay;
        this.payAccount = payAccount;

        valueButtons = new ArrayList<View>();
        // 设置预设面额
        presetValues = new int[] { 1, 2, 5, 10, 15, 20, 25, 30, 50, 75, 100 };

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        LayoutInflater inflater = LayoutInflater.from(getContext());


        // Screen type 0 inflates the _h layout and any other value the _v one. Both layouts must
        // contain every id looked up below, or findViewById returns null and the listener setup
        // fails.
        if(SDKApi.mScreenType == 0)
            inflater.inflate(ResourceUtil.getLayoutId(context, "aipay_charge_face_h"), this);
        else
            inflater.inflate(ResourceUtil.getLayoutId(context, "aipay_charge_face_v"), this);
        valueLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "v_charge_values"));
        otherValueInput = (EditText) findViewById(ResourceUtil.getId(context, "et_other_value"));
        predictText = (TextView) findViewById(ResourceUtil.getId(context, "tv_predict_value"));
        submitButton = (Button) findViewById(ResourceUtil.getId(context, "btn_submit"));
        clearButton = (Button) findViewById(ResourceUtil.getId(context, "btn_clear"));

        // ChargeView itself handles these three clicks and tells them apart by view id in onClick.
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        otherValueInput.setOnClickListener(this);
        // Field initializers such as textWatcher and valueListener run before this constructor
        // body, even though textWatcher is declared further down, so it is already set here.
        otherValueInput.addTextChangedListener(textWatcher);

        // 键盘上完成键监听
        otherValueInput.setOnEditorActionListener(new AmountEditorActionListener(this));

        // Must come after the findViewById calls because it adds rows to valueLayout.
        bindValueButtons();

        titleBar = new TitleBarHolder(context, findViewById(ResourceUtil.getId(context, "v_title_bar")));
        titleBar.setLeftButton(new ChargeBackClickListener(this));
        titleBar.showTitle(payAccount.payAccountDesc);
        // Logs the open event for the account type. Types 1 and 20 share a code, as do 9 and 21,
        // and other types log nothing.
        switch (payAccount.payAccount) {
            case 1:{
                // 统计
                Analytics.onEvent("22331", null);
                break;
            }
            case 9:{
                // 统计
                Analytics.onEvent("22431", null);
                break;
            }
            case 15:{
                // 统计
                Analytics.onEvent("22531", null);
                break;
            }
            case 20:{
                // 统计
                Analytics.onEvent("22331", null);
                break;
            }
            case 21:{
                // 统计
                Analytics.onEvent("22431", null);
                break;
            }
            case 22:{
                // 统计
                Analytics.onEvent("22131", null);
                break;
            }
        }
    }

    /**
     * 充值数字输入
     */
    private TextWatcher textWatcher = new AmountTextWatcher(this);

    /**
     * 创建预设按钮,无tag代表占位
     */
    private Button createValueButton(int value, int marginLeft, int marginRight) {
        // Height is fixed at 40dp, and weight 1 makes the buttons in a row share its width
        // equally. The horizontal margins come from bindValueButtons.
        LayoutParams valueParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(
                40, getContext()));
        valueParams.setMargins(marginLeft, 0, marginRight, 0);
        valueParams.weight = 1;
        Button btn = new Button(getContext());
        btn.setLayoutParams(valueParams);
        btn.setTextColor(getContext().getResources().getColor(
                ResourceUtil.getColor(getContext(), "aipay_charge_textcolor_selector")));
        // A value of 0 yields a transparent button with no text and no tag. The missing tag is how
        // highlightValueButton and bindValueButtons recognise placeholders.
        if (value > 0) {
            String text = String.format(ResourceUtil.getString(getContext(), "aipay_balance_yuan"),
                    value);
            btn.setText(text);
            // The tag holds the amount as an Integer, which PresetValueClickListener unboxes on
            // click.
            btn.setTag(value);
            btn.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
                    "aipay_charge_value_selector"));
        } else {
            btn.setBackgroundColor(getContext().getResources().getColor(
                    ResourceUtil.getColor(getContext(), "aipay_transparent")));
        }
        return btn;
    }

    /**
     * Indexes are positions in valueButtons, the same ones bindValueButtons gives each
     * PresetValueClickListener, and -1 unselects all. Untagged placeholders are never restyled.
     */
    void highlightValueButton(int selectedBtn) {
        for (int i = 0; i < valueButtons.size(); i++) {
            Button btn = (Button) valueButtons.get(i);
            if (btn.getTag() != null) {
                if (i == selectedBtn) {
                    btn.setBackgroundResource(ResourceUtil.getColor(getContext(), "aipay_blue"));
                    btn.setTextColor(getContext().getResources().getColor(
                            ResourceUtil.getColor(getContext(), "aipay_white")));
                } else {
                    btn.setBackgroundResource(ResourceUtil.getColor(getContext(),
                            "aipay_grey_light"));
                    btn.setTextColor(getContext().getResources().getColor(
                            ResourceUtil.getColor(getContext(), "aipay_black_2")));
                }
            }
        }
    }

    private void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新预计游戏币
     */
    void updatePredictText(int value) {
        // Worked example with value 10 and rechrRate "5": all is 1000, dis is 1000 × 0.05 = 50.00,
        // and predict is (1000 − 50.00) / 100 × 10 = 95.00. That is shown as "95.0", with the
        // discount 0.50 appended.
        String currentValue = Integer.toString(value * 100);
        String discountRate;
        BigDecimal dis = new BigDecimal("0");
        BigDecimal all = new BigDecimal(currentValue);
        // A rate of 0 or below leaves dis at zero, so the prediction is simply value × 10.
        if(Float.parseFloat(payAccount.rechrRate) > 0){
            discountRate = payAccount.rechrRate;
            // The rate passes through Float.toString before BigDecimal, so "5" becomes 5.0 and the
            // result keeps a decimal scale.
            dis = all.multiply(new BigDecimal(Float.toString(Float.parseFloat(discountRate))).divide(new BigDecimal(100)));
        }
        BigDecimal predict = all.subtract(dis);
        predict = predict.divide(new BigDecimal(100)).multiply(new BigDecimal(10));
        DecimalFormat format = new DecimalFormat("0.0");

        String predictValue = String.format(ResourceUtil.getString(context, "aipay_predict_value"),
                format.format(predict));
        // intValue truncates, so a discount under 1 is not appended. For example, value 1 at rate
        // 0.5 gives dis 0.5.
        if(dis.intValue() > 0){
            predictValue += String.format(ResourceUtil.getString(getContext(), "aipay_predict_add"),
                    dis.divide(new BigDecimal(100)).toString());
        }
        predictText.setVisibility(View.VISIBLE);
        predictText.setText(predictValue);
    }

    /**
     * 提交充值面额
     */
    public final void submitAmount() {
        // Accepted amounts are whole numbers from 1 to 99999 inclusive.
        if (amount <= 0 || amount > 99999)
            showToast(ResourceUtil.getString(getContext(), "aipay_pay_value_error"));
        else if ((payAccount.payAccount == 15 || payAccount.payAccount == 22) && amount < payAccount.minPayFee / 100) {
            showToast("银行卡最小充值金额为" + new BigDecimal(payAccount.minPayFee).divide(new BigDecimal(100)) + "元，请重新输入");
        } else {
            Map<String, String> eventData = new HashMap<String, String>();
            // Analytics receive amount × 100, the same figure later passed to the plugin.
            eventData.put("面额", amount*100 + "");
            switch (payAccount.payAccount) {
                case 1:{
                    // 统计
                    Analytics.onEvent("22332", eventData);
                    break;
                }
                case 9:{
                    // 统计
                    Analytics.onEvent("22432", eventData);
                    break;
                }
                case 15:{
                    // 统计
                    Analytics.onEvent("22532", eventData);
                    break;
                }
                case 20:{
                    // 统计
                    Analytics.onEvent("22332", eventData);
                    break;
                }
                case 21:{
                    // 统计
                    Analytics.onEvent("22432", eventData);
                    break;
                }
                case 22:{
                    // 统计
                    Analytics.onEvent("22132", eventData);
                    break;
                }
            }
            // The callback keeps this view so that it can reach the context and payController when
            // the result arrives.
            ChargeResultCallback callback = new ChargeResultCallback(
                    this);
            // Reads getSelectedFee from the pricing response that PricingHandler stores in
            // MyApplication, so pricing must have succeeded first.
            PayDispatcher.startPlugin(payController.activity, directPay, payAccount.payAccount,
                    MyApplication.getInstance().mPricingMessageResponse.getSelectedFee(), payAccount,
                    new BigDecimal(amount * 100).intValue(),callback);
        }
    }

    /**
     * 处理提交、清除和输入框点击
     */
    @Override
    public final void onClick(View v) {
        // The three checks are independent ifs on the view id, so a view matching none of them is
        // ignored.
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_submit")) {
            submitAmount();
        }
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_clear")) {
            // setText("") also fires AmountTextWatcher, which zeroes amount and hides both views.
            // The explicit resets below give the same state.
            otherValueInput.setText("");
            amount = 0;
            highlightValueButton(-1);
            predictText.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
        if (v.getId() == ResourceUtil.getId(getContext(), "et_other_value")) {
            otherValueInput.setCursorVisible(true);
        }
    }

    /**
     * 上报充值页统计
     */
    public final void reportPageShown() {
        // Logs the page-shown event using the same type mapping as the constructor, with 1/20 and
        // 9/21 sharing codes. Other types log nothing.
        switch (payAccount.payAccount) {
            case 1:{
                // 统计
                Analytics.onEvent("22333", null);
                break;
            }
            case 9:{
                // 统计
                Analytics.onEvent("22433", null);
                break;
            }
            case 15:{
                // 统计
                Analytics.onEvent("22533", null);
                break;
            }
            case 20:{
                // 统计
                Analytics.onEvent("22333", null);
                break;
            }
            case 21:{
                // 统计
                Analytics.onEvent("22433", null);
                break;
            }
            case 22:{
                // 统计
                Analytics.onEvent("22133", null);
                break;
            }
        }
    }

    /**
     * 绑定面额按钮
     */
    private void bindValueButtons() {
        // perBtn walks presetValues across all rows. Once it passes the end, value stays 0 and a
        // placeholder is made.
        int perBtn = 0;
        int rowCount = presetValues.length;
        // 计算需要几排
        rowCount = rowCount % columnCount == 0 ? rowCount / columnCount : rowCount / columnCount + 1;
        for (int i = 0; i < rowCount; i++) {
            LinearLayout rowLayout;
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Each row sits 12dp below the one before it.
            rowParams.setMargins(0, DensityUtil.dipToPx(12, getContext()), 0, 0);
            rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowParams);
            valueLayout.addView(rowLayout);
            for (int j = 0; j < columnCount; j++) {
                int value = 0;
                if (perBtn < presetValues.length) {
                    value = presetValues[perBtn];
                }
                Button btn = null;
                // Maps the column to a margin style: the last column gets 2 (10dp left), the first
                // 0 (10dp right), and any middle column 1 (5dp both sides). With 3 columns, j = 0,
                // 1, 2 give 0, 1, 2.
                switch (j == columnCount - 1 ? 2 : Math.min(j, 1)) {
                    case 0: {
                        btn = createValueButton(value,
                                0, DensityUtil.dipToPx(10, getContext()));
                        break;
                    }
                    case 1: {
                        btn = createValueButton(value,
                                DensityUtil.dipToPx(5, getContext()),
                                DensityUtil.dipToPx(5, getContext()));
                        break;
                    }
                    case 2: {
                        btn = createValueButton(value,
                                DensityUtil.dipToPx(10, getContext()), 0);
                        break;
                    }
                }
                rowLayout.addView(btn);
                // Placeholders are added to valueButtons too, so list positions match grid
                // positions.
                valueButtons.add(btn);
                perBtn++;
            }
        }
        // Listeners go only on tagged buttons and carry the list index that highlightValueButton
        // uses.
        for(int i=0; i<valueButtons.size(); i++){
            Button btn = (Button) valueButtons.get(i);
            if (btn.getTag() != null){
                btn.setOnClickListener(new PresetValueClickListener(this, i, btn));
            }
        }
    }

    /**
     * Callback through which a preset click reports its grid position and amount. valueListener
     * holds the instance that is used.
     */
    public interface ValueSelectListener {
        void onValueSelected(int position, int value);
    }
}
