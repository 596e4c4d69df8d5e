/*
 * Shows each zip of a list as a row with its name, formatted size and ROM icon; the caller sets
 * the context, mode and items before the list is shown. In mode 1 each row has a checkbox whose
 * state lives in the shared DeleteRequest, keyed by zip path, so choices survive row recycling and
 * scrolling. In mode 0 the checkbox is hidden and a tap opens ZipInfoActivity with the path as
 * "zip_path".
 */
package com.beldeza.customrommanager.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.ZipInfoActivity;
import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.data.DeleteRequest;
import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.filemanager.SizeFormatter;
import com.beldeza.customrommanager.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The zips of a list. In mode 0 a row opens the zip's details; in mode 1 it is chosen for
 * deletion.
 */
public class QueueListAdapter extends RecyclerView.Adapter<QueueListAdapter.ZipHolder> {
    /**
     * Needed only in mode 0, where a tap starts ZipInfoActivity from it.
     */
    private Context context;
    private int mode;
    private List<ZipFileInfo> items = new ArrayList<>();

    /**
     * Returns this so it can be chained with setMode.
     */
    public QueueListAdapter setContext(Context context) {
        this.context = context;
        return this;
    }

    public QueueListAdapter setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Keeps the caller's list as it is and does not notify, so the rows change only after the next
     * notify or layout.
     */
    public void setItems(List<ZipFileInfo> items) {
        this.items = items;
    }

    @Override
    public ZipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ZipHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ZipHolder holder, int position) {
        ZipFileInfo zip = items.get(position);
        holder.title.setText(zip.getName());
        holder.subtitle.setText(SizeFormatter.formatSize(zip.getSize()));
        holder.icon.setIcon(zip.getRomId());
        holder.check.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // The listener is replaced before setChecked below because a recycled holder still carries
        // the listener of its previous zip; checking the box first would write this zip's state
        // under that other zip's path.
        holder.check.setOnCheckedChangeListener((box, checked) -> DeleteRequest.getInstance().setSelected(zip.getPath(), checked));
        // Restores the box from DeleteRequest; the new listener then writes the same value back,
        // so nothing changes.
        holder.check.setChecked(DeleteRequest.getInstance().isSelected(zip.getPath()));
        holder.itemView.setOnClickListener(v -> {
            // In mode 1 a tap anywhere on the row toggles the box, and the listener above passes
            // the change to DeleteRequest.
            if (mode == 1)
                holder.check.toggle();
            else
                context.startActivity(new Intent(context, ZipInfoActivity.class).putExtra("zip_path", zip.getPath()));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ZipHolder extends RecyclerView.ViewHolder {
        final Icon icon;
        final TextView title;
        final TextView subtitle;
        final CheckBox check;

        ZipHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.info_icon);
            title = view.findViewById(R.id.info_title);
            subtitle = view.findViewById(R.id.info_subtitle);
            check = view.findViewById(R.id.row_check);
            // The layout's action view has no use in this list, so it is hidden on every row.
            view.findViewById(R.id.row_action).setVisibility(View.GONE);
        }
    }
}
