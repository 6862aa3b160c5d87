/*
 * Toggles one service-center item between expanded and collapsed. It flips that position's flag in
 * the shared expanded list and asks the adapter to rebind.
 */
package com.fentenix.ui;

import android.view.View;

final class ExpandToggleClickListener implements View.OnClickListener {
    final ServiceCenterView.ServiceAdapter adapter;
    final ServiceCenterView.ItemHolder holder;
    final int position;
    ExpandToggleClickListener(ServiceCenterView.ServiceAdapter serviceAdapter, ServiceCenterView.ItemHolder itemHolder, int position) {
        adapter = serviceAdapter;
        holder = itemHolder;
        this.position = position;
    }

    public final void onClick(View v) {
        // The current state is read from the content view's visibility, not from the list, so the
        // two have to agree after each rebind.
        if (holder.content.getVisibility() == View.GONE) {
            adapter.serviceCenter.expanded.set(position, true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.serviceCenter.expanded.set(position, false);
            adapter.notifyDataSetChanged();
        }
    }
}
