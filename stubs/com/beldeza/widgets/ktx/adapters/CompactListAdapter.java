/* Stand-in for the maker's widget library (widgets-ktx), which no registry serves: a small working version of what the app calls. */
package com.beldeza.widgets.ktx.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An AdapterBuilder whose members are named after the row they bind.
 */
public abstract class CompactListAdapter<T, H extends RecyclerView.ViewHolder> extends AdapterBuilder<T, H> {
    public abstract void bindItem(H holder, int position);

    public abstract H createHolder(View view, int viewType);

    @Override
    public void bindViewHolder(H holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public H createViewHolder(View itemView, int viewType) {
        return createHolder(itemView, viewType);
    }
}
