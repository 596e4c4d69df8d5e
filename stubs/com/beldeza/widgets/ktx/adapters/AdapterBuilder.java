/* Stand-in for the maker's widget library (widgets-ktx), which no registry serves: a small working version of what the app calls. */
package com.beldeza.widgets.ktx.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Builds a RecyclerView adapter from a list of items, a row layout and how to bind a row.
 */
public abstract class AdapterBuilder<T, H extends RecyclerView.ViewHolder> {
    public abstract int getLayoutId(int position);

    public abstract List<T> getItems();

    public abstract void bindViewHolder(H holder, int position);

    public abstract H createViewHolder(View itemView, int viewType);

    /**
     * With a divider, a line is drawn between the rows once the adapter is attached.
     */
    public RecyclerView.Adapter<H> build(boolean withDivider) {
        return new RecyclerView.Adapter<H>() {
            @Override
            public int getItemViewType(int position) {
                return getLayoutId(position);
            }

            @Override
            public H onCreateViewHolder(ViewGroup parent, int viewType) {
                return AdapterBuilder.this.createViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), viewType);
            }

            @Override
            public void onBindViewHolder(H holder, int position) {
                AdapterBuilder.this.bindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return getItems().size();
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                if (withDivider)
                    recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
            }
        };
    }
}
