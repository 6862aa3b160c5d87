package com.fentenix.ui.register;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 账号、密码输入框只接受字母、数字和 _ @ .
 */
final class AccountKeyListener extends NumberKeyListener {
    private static final char[] ACCEPTED = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_@.".toCharArray();

    AccountKeyListener(AccountInputView owner) {
    }

    @Override
    protected final char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public final int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
