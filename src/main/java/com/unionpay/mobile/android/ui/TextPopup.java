/*
 * Small text popup shown at an anchor view. It measures the message to size the close button and
 * the AnchorPopup, and hands content building to PopupViewProvider. show sets text only once that
 * content, and with it messageView, exists; dismiss and isShowing allow a missing popup.
 */
package com.unionpay.mobile.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

public final class TextPopup {
    Context context = null;
    AnchorPopup dialog = null;
    TextView messageView = null;
    int closeSize;

    public TextPopup(Context context, String message) {
        this.context = context;
        // Example: text bounds 20 pixels tall give a 40 by 40 close button; a null message gives
        // 0.
        this.closeSize = this.measureTextHeight(message) * 2;

        PopupViewProvider viewProvider = new PopupViewProvider(this);
        TextView textView = this.createTextView();
        TextPaint paint = textView.getPaint();
        int messageHeight = 0;
        if (paint != null && message != null) {
            Rect bounds = new Rect();
            paint.getTextBounds(message, 0, message.length(), bounds);
            messageHeight = bounds.width();
        }
        messageHeight = this.measureTextHeight(message);
        this.dialog = new AnchorPopup(messageHeight, viewProvider);
    }

    /**
     * Measures with a throwaway TextView styled like the message view, so the height matches text
     * shown at 14sp; returns 0 for a null message.
     */
    private int measureTextHeight(String message) {
        int messageHeight = 0;
        TextView textView = this.createTextView();
        TextPaint paint = textView.getPaint();

        if (paint != null && message != null) {
            Rect bounds = new Rect();
            paint.getTextBounds(message, 0, message.length(), bounds);
            messageHeight = bounds.height();
        }

        return messageHeight;
    }

    final TextView createTextView() {
        TextView messageView = new TextView(this.context);
        messageView.setTextColor(-10466801);
        messageView.setTextSize(14.0F);
        return messageView;
    }

    public final void dismiss() {
        if (this.dialog != null && this.dialog.getPopup() != null && this.dialog.getPopup().isShowing()) {
            this.dialog.getPopup().dismiss();
        }
    }

    public final void show(View source, String message) {
        // Until PopupViewProvider.createView has set messageView, the new message is not applied.
        if (message != null && this.messageView != null)
            this.messageView.setText(message);

        this.dialog.showAt(source);
    }

    public final boolean isShowing() {
        return this.dialog == null || this.dialog.getPopup() == null ? false : this.dialog.getPopup().isShowing();
    }
}
