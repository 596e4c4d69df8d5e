package com.beldeza.customrommanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.data.CacheWriter;
import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders of a scan setting, each with a button that removes it from the setting.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.PathHolder> {
    private Context context;
    private String key;
    private String cacheName;
    private List<String> items = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    private void remove(int position) {
        items.remove(position);
        CacheWriter.getInstance().forContext(context).section(cacheName).key(key).save(items);
        AppConfig.rescanRequired = true;
        notifyItemRemoved(position);
    }

    @Override
    public PathHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PathHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PathHolder holder, int position) {
        holder.title.setText(items.get(position));
        holder.remove.setOnClickListener(v -> remove(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PathHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View remove;

        PathHolder(View view) {
            super(view);
            ((Icon) view.findViewById(R.id.info_icon)).setIcon(R.drawable.ic_folder);
            title = view.findViewById(R.id.info_title);
            remove = view.findViewById(R.id.row_action);
            view.findViewById(R.id.info_subtitle).setVisibility(View.GONE);
            view.findViewById(R.id.row_check).setVisibility(View.GONE);
        }
    }
}
