/*
 * Vertical list of ListItem rows built as plain child views of a LinearLayout rather than a
 * recycling list. load creates the adapter once and calls refresh. refresh clears the layout and
 * asks the adapter for a fresh ItemView for each item, then gives each row a click handler and a
 * position-based normal and pressed background. Each row keeps its position in its tag, so clicks
 * reach ItemListener by index.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.model.ListItem;
import com.unionpay.mobile.android.utils.DrawableUtil;

import java.util.List;

public final class ItemListView extends LinearLayout {
    private static final int DEFAULT_HEIGHT = Dimens.itemHeight;
    private Context context = null;
    private List<ListItem> items = null;
    private ItemAdapter adapter = null;
    /**
     * -1 means unset; refresh then uses DEFAULT_HEIGHT.
     */
    private int itemHeight = -1;
    ItemListener listener = null;
    private Drawable defaultIcon = null;
    /**
     * Only the first drawable is used, as the icon for items of type 0.
     */
    private List<Drawable> drawables = null;
    private Drawable placeholderIcon = null;

    public ItemListView(Context context, List<ListItem> items, ItemListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.listener  = listener;
        this.setOrientation(VERTICAL);
    }

    // The item's position is stored in the view's tag.
    final void onItemViewClick(View view) {
        if (this.listener != null)
            this.listener.onItemClick((Integer) view.getTag());
    }

    /**
     * Expects a view whose tag is an Integer position.
     */
    final void onItemActionClick(View view) {
        if (this.listener != null)
            this.listener.onItemAction((Integer) view.getTag());
    }

    /**
     * Needs the adapter, so load must come first; refresh before load throws a
     * NullPointerException. Each call rebuilds every row, so changes to the item list show only
     * after it.
     */
    public final void refresh() {
        this.removeAllViews();

        int count = this.adapter.getCount();
        int height = this.itemHeight == -1 ? DEFAULT_HEIGHT : this.itemHeight;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);

        for (int index = 0; index < count; ++index) {
            // convertView and parent are null, so getView builds a new ItemView each time and
            // skips its parent focus step.
            View itemView = this.adapter.getView(index, null, null);
            itemView.setOnClickListener(new ItemClickListener(this));
            this.addView(itemView, params);

            Drawable bgNormal, bgPressed;
            // Backgrounds depend on position. A lone row gets the single style; otherwise the
            // first, last and middle rows pass 3, 12 and 0 to roundedBackground. Example: with 3
            // rows, index 0 takes 3, index 1 takes 0 and index 2 takes 12.
            if (count == 1) {
                bgNormal = DrawableUtil.singleBackground(true);
                bgPressed = DrawableUtil.singleBackground(false);
            } else if (index == 0) {
                bgNormal = DrawableUtil.roundedBackground(-787971, 3);
                bgPressed = DrawableUtil.roundedBackground(-12607521, 3);
            } else if (index == count - 1) {
                bgNormal = DrawableUtil.roundedBackground(-787971, 12);
                bgPressed = DrawableUtil.roundedBackground(-12607521, 12);
            } else {
                bgNormal = DrawableUtil.roundedBackground(-787971, 0);
                bgPressed = DrawableUtil.roundedBackground(-12607521, 0);
            }

            itemView.setBackgroundDrawable(DrawableUtil.stateBackground(bgNormal, bgPressed));
        }

    }

    /**
     * Clears the default and placeholder icons, so rows built afterwards get null for both; call
     * load or refresh to apply.
     */
    public final void setDrawables(List<Drawable> drawables) {
        this.defaultIcon = null;
        this.drawables = drawables;
        this.placeholderIcon = null;
    }

    /**
     * The adapter is created only once; later calls just rebuild the rows.
     */
    public final void load() {
        if (this.adapter == null)
            this.adapter = new ItemAdapter();

        this.refresh();
    }

    final class ItemAdapter extends BaseAdapter {
        private ItemAdapter() {
        }

        @Override
        public final int getCount() {
            // Null or empty items give 0, so refresh adds no rows.
            return ItemListView.this.items != null && ItemListView.this.items.size() > 0 ? ItemListView.this.items.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0L;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ItemView itemView;

            // Keeps child views from taking focus, leaving focus to the parent.
            if (parent != null)
                parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            if (convertView == null) {
                // A drawables list that is non-null but empty throws here for items of type 0.
                Drawable icon = ItemListView.this.items.get(position).getType() == 0 && ItemListView.this.drawables != null ?
                        ItemListView.this.drawables.get(0) : null;
                itemView = new ItemView(ItemListView.this.context, ItemListView.this.defaultIcon, icon, ItemListView.this.placeholderIcon);
                convertView = itemView;
                itemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            } else
                itemView = (ItemView) convertView;


            // The tag is set on every call, so a reused view reports its new position.
            convertView.setTag(Integer.valueOf(position));
            itemView.setText(ItemListView.this.items.get(position).getTitle());
            itemView.setActionListener(new ActionClickListener(this));
            itemView.setPosition(position);
            return convertView;
        }
    }

    public interface ItemListener {
        void onItemClick(int index);

        void onItemAction(int index);
    }
}
