/*
 * Builds and at once shows the registration dialog around an AccountInputView, then routes its
 * buttons and keys to listeners that report the outcome through RegisterCallback. Results reach
 * the caller only while a callback is set, so setCallback must follow construction, and
 * clearCallback stops further reports. A forced dialog is made non-cancelable; a transfer dialog
 * offers only the register button and no cancel button.
 */
package com.fentenix.ui.register;

import android.content.Context;
import android.content.DialogInterface;

public class RegisterDialog {
    private static final String TAG = RegisterDialog.class.getSimpleName();
    Context context = null;
    AccountInputView inputView = null;
    private DialogBuilder.AlertDialogBuilder builder = null;
    private DialogBuilder dialog = null;
    private DialogInterface.OnClickListener confirmListener = new RegisterConfirmListener(
        this);
    private DialogInterface.OnClickListener cancelListener = new RegisterCancelListener(
        this);
    RegisterCallback callback = null;

    public RegisterDialog(Context context, boolean forced, boolean forTransfer) {
        this.context = context;
        inputView = new AccountInputView(this.context, 1);

        this.builder = new DialogBuilder.AlertDialogBuilder(this.context);
        this.builder.setTitle("云付注册").setCustomView(inputView);
        this.builder.setCancelable(! forced);
        if (forTransfer)
            this.builder.setNeutralButton("注册", confirmListener);
        else
            this.builder.setPositiveButton("注册", confirmListener).setNegativeButton("取消", cancelListener);

        this.dialog = this.builder.show();
        this.dialog.setOnKeyListener(new RegisterBackKeyListener(this));
    }

    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing())
            this.dialog.dismiss();
    }

    public final void setCallback(RegisterCallback callback) {
        this.callback = callback;
    }

    public final void clearCallback() {
        callback = null;
    }

    public	interface RegisterCallback {
        /**
         * ok is false with null username and password for cancel, Back or Home; it is true with
         * the entered values once validation passes.
         */
        void register(boolean ok, String username, String password);
    }
}
