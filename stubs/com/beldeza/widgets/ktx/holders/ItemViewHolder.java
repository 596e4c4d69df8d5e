/* Stand-in for the maker's widget library (widgets-ktx), which no registry serves: a small working version of what the app calls. */
package com.beldeza.widgets.ktx.holders;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holds the views of a row by id and reports clicks on the row with its position.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView, List<Integer> viewIds, OnItemClickListener listener) {
        super(itemView);
        for (int id : viewIds)
            views.put(id, itemView.findViewById(id));
        itemView.setOnClickListener(view -> listener.onItemClick(view, getAdapterPosition()));
    }

    public View getView(int id) {
        return views.get(id);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
