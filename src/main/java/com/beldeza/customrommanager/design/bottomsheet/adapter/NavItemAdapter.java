/*
 * Shows the items of one group, each as a label and an icon, and reports a tap to the listener as
 * the tapped item's own id rather than its position. onCreateViewHolder reads the layout choice,
 * so it must be set before rows are created. The listener is read only at click time.
 */
package com.beldeza.customrommanager.design.bottomsheet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.design.bottomsheet.NavItemClickListener;
import com.beldeza.customrommanager.design.bottomsheet.model.NavItem;
import com.beldeza.customrommanager.design.elements.icons.SimpleIcon;
import com.beldeza.customrommanager.free.R;

import java.util.List;

public class NavItemAdapter extends RecyclerView.Adapter<NavItemAdapter.NavItemViewHolder> {

    /**
     * Chooses which row layout is inflated. Changing it after rows exist affects only rows created
     * later.
     */
    private boolean useV2Layout;
    private List<NavItem> items;
    private NavItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(NavItemViewHolder holder, int position) {
        // Rows are recycled, so both the text and the icon are set on every bind.
        holder.labelView.setText(items.get(position).getTitle());
        holder.iconView.setIcon(items.get(position).getIcon());
    }

    @Override
    public NavItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavItemViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(useV2Layout ? R.layout.bottom_sheet_nav_item_v2 : R.layout.bottom_sheet_nav_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setUseV2Layout(boolean v) {
        useV2Layout = v;
    }

    /**
     * Non-static so that onClick can reach the adapter's items and listener.
     */
    class NavItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView labelView;
        final SimpleIcon iconView;

        NavItemViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.nav_text);
            iconView = itemView.findViewById(R.id.nav_icon);
            // Every row icon gets a hollow stroke width of 4.
            iconView.setHollowStrokeWidth(4);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (itemClickListener != null) {
                // getAdapterPosition maps the holder back to its current item, and that item's id
                // is passed on.
                itemClickListener.onItemClick(items.get(getAdapterPosition()).getId());
            }
        }
    }

    public void setItemClickListener(NavItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<NavItem> items) {
        this.items = items;
    }
}
