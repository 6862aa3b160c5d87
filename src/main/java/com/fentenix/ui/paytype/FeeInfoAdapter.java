/*
 * Shows a list of strings as rows, each a centered LinearLayout holding one TextView with margins
 * read from dimension resources. getView builds this pair only when it gets no recycled row and
 * keeps the TextView as that row's tag. On every call it only rewrites the text with the item at
 * the given position.
 */
package com.fentenix.ui.paytype;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.ui.util.DensityUtil;
import com.fentenix.ui.util.ResourceUtil;

import java.util.List;

public class FeeInfoAdapter extends ArrayAdapter<String> {
    private static final String logTag = FeeInfoAdapter.class.getSimpleName();
    private Context mContext;
    private TextView feeText;

    public FeeInfoAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
        this.mContext = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LinearLayout container = new LinearLayout(this.mContext);
            convertView = container;
            container.setGravity(Gravity.CENTER);
            this.feeText = new TextView(this.mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are looked up by resource name for each new row; getDimension returns pixels
            // and the cast drops the fraction, e.g. 12.75 becomes 12.
            int marginLeftRight = (int) this.mContext.getResources().getDimension(ResourceUtil.getDimenId(this.mContext, "aipayfeeinfolist_item_margin_left_right"));
            int marginTopBottom = (int) this.mContext.getResources().getDimension(ResourceUtil.getDimenId(this.mContext, "aipayfeeinfolist_item_margin_top_bottom"));
            layoutParams.setMargins(marginLeftRight, marginTopBottom, marginLeftRight, marginTopBottom);
            this.feeText.setLayoutParams(layoutParams);
            this.feeText.setTextColor(Color.parseColor("#303030"));
            container.addView(this.feeText);
            // Storing the TextView as the tag lets a recycled row skip the layout work and go
            // straight to setText.
            convertView.setTag(this.feeText);
        } else {
            this.feeText = (TextView) convertView.getTag();
        }
        // The text is set on both paths, so a reused row never keeps the previous item's string.
        this.feeText.setText(getItem(position));
        return convertView;
    }
}
