/*
 * Wraps a title bar layout, looking up its title text, title icon and left and right image buttons
 * once by resource name, and switches which of them is visible. Title text and title icon are
 * shown one at a time: each show method makes one visible and hides the other.
 */
package com.fentenix.ui.register;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

public final class TitleBarHolder {
    private final TextView title;
    private final ImageView titleIcon;
    private final ImageView leftButton;
    private final ImageView rightButton;

    public TitleBarHolder(Context context, View view) {
        // findViewById returns null when the layout lacks an id, and the matching method below
        // then throws a NullPointerException.
        this.title = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_title_aipay"));
        this.titleIcon = (ImageView) view.findViewById(ResourceUtil.getId(context, "iv_title_aipay"));
        this.leftButton = (ImageView) view.findViewById(ResourceUtil.getId(context, "iv_leftbutton_aipay"));
        this.rightButton = (ImageView) view.findViewById(ResourceUtil.getId(context, "iv_rightbutton_aipay"));
    }

    public final void showIconOnly() {
        this.title.setVisibility(View.GONE);
        this.titleIcon.setVisibility(View.VISIBLE);
    }

    public final void showTitleRes(int stringId) {
        this.title.setText(stringId);
        this.title.setVisibility(View.VISIBLE);
        this.titleIcon.setVisibility(View.GONE);
    }

    public final void setRightButton(int imageId, View.OnClickListener listener) {
        this.rightButton.setImageResource(imageId);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setOnClickListener(listener);
    }

    /**
     * Only the listener and visibility change; the left button keeps whatever image the layout
     * gives it.
     */
    public final void setLeftButton(View.OnClickListener listener) {
        this.leftButton.setOnClickListener(listener);
        this.leftButton.setVisibility(View.VISIBLE);
    }

    public final void showTitle(CharSequence text) {
        this.title.setText(text);
        this.title.setVisibility(View.VISIBLE);
        this.titleIcon.setVisibility(View.GONE);
    }
}
