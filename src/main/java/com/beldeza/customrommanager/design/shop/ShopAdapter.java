/*
 * Renders shop cards from a list of ShopItem. Each card gets an icon, a caption, one or two action
 * buttons and a nested list of features. Binding reads the item's fields directly and wires the
 * first button through onFirstButtonClick and the second straight to its Runnable. The inner
 * RecyclerView gets a new FeatureListAdapter on each bind. The stored Context is used only to
 * create the inner layout managers.
 */
package com.beldeza.customrommanager.design.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.free.R;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {
    private final Context context;
    private final List<ShopItem> items;

    public ShopAdapter(Context context, List<ShopItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Looks the item up by the position captured when the card was bound, then runs its first
     * action.
     */
    private void onFirstButtonClick(int position, View v) {
        items.get(position).button1Action.run();
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        holder.icon.setIcon(items.get(position).iconRes);
        holder.caption.setText(items.get(position).captionRes);

        // A custom label, when set, takes the place of the first button's text resource.
        if (items.get(position).customButtonLabel != null)
            holder.button1.setText(items.get(position).customButtonLabel);
        else holder.button1.setText(items.get(position).button1TextRes);

        holder.button1.setOnClickListener(view -> onFirstButtonClick(position, view));

        Runnable secondButton = items.get(position).button2Action;

        // Items built with the five-argument ShopItem constructor have no second action, so their
        // second button is hidden.
        if (secondButton != null) {
            holder.button2.setText(items.get(position).button2TextRes);
            holder.button2.setOnClickListener(view -> secondButton.run());
            holder.button2.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space, so cards with one button and cards
            // with two keep the same layout.
            holder.button2.setVisibility(View.INVISIBLE);
        }

        // A new layout manager and adapter are made on every bind, so a recycled card never shows
        // the previous item's features.
        holder.featuresRecycler.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.Adapter<FeatureListAdapter.FeatureViewHolder> adapter = new FeatureListAdapter(items.get(position).features);
        holder.featuresRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds each child view once, when the card is inflated, so binding does no lookups.
     */
    static class ShopViewHolder extends RecyclerView.ViewHolder {
        final Icon icon;
        final TextView caption;
        final RecyclerView featuresRecycler;
        final MaterialButton button1, button2;

        ShopViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.cover);
            caption = itemView.findViewById(R.id.caption);
            featuresRecycler = itemView.findViewById(R.id.featuresRV);
            button1 = itemView.findViewById(R.id.button1);
            button2 = itemView.findViewById(R.id.button2);
        }
    }
}
