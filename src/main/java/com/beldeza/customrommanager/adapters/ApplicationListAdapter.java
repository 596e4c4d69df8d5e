package com.beldeza.customrommanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.core.model.InstallationItem;
import com.beldeza.customrommanager.data.FlashRecordManager;
import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The queued installations (v1): each zip with its wipes, and a button that takes it out of the
 * queue.
 */
public class ApplicationListAdapter extends RecyclerView.Adapter<ApplicationListAdapter.ItemHolder> {
    private Context context;
    private List<InstallationItem> items = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItems(List<InstallationItem> items) {
        this.items = items;
    }

    private String describeWipes(InstallationItem item) {
        List<String> wipes = new ArrayList<>();
        if (item.isWipeData())
            wipes.add(context.getString(R.string.data));
        if (item.isWipeCache())
            wipes.add(context.getString(R.string.cache));
        if (item.isWipeDalvik())
            wipes.add(context.getString(R.string.dalvik));
        return wipes.isEmpty() ? context.getString(R.string.no_wipes) : context.getString(R.string.wipes, String.join(", ", wipes));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        InstallationItem item = items.get(position);
        holder.title.setText(item.getFile().getName());
        holder.subtitle.setText(describeWipes(item));
        holder.icon.setIcon(item.getFile().getRomId());
        holder.remove.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            FlashRecordManager.getInstance().removeRecord(items.get(index).getFile().getName());
            items.remove(index);
            notifyItemRemoved(index);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final Icon icon;
        final TextView title;
        final TextView subtitle;
        final View remove;

        ItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.info_icon);
            title = view.findViewById(R.id.info_title);
            subtitle = view.findViewById(R.id.info_subtitle);
            remove = view.findViewById(R.id.row_action);
            view.findViewById(R.id.row_check).setVisibility(View.GONE);
        }
    }
}
