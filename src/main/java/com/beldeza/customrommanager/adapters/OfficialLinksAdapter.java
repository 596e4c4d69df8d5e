package com.beldeza.customrommanager.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.LinkOpener;

import java.util.List;

/**
 * The official links of a build: each row shows its title and icon and opens its address.
 */
public class OfficialLinksAdapter extends RecyclerView.Adapter<OfficialLinksAdapter.LinkHolder> {
    private Activity activity;
    private List<String> titles;
    private List<Integer> icons;
    private List<String> urls;
    private int color;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setIcons(List<Integer> icons) {
        this.icons = icons;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public LinkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LinkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_generic_item_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(LinkHolder holder, int position) {
        holder.title.setText(titles.get(position));
        holder.icon.setIcon(icons.get(position));
        holder.icon.setIconColor(color);
        holder.itemView.setOnClickListener(v -> LinkOpener.openUrl(activity, urls.get(position)));
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    static class LinkHolder extends RecyclerView.ViewHolder {
        final Icon icon;
        final TextView title;

        LinkHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.info_icon);
            title = view.findViewById(R.id.info_title);
            view.findViewById(R.id.info_subtitle).setVisibility(View.GONE);
        }
    }
}
