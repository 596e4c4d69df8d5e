package com.beldeza.customrommanager.design.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.design.TypefaceApplier;
import com.beldeza.customrommanager.free.R;

import java.util.List;

/**
 * A bottom sheet that contains multiple check boxes and few buttons. Suitable for having multiple on/off options!
 *
 */
public class MultiChoiceBottomSheet {
    private final Context context;
    private final BottomSheetDialog dialog;

    private final RecyclerView recyclerView;

    private final TextView titleView, descriptionView, negativeButton;

    private final AppCompatButton positiveButton;

    private final View view;

    public MultiChoiceBottomSheet(Context context) {
        this.context = context;

        view = View.inflate(context, R.layout.bottom_sheet_multi_choice, null);

        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.description);
        negativeButton = view.findViewById(R.id.negativeButton);
        positiveButton = view.findViewById(R.id.positiveButton);
        recyclerView = view.findViewById(R.id.recycler_view);

        boolean isDark = ThemeManager.getInstance().isDarkTheme(context);

        dialog = new BottomSheetDialog(context, isDark ? R.style.BottomSheetDialogDark : R.style.BottomSheetDialogLight);
    }

    /**
     * There is no null check, so setNegativeButton needs a non-null listener before the button can
     * be clicked.
     */
    private void handleNegativeClick(View.OnClickListener negativeListener, View v) {
        negativeListener.onClick(v);
        dialog.dismiss();
    }

    /**
     * The View listener passed to setPositiveButton runs first, then the confirm listener, then
     * the dialog closes. Both listeners must be non-null.
     */
    private void handlePositiveClick(View.OnClickListener negativeListener, OnConfirmListener positiveListener, View v) {
        negativeListener.onClick(v);
        positiveListener.onConfirm();
        dialog.dismiss();
    }

    public void setDescription(@StringRes int description) {
        descriptionView.setText(description);
    }

    /**
     * @param items         The options to show
     * @param checkedItems  A boolean array indicating which items are checked by default.
     * @param itemCkListener The listener that is triggered when an item's check state changes
     */
    public void setItems(List<String> items, boolean[] checkedItems, OnItemCheckedListener itemCkListener) {
        // A new adapter is built on every call, replacing any earlier list.
        MultiChoiceItemAdapter adapter = new MultiChoiceItemAdapter();

        adapter.setItems(items);
        // The array is kept by reference. It must have at least items.size() entries, because rows
        // read it by position.
        adapter.setCheckedStates(checkedItems);
        // The check box listener does not write back into checkedItems. A row that scrolls away
        // and is rebound shows the array's value, so the item listener should update the array
        // itself.
        adapter.setListener(itemCkListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Declare changes to reflect them onUI
        adapter.notifyDataSetChanged();
    }

    public void setNegativeButton(@StringRes int text, View.OnClickListener listener) {
        negativeButton.setOnClickListener(v -> handleNegativeClick(listener, v));
        negativeButton.setText(text);
    }

    public void setPositiveButton(@StringRes int text, OnConfirmListener confirmListener, View.OnClickListener itemCkListener) {
        positiveButton.setOnClickListener(v -> handlePositiveClick(itemCkListener, confirmListener, v));
        positiveButton.setText(text);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public boolean show() {
        dialog.setContentView(view);
        dialog.show();
        return true;
    }

    private class MultiChoiceItemAdapter extends RecyclerView.Adapter<MultiChoiceItemAdapter.MultiChoiceItemHolder> {
        List<String> items;
        boolean[] checkedStates;
        OnItemCheckedListener listener;

        /**
         * Called by RecyclerView to display the data at the specified position.
         *
         * @param holder   The ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(@NonNull MultiChoiceItemHolder holder, int position) {
            // The listener is taken off while the stored state is shown, so binding a recycled row
            // does not call OnItemCheckedListener.
            holder.checkBox.setText(items.get(position));
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(checkedStates[position]);
            holder.checkBox.setOnCheckedChangeListener(holder::onCheckedChanged);
        }

        /**
         * Called when RecyclerView needs a new ViewHolder of the given type to represent
         * an item.
         *
         * @param parent   The ViewGroup into which the new View will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a check box.
         */
        @NonNull
        @Override
        public MultiChoiceItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are plain check boxes created in code, with no item layout.
            return new MultiChoiceItemHolder(new AppCompatCheckBox(context));
        }

        void setItems(List<String> items) {
            this.items = items;
        }

        public void setListener(OnItemCheckedListener listener) {
            this.listener = listener;
        }

        public void setCheckedStates(boolean[] states) {
            this.checkedStates = states;
        }

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        class MultiChoiceItemHolder extends RecyclerView.ViewHolder {
            final AppCompatCheckBox checkBox;

            MultiChoiceItemHolder(View view) {
                super(view);
                checkBox = (AppCompatCheckBox) view;

                TypefaceApplier.applyCustomFont(context, checkBox);

                // The listener is attached once per holder, and again after each bind.
                checkBox.setOnCheckedChangeListener(this::onCheckedChanged);
            }

            private void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
                listener.onItemChecked(checkbox, getAdapterPosition(), isChecked);
            }
        }
    }

    /**
     * Used to attach a toggled listener to each item of the array
     */
    public interface OnItemCheckedListener {
        void onItemChecked(View v, int position, boolean isChecked);
    }

    /**
     * Confirm listener
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
