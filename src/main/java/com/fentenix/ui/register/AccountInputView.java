/*
 * Inflates the account and password input layout into this RelativeLayout, wires click and key
 * listeners onto its widgets, and exposes getters and setters for the two fields and the protocol
 * checkbox. Several widgets are package-visible so the listener classes built here can read and
 * change them, while LoginDialog goes through the public methods. The agreement text is loaded
 * from an asset on demand and wrapped in a scroll view.
 */
package com.fentenix.ui.register;

import android.content.Context;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class AccountInputView extends RelativeLayout {
    Context context;

    static final String TAG = AccountInputView.class.getSimpleName();
    /**
     * 0 hides the extra checkbox row; any other value shows it.
     */
    private int mode = 0;

    private TextView protocolText;
    private EditText accountEdit;
    EditText passwordEdit;
    CheckedTextView protocolCheck;
    private RelativeLayout extraLayout;
    CheckedTextView showPasswordBox;
    /**
     * One key listener instance, built with this view, is shared by both edit fields.
     */
    private NumberKeyListener keyListener = new AccountKeyListener(this);

    public AccountInputView(Context context, int mode) {
        this(context, mode, null);
    }

    /**
     * Inflates with this view as parent so the layout's children are attached directly; the widget
     * lookups below depend on those id names existing in that layout.
     */
    private AccountInputView(Context context, int mode, AttributeSet attrs) {
        super(context, null);
        this.context = context;
        this.mode = mode;
        View layout = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "aipay_login_register_layout"), this);
        accountEdit = (EditText) layout.findViewById(ResourceUtil.getId(context, "aiapy_name_et"));
        passwordEdit = (EditText) layout.findViewById(ResourceUtil.getId(context, "aiapy_password_et"));
        extraLayout = (RelativeLayout) layout.findViewById(ResourceUtil.getId(context, "aipay_extra_checkbox"));
        showPasswordBox = (CheckedTextView) layout.findViewById(ResourceUtil.getId(context, "aipay_showpwd_ctv"));
        protocolText = (TextView) layout.findViewById(ResourceUtil.getId(context, "aipay_protol_tv"));
        protocolCheck = (CheckedTextView) layout.findViewById(ResourceUtil.getId(context, "aipay_protol_cb"));

        accountEdit.setKeyListener(keyListener);
        passwordEdit.setKeyListener(keyListener);

        if (mode == 0) {
            extraLayout.setVisibility(View.GONE);
        } else {
            extraLayout.setVisibility(View.VISIBLE);
        }
        // Starts unchecked, so the first tap checks it and switches the field to plain text.
        showPasswordBox.setChecked(false);
        showPasswordBox.setOnClickListener(new PasswordToggleListener(this));
        protocolText.setOnClickListener(new AgreementClickListener(this));
        protocolCheck.setOnClickListener(new AgreementCheckListener(this));
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; on any
     * exception the stack trace is printed and an empty string is returned.
     */
    final String readAgreementText() {
        String text = "";
        try {
            InputStream inputStream = context.getResources().getAssets()
                    .open("aibei.txt");
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            text = EncodingUtils.getString(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Builds a fresh scroll view on every call, holding a text view with the agreement text.
     */
    final View getAgreementView() {
        ScrollView scroll = new ScrollView(context);
        TextView text = new TextView(context);
        text.setText(readAgreementText());
        scroll.addView(text);
        return scroll;
    }

    public final void addAccountWatcher(TextWatcher watcher) {
        if (watcher != null) {
            accountEdit.addTextChangedListener(watcher);
        }
    }

    public final void setPasswordTouchListener(OnTouchListener listener) {
        if (listener != null) {
            passwordEdit.setOnTouchListener(listener);
        }
    }

    /**
     * The text must not be null, since its length places the cursor at the end.
     */
    public final void setAccountText(String text) {
        accountEdit.setText(text);
        accountEdit.setSelection(text.length());
    }

    public final boolean isProtocolChecked() {
        return protocolCheck.isChecked();
    }

    public final String getAccount() {
        return accountEdit.getText().toString();
    }

    public final void setPassword(String text) {
        passwordEdit.setText(text);
    }

    public final String getPassword() {
        return passwordEdit.getText().toString();
    }
}
