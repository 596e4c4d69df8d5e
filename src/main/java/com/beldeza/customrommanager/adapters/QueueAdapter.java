package com.beldeza.customrommanager.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.core.model.QueueEntry;
import com.beldeza.customrommanager.core.model.QueueItem;
import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.free.R;

import java.io.File;

/**
 * The recovery queue: each item with its commands, a handle to drag it, a button that removes it
 * and one that adds a wipe command before it.
 */
public class QueueAdapter extends ListAdapter<QueueItem<QueueEntry>, QueueAdapter.QueueHolder> {
    private final Activity activity;
    private OnStartDragListener startDragListener;
    private OnPositionListener deleteListener;
    private OnPositionListener addWipeListener;

    public QueueAdapter(DiffUtil.ItemCallback<QueueItem<QueueEntry>> diffCallback, Activity activity) {
        super(diffCallback);
        this.activity = activity;
    }

    public void setOnStartDragListener(OnStartDragListener listener) {
        startDragListener = listener;
    }

    public void setOnItemDeleteListener(OnPositionListener listener) {
        deleteListener = listener;
    }

    public void setOnAddWipeListener(OnPositionListener listener) {
        addWipeListener = listener;
    }

    private String title(QueueItem<QueueEntry> item) {
        switch (item.getType()) {
            case QueueEntry.TYPE_INSTALL:
                return activity.getString(R.string.queue_install, new File(item.getKey()).getName());
            case QueueEntry.TYPE_WIPE:
                return activity.getString(R.string.queue_wipe, item.getKey());
            case QueueEntry.TYPE_BACKUP:
                return activity.getString(R.string.queue_backup, item.getKey());
            default:
                return activity.getString(R.string.queue_restore, item.getKey());
        }
    }

    @Override
    public QueueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QueueHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_queue_row, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(QueueHolder holder, int position) {
        QueueItem<QueueEntry> item = getItem(position);
        holder.title.setText(title(item));
        holder.subtitle.setText(String.join("\n", item.toScript()));
        holder.icon.setIcon(item.getType() == QueueEntry.TYPE_WIPE ? R.drawable.ic_delete_forever : R.drawable.ic_create);
        holder.delete.setOnClickListener(v -> deleteListener.onPosition(holder.getAdapterPosition()));
        holder.addWipe.setOnClickListener(v -> addWipeListener.onPosition(holder.getAdapterPosition()));
        holder.drag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && startDragListener != null)
                startDragListener.onStartDrag(holder);
            return false;
        });
    }

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    public interface OnPositionListener {
        void onPosition(int position);
    }

    static class QueueHolder extends RecyclerView.ViewHolder {
        final Icon icon;
        final TextView title;
        final TextView subtitle;
        final View delete;
        final View addWipe;
        final View drag;

        QueueHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.info_icon);
            title = view.findViewById(R.id.info_title);
            subtitle = view.findViewById(R.id.info_subtitle);
            delete = view.findViewById(R.id.queue_delete);
            addWipe = view.findViewById(R.id.queue_add_wipe);
            drag = view.findViewById(R.id.queue_drag);
        }
    }
}
