/*
 * Shows a list of feature strings as bulleted text rows in a RecyclerView. ShopAdapter builds one
 * of these for each shop card, using that card's features. Each row inflates shop_feature_item and
 * writes into its feature TextView.
 */
package com.beldeza.customrommanager.design.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.free.R;

import java.util.List;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.FeatureViewHolder> {
    private final List<String> features;

    /**
     * Package-private, so only classes in this package, such as ShopAdapter, can create it. The
     * list is read on every bind and every count.
     */
    FeatureListAdapter(List<String> f) {
        features = f;
    }

    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {
        // A bullet and a space are put in front of each entry, so "Backups" shows as "• Backups".
        holder.featureText.setText("\u2022 " + features.get(position));
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeatureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_feature_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    static class FeatureViewHolder extends RecyclerView.ViewHolder {
        final TextView featureText;

        FeatureViewHolder(View itemView) {
            super(itemView);
            featureText = itemView.findViewById(R.id.feature);
        }
    }
}
