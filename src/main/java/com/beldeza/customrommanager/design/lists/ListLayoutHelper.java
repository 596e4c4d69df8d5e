/*
 * Adds a vertical divider to a RecyclerView. When both an adapter and a listener exist, it also
 * registers an observer that reports the adapter's item count after a full change or a removal.
 * All three public methods go through the same private setup.
 */
package com.beldeza.customrommanager.design.lists;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Sets up the lists of ListDialogHelper: dividers between the rows, and the row count reported
 * to the listener whenever the rows change.
 */
public class ListLayoutHelper {
    private final Context context;

    public ListLayoutHelper(Context context) {
        this.context = context;
    }

    private void setup(RecyclerView recyclerView, ListEventListener listener) {
        // The check keeps repeated setup calls on the same list from stacking several dividers.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // The adapter must already be attached when setup runs, or no count updates are ever sent.
        if (listener == null || adapter == null)
            return;
        // Insertions and moves are not overridden and report nothing. Each setup call registers
        // one more observer, so each report is repeated once for every call made on the same
        // adapter.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                listener.onCountChanged(adapter.getItemCount());
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                listener.onCountChanged(adapter.getItemCount());
            }
        });
    }

    public void setupItemList(RecyclerView recyclerView, ListEventListener listener) {
        setup(recyclerView, listener);
    }

    public void setupQueueList(RecyclerView recyclerView, ListEventListener listener) {
        setup(recyclerView, listener);
    }

    public void setupFileList(RecyclerView recyclerView, List<?> files) {
        // A null listener means only the divider is added; the files argument is not read.
        setup(recyclerView, null);
    }
}
