/*
 * Builds RecyclerView adapters for simple clickable rows, each with an icon, a title and an
 * optional subtitle. Item carries the row data and an optional ItemAction; createAdapter binds a
 * list of Items to one of two row layouts and runs an item's action when its row is tapped.
 */
package com.beldeza.customrommanager.design.items;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.free.R;
import com.beldeza.widgets.ktx.adapters.AdapterBuilder;
import com.beldeza.widgets.ktx.holders.ItemViewHolder;

import java.util.Arrays;
import java.util.List;

public class ItemAdapters {

    public interface ItemAction {
        void run();
    }

    public static class Item {
        public final int titleRes;

        public final String title;

        public final int iconRes;

        public final int iconColor;

        /**
         * May be null, in which case tapping the row does nothing.
         */
        public final ItemAction action;

        public Item(int titleRes, String title, int iconRes, int iconColor, ItemAction action) {
            this.titleRes = titleRes;
            this.title = title;
            this.iconRes = iconRes;
            this.iconColor = iconColor;
            this.action = action;
        }
    }

    /**
     * Create an item adapter for purposes where we just need to display items with an icon and text & are clickable to do some action
     */
    public static <T extends Item> RecyclerView.Adapter<ItemViewHolder> createAdapter(List<T> items, boolean newStyle, boolean withDivider) {
        return new AdapterBuilder<T, ItemViewHolder>() {

            private void handleItemClick(List<T> items, View view, int position) {
                // The bounds check ignores clicks whose position is outside the list, such as a
                // negative position.
                if (position >= 0 && position < getItems().size()) {
                    ItemAction action = items.get(position).action;
                    if (action != null) {
                        action.run();
                    }
                }
            }

            @Override
            public int getLayoutId(int position) {
                // Both layouts are read through the same three ids and casts, so each must provide
                // an Icon and two TextViews under those ids.
                return newStyle ? R.layout.widget_generic_item_v2 : R.layout.widget_generic_item;
            }

            @Override
            public List<T> getItems() {
                return items;
            }

            @Override
            public void bindViewHolder(ItemViewHolder holder, int position) {
                TextView titleHolder = (TextView) holder.getView(R.id.info_title);
                TextView subtitleHolder = (TextView) holder.getView(R.id.info_subtitle);
                Icon icon = (Icon) holder.getView(R.id.info_icon);

                Item addon = getItems().get(position);

                // With titleRes 0, the title string is the only text. With a non-zero titleRes,
                // the resource text becomes the title and the title string, if not null, moves to
                // the subtitle line; for example, a resource title with the string Cache shown
                // beneath it.
                if (addon.titleRes == 0) {
                    titleHolder.setText(addon.title);
                    subtitleHolder.setVisibility(View.GONE);
                } else {
                    titleHolder.setText(addon.titleRes);
                    if (addon.title != null) {
                        subtitleHolder.setText(addon.title);
                        subtitleHolder.setVisibility(View.VISIBLE);
                    } else {
                        subtitleHolder.setVisibility(View.GONE);
                    }
                }

                // The icon resource and color are applied without a check for 0, unlike in the
                // about list.
                icon.setIcon(addon.iconRes);
                icon.setIconColor(addon.iconColor);
            }

            @Override
            public ItemViewHolder createViewHolder(View itemView, int viewType) {
                // The click lambda captures the list passed to createAdapter, the same list
                // getItems returns, so handleItemClick reads actions from the data being shown.
                return new ItemViewHolder(itemView,
                        Arrays.asList(R.id.info_icon, R.id.info_title, R.id.info_subtitle),
                        (view, position) -> handleItemClick(items, view, position)
                );
            }
        }.build(withDivider);
    }
}
