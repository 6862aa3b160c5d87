/*
 * A ProgressDialog that cannot be cancelled by back or outside touch and that replaces its content
 * with a custom layout on each show, showing the stored message or a string resource when none is
 * set.
 */
package com.fentenix.ui.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

public final class LoadingDialog extends ProgressDialog {

    String message;

    public LoadingDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "fentenix_prompt_dialog"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    public final void setMessageText(String text) {
        message = text;
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the text; a shown dialog keeps its old text until show runs again. Null text
     * fails at toString.
     */
    @Override
    public final void setMessage(CharSequence text) {
        message = text.toString();
    }
    
    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Done after super.show, so the custom layout replaces the default progress content.
        setContentView(ResourceUtil.getLayoutId(getContext(),
                "aipay_loading_dialog"));
        TextView messageText = (TextView) findViewById(ResourceUtil.getId(getContext(),
                "dialog_msg"));
        messageText.setText(TextUtils.isEmpty(message) ? ResourceUtil.getString(getContext(),
                "ebpay_paying") : message);
    }
}
