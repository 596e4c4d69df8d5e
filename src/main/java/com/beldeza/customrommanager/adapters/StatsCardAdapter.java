/*
 * Binds a list of string pairs to cards, one card per pair in list order: the first string is the
 * large value and the second is its description.
 */
package com.beldeza.customrommanager.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.free.R;

import java.util.List;

/**
 * Cards of figures: each a value and what it counts.
 */
public class StatsCardAdapter extends RecyclerView.Adapter<StatsCardAdapter.CardHolder> {
    /**
     * Kept as given, not copied, so the card count follows its size at each getItemCount.
     */
    private final List<Pair<String, String>> stats;

    public StatsCardAdapter(List<Pair<String, String>> stats) {
        this.stats = stats;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stats_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // The position indexes the pair directly, so the list must not change size between a count
        // and its binding without a notify.
        holder.value.setText(stats.get(position).first);
        holder.description.setText(stats.get(position).second);
    }

    @Override
    public int getItemCount() {
        return stats.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView value;
        final TextView description;

        CardHolder(View view) {
            super(view);
            value = view.findViewById(R.id.stat_value);
            description = view.findViewById(R.id.stat_desc);
        }
    }
}
