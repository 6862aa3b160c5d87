/*
 * An AnchoredPopup whose layout holds a list; setItems installs an adapter and click listener and
 * sizes the list to its widest row, and show refreshes the adapter after placing the popup.
 * setItems must have run with non-null arguments before show, since show uses the adapter.
 */
package com.fentenix.ui.register;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fentenix.ui.paytype.FeeInfoAdapter;
import com.fentenix.ui.util.ResourceUtil;

import java.util.List;

public final class PopupListDialog extends AnchoredPopup {
    private ListView listView;
    private BaseAdapter adapter;
    private Context context;

    public PopupListDialog(Context context) {
        super(context, ResourceUtil.getLayoutId(context, "aipay_action_list"));
        this.context = context;
        listView = (ListView) getContentView().findViewById(ResourceUtil.getId(context, "lv_list_aipay"));
    }

    @Override
    public final void show(View anchor, int offset) {
        super.show(anchor, offset);
        adapter.notifyDataSetChanged();
    }

    public final void setItems(List<String> items, AdapterView.OnItemClickListener itemClickListener) {
        // Null items or a null listener leave everything unchanged.
        if (items != null && itemClickListener != null) {
            adapter = new FeeInfoAdapter(context, items);
            listView.setOnItemClickListener(itemClickListener);
            listView.setAdapter(adapter);
            // size the list to its widest item
            int maxWidth = 0;
            // Each row is measured with unconstrained specs; widths of 120, 200 and 160 px give a
            // list width of 200, and an empty list gives 0.
            for (int position = 0; position < adapter.getCount(); position++) {
                View item = adapter.getView(position, null, listView);
                item.measure(0, 0);
                int measuredWidth = item.getMeasuredWidth();
                if (measuredWidth > maxWidth) {
                    maxWidth = measuredWidth;
                }
            }
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.width = maxWidth;
            listView.setLayoutParams(layoutParams);
        }
    }
}
