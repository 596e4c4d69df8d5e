/*
 * Lists storage volumes as rows with an icon, a label, a description and a circular bar showing
 * the share in use, and marks one row as selected. A tap moves the selection to that row, rebinds
 * every row so only that one shows as selected, then passes the new position to the listener,
 * whose code decides what choosing a volume does.
 */
package com.beldeza.customrommanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.free.R;
import com.budiyev.android.circularprogressbar.CircularProgressBar;

import java.util.List;

/**
 * The storage volumes, each with its share in use; choosing one tells the listener.
 */
public class StorageListAdapter extends RecyclerView.Adapter<StorageListAdapter.StorageHolder> {
    private final Context context;
    private final List<StorageListItem> items;
    /**
     * Position of the selected row, starting from the caller's value and following taps; an
     * out-of-range value leaves no row marked.
     */
    private int selected;
    private final OnStorageSelectedListener listener;

    public StorageListAdapter(Context context, List<StorageListItem> items, int selected, OnStorageSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public StorageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StorageHolder(LayoutInflater.from(context).inflate(R.layout.item_storage, parent, false));
    }

    @Override
    public void onBindViewHolder(StorageHolder holder, int position) {
        StorageListItem item = items.get(position);
        holder.icon.setIcon(item.icon);
        holder.label.setText(item.label);
        holder.description.setText(item.description);
        // Percent in use as a float; for example, used 48 of a total of 64 gives 75.0. A total of
        // 0 shows 0 instead of dividing by zero.
        holder.usage.setProgress(item.total == 0 ? 0 : item.used * 100f / item.total);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's current position rather than the bound one, which may have
            // shifted since binding.
            selected = holder.getAdapterPosition();
            // Rebinds every row because the previously selected row must lose its mark and its
            // position is not kept separately.
            notifyDataSetChanged();
            listener.onStorageSelected(selected);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnStorageSelectedListener {
        void onStorageSelected(int position);
    }

    /**
     * Data for one volume's row; total and used are only ever shown as a ratio, so they just need
     * the same unit.
     */
    public static class StorageListItem {
        final int icon;
        final String label;
        final String description;
        final long total;
        final long used;

        public StorageListItem(int icon, String label, String description, long total, long used) {
            this.icon = icon;
            this.label = label;
            this.description = description;
            this.total = total;
            this.used = used;
        }
    }

    static class StorageHolder extends RecyclerView.ViewHolder {
        final Icon icon;
        final TextView label;
        final TextView description;
        final CircularProgressBar usage;

        StorageHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.info_icon);
            label = view.findViewById(R.id.info_title);
            description = view.findViewById(R.id.info_subtitle);
            usage = view.findViewById(R.id.storage_usage);
        }
    }
}
