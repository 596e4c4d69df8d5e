package com.beldeza.customrommanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.core.helpers.QueueManager;
import com.beldeza.customrommanager.core.model.BackupEntry;
import com.beldeza.customrommanager.core.model.QueueEntry;
import com.beldeza.customrommanager.core.model.QueueItem;
import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.filemanager.SizeFormatter;
import com.beldeza.customrommanager.free.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * The recovery's backups found on the storage; choosing one queues its restore. The list is kept
 * by reference, so the screen can remove a backup from it and report the removal.
 */
public class BackupAdapter extends RecyclerView.Adapter<BackupAdapter.BackupHolder> {
    private final Context context;
    private List<BackupEntry> backups = new ArrayList<>();

    public BackupAdapter(Context context) {
        this.context = context;
    }

    public void submitList(List<BackupEntry> backups) {
        this.backups = backups;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyRemoval(int index) {
        notifyItemRemoved(index);
    }

    /**
     * Adds the backup's restore to the recovery queue.
     */
    private void queueRestore(BackupEntry backup, View view) {
        QueueItem<QueueEntry> restore = new QueueItem<>(backup.getName(), QueueEntry.TYPE_RESTORE);
        restore.add(new QueueEntry(QueueEntry.TYPE_RESTORE, backup.getPath()));
        QueueManager.getInstance().add(restore);
        Snackbar.make(view, R.string.flashqueue_add, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public BackupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackupHolder(LayoutInflater.from(context).inflate(R.layout.item_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(BackupHolder holder, int position) {
        BackupEntry backup = backups.get(position);
        holder.title.setText(backup.getName());
        holder.subtitle.setText(SizeFormatter.formatSize(backup.getSize()));
        holder.itemView.setOnClickListener(v -> queueRestore(backup, v));
    }

    @Override
    public int getItemCount() {
        return backups.size();
    }

    static class BackupHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        BackupHolder(View view) {
            super(view);
            Icon icon = view.findViewById(R.id.info_icon);
            icon.setIcon(R.drawable.ic_backup);
            title = view.findViewById(R.id.info_title);
            subtitle = view.findViewById(R.id.info_subtitle);
            view.findViewById(R.id.row_check).setVisibility(View.GONE);
            view.findViewById(R.id.row_action).setVisibility(View.GONE);
        }
    }
}
