/*
 * Builds the content of a TextPopup: a RelativeLayout with a close image pinned to the right and
 * centred vertically, and a scrollable message to its left. It also creates the popup's
 * messageView, which TextPopup.show needs before it can set text.
 */
package com.unionpay.mobile.android.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.resource.ResourceLoader;

final class PopupViewProvider implements AnchorPopup.ViewFactory {
    /**
     * Key passed to ResourceLoader to fetch the close image.
     */
    final int viewId = 1000;
    final TextPopup popup;

    PopupViewProvider(TextPopup popup) {
        this.popup = popup;
    }

    @Override
    public final View createView() {
        RelativeLayout view = new RelativeLayout(this.popup.context);
        view.setBackgroundColor(-503584328);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Drawable closeDrawable = ResourceLoader.getInstance(this.popup.context).getDrawable(this.viewId);
        ImageView closeView = new ImageView(this.popup.context);
        // Gives the close image an id so the message's LEFT_OF rule below can refer to it;
        // RelativeLayout anchors need an id.
        closeView.setId(closeView.hashCode());
        // Falls back to the platform delete icon when the loader returns no drawable.
        if (closeDrawable != null)
            closeView.setBackgroundDrawable(closeDrawable);
        else
            closeView.setBackgroundResource(android.R.drawable.ic_delete);
        // The close image is a square of closeSize, twice the message text height that TextPopup
        // measures.
        RelativeLayout.LayoutParams closeLayoutParam = new RelativeLayout.LayoutParams(this.popup.closeSize, this.popup.closeSize);

        closeView.setOnClickListener(new CloseClickListener(this.popup));
        closeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        view.addView(closeView, closeLayoutParam);
        // Replaces the popup's messageView on each call, so show() updates the text view of the
        // most recently built content.
        this.popup.messageView = this.popup.createTextView();
        ScrollView scrollView = new ScrollView(this.popup.context);
        scrollView.addView(this.popup.messageView);
        RelativeLayout.LayoutParams messageLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        messageLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        messageLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        messageLayoutParam.addRule(RelativeLayout.LEFT_OF, closeView.getId());
        messageLayoutParam.leftMargin = Dimens.commonMargin;
        view.addView(scrollView, messageLayoutParam);
        return view;
    }
}
