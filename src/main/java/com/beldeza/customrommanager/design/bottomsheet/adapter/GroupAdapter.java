/*
 * Builds the outer list of the bottom sheet nav, with one row per NavGroup and a nested
 * RecyclerView of items inside each row. All setters must be called before the adapter is
 * attached. Binding makes a fresh NavItemAdapter for each group and gives it the shared click
 * listener and column setting, so a click in any group reaches the same NavItemClickListener.
 */
package com.beldeza.customrommanager.design.bottomsheet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.design.bottomsheet.NavItemClickListener;
import com.beldeza.customrommanager.design.bottomsheet.model.NavGroup;
import com.beldeza.customrommanager.free.R;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

    private List<NavGroup> groups;

    private Context context;

    private NavItemClickListener itemClickListener;
    /**
     * Zero gives a single-column vertical list. A positive value gives a grid with that many
     * columns and switches items to the alternate row layout.
     */
    private int columnCount;

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        // A null group binds nothing and returns early.
        if (groups.get(position) == null) {
            return;
        }

        int titleId = groups.get(position).getTitleResId();
        // A title id of 0 hides the title view, so a group can be shown without a heading.
        if (titleId != 0) {
            holder.groupNameView.setText(titleId);
            holder.groupNameView.setVisibility(View.VISIBLE);
        } else {
            holder.groupNameView.setVisibility(View.GONE);
        }

        // Pass items to adapter
        NavItemAdapter adapter = new NavItemAdapter();
        // A new inner adapter and layout manager are made on every bind, so a recycled holder
        // doesn't keep the previous group's items.
        adapter.setItems(groups.get(position).getItems());
        adapter.setItemClickListener(itemClickListener);
        adapter.setUseV2Layout(columnCount > 0);
        holder.itemsView.setAdapter(adapter);
        // For example, columnCount 3 gives a GridLayoutManager with 3 spans, and 0 gives a
        // vertical LinearLayoutManager.
        holder.itemsView.setLayoutManager(
                columnCount == 0 ? new LinearLayoutManager(context) : new GridLayoutManager(context, columnCount));
        adapter.notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.bottom_sheet_nav_group, parent, false));
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to setGroups, so calling this before setGroups throws a
        // NullPointerException.
        return groups.size();
    }

    /**
     * Holds the title view and the nested item list, both looked up once when the row is inflated.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        final TextView groupNameView;
        final RecyclerView itemsView;

        GroupViewHolder(View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.group_name);
            itemsView = itemView.findViewById(R.id.group_items);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setGroups(List<NavGroup> groups) {
        this.groups = groups;
    }

    public void setItemClickListener(NavItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
