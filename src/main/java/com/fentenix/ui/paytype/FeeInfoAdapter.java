package com.fentenix.ui.paytype;

import android.content.Context;
import android.graphics.Color;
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
    private TextView txtFeeList;

    public FeeInfoAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
        this.mContext = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LinearLayout mProtocolContainer = new LinearLayout(this.mContext);
            convertView = mProtocolContainer;
            mProtocolContainer.setGravity(17);
            this.txtFeeList = new TextView(this.mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            int marginLeftRight = (int) this.mContext.getResources().getDimension(ResourceUtil.getDimenId(this.mContext, "aipayfeeinfolist_item_margin_left_right"));
            int marginTopBottom = (int) this.mContext.getResources().getDimension(ResourceUtil.getDimenId(this.mContext, "aipayfeeinfolist_item_margin_top_bottom"));
            layoutParams.setMargins(marginLeftRight, marginTopBottom, marginLeftRight, marginTopBottom);
            this.txtFeeList.setLayoutParams(layoutParams);
            this.txtFeeList.setTextColor(Color.parseColor("#303030"));
            mProtocolContainer.addView(this.txtFeeList);
            convertView.setTag(this.txtFeeList);
        } else {
            this.txtFeeList = (TextView) convertView.getTag();
        }
        this.txtFeeList.setText(getItem(position));
        return convertView;
    }
}
