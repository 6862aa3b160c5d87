/*
 * A Dialog using the "dialog" style, plus a nested builder that collects title, message, buttons,
 * list and checkbox settings and then inflates one layout from them. The button and item click
 * classes keep a reference to the builder and read its listener fields at click time, which is why
 * those fields are package-visible. create both builds and shows the dialog, and show is only
 * another name for it.
 */
package com.fentenix.ui.register;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

public final class DialogBuilder extends Dialog {

    public DialogBuilder(Context context) {
        super(context, ResourceUtil.getStyleId(context, "dialog"));
    }

    /**
     * Each create call inflates a new layout and returns a new, already showing dialog; the
     * builder can be reused, but its checkbox field then points at the latest one.
     */
    public static final class AlertDialogBuilder {

        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener neutralListener;
        DialogInterface.OnClickListener negativeListener;
        DialogInterface.OnClickListener itemClickListener;
        private boolean cancelable = true;
        /**
         * Set only by create and only when checkbox text is non-empty; it stays null otherwise.
         */
        CheckedTextView checkBox;

        private CharSequence title;
        private View customView;
        private CharSequence message;

        private CharSequence positiveText;
        private CharSequence neutralText;
        private CharSequence negativeText;

        private CharSequence checkBoxText;
        private ListAdapter listAdapter;

        private Context context;

        public AlertDialogBuilder(Context c) {
            context = c;
        }

        public final AlertDialogBuilder setTitle(CharSequence text) {
            title = text;
            return this;
        }

        public final AlertDialogBuilder setCustomView(View view) {
            customView = view;
            return this;
        }

        public final AlertDialogBuilder setMessage(CharSequence text) {
            message = text;
            return this;
        }

        public final AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener onClickListener) {
            positiveText = text;
            positiveListener = onClickListener;
            return this;
        }

        public final AlertDialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener onClickListener) {
            neutralText = text;
            neutralListener = onClickListener;
            return this;
        }

        public final AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
            negativeText = text;
            negativeListener = onClickListener;
            return this;
        }

        public final AlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener onClickListener) {
            listAdapter = adapter;
            itemClickListener = onClickListener;
            return this;
        }

        public final AlertDialogBuilder setCancelable(boolean opt) {
            cancelable = opt;
            return this;
        }

        /**
         * Call only after create with checkbox text set, since checkBox is null before that.
         */
        public final boolean isChecked() {
            return checkBox.isChecked();
        }

        public final AlertDialogBuilder setCheckBoxText(CharSequence text) {
            checkBoxText = text;
            return this;
        }

        /**
         * Buttons and content are filled in from whichever fields were set; none of the button
         * listeners dismiss the dialog, while choosing a list item does.
         */
        public final DialogBuilder create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            DialogBuilder dialog = new DialogBuilder(context);
            View layout = inflater.inflate(ResourceUtil.getLayoutId(context, "aipay_alert_dialog"),
                    null);

            TextView titleView = (TextView) layout.findViewById(ResourceUtil.getId(context, "tv_title"));
            titleView.setText(title);

            // A button appears only when its text is non-null; an empty string still shows a
            // button with an empty label.
            if (positiveText != null) {
                Button positive = (Button) layout
                        .findViewById(ResourceUtil.getId(context, "b_positive_button"));
                positive.setText(positiveText);
                positive.setOnClickListener(new PositiveClickListener(this, dialog));
            } else {
                layout.findViewById(ResourceUtil.getId(context, "b_positive_button")).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                Button negative = (Button) layout
                        .findViewById(ResourceUtil.getId(context, "b_negative_button"));
                negative.setText(negativeText);
                negative.setOnClickListener(new NegativeClickListener(this, dialog));
            } else {
                layout.findViewById(ResourceUtil.getId(context, "b_negative_button")).setVisibility(View.GONE);
            }

            if (neutralText != null) {
                Button neutral = (Button) layout
                        .findViewById(ResourceUtil.getId(context, "b_neutral_button"));
                neutral.setText(neutralText);
                neutral.setOnClickListener(new NeutralClickListener(this, dialog));
            } else {
                layout.findViewById(ResourceUtil.getId(context, "b_neutral_button")).setVisibility(View.GONE);
            }

            // Only one content kind is used, checked in this order: message, then list adapter,
            // then custom view; e.g. setting both a message and a custom view shows only the
            // message.
            if (message != null) {
                TextView msg = (TextView) layout.findViewById(ResourceUtil.getId(context, "tv_message"));
                msg.setText(message);
                // Lets long messages scroll inside the text view.
                msg.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else if (listAdapter != null) {
                // The message area is hidden so the list takes its place.
                layout.findViewById(ResourceUtil.getId(context, "ll_message")).setVisibility(View.GONE);
                ListView list = (ListView) layout.findViewById(ResourceUtil.getId(context, "lv_list"));
                list.setAdapter(listAdapter);
                list.setOnItemClickListener(new ItemClickListener(this, dialog));
            } else if (customView != null) {
                FrameLayout frameLayout = (FrameLayout) layout.findViewById(ResourceUtil.getId(context,
                        "fl_content"));
                // Removes whatever the layout put in the frame first; a custom view can be added
                // to only one dialog, since addView fails for a view that already has a parent.
                frameLayout.removeAllViews();
                frameLayout.addView(customView);
            }

            // TextUtils.isEmpty treats both null and empty text as no checkbox, leaving it in
            // whatever visibility the layout gives it.
            if (!TextUtils.isEmpty(checkBoxText)) {
                checkBox = (CheckedTextView) layout.findViewById(ResourceUtil.getId(context,
                        "ctv_checkbox"));
                checkBox.setText(checkBoxText);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnClickListener(new CheckToggleListener(this));
            }

            // Cancelable defaults to true, so the back key follows the dialog default unless
            // setCancelable(false) was called.
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);

            dialog.show();

            return dialog;
        }

        public final DialogBuilder show() {
            return create();
        }
    }
}
