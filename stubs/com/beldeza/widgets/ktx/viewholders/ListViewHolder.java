/* Stand-in for the maker's widget library (widgets-ktx), which no registry serves: a small working version of what the app calls. */
package com.beldeza.widgets.ktx.viewholders;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holds the views of a row by id.
 */
public class ListViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ListViewHolder(View itemView, List<Integer> viewIds) {
        super(itemView);
        for (int id : viewIds)
            views.put(id, itemView.findViewById(id));
    }

    public View findView(int id) {
        return views.get(id);
    }
}
