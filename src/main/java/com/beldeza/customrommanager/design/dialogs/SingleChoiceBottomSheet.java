package com.beldeza.customrommanager.design.dialogs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.FeatureFlags;

import java.util.List;

/**
 * A bottom sheet that shows a list of options of which one can be picked.
 */

public class SingleChoiceBottomSheet {
    private final Context context;
    private final BottomSheetDialog dialog;
    private final RecyclerView recyclerView;
    private final TextView titleView, descriptionView;
    private final View view;
    private boolean useGrid, useLayoutV3;
    /**
     * Used only when grid mode is on. The default is four columns.
     */
    private int gridSpanCount = 4;
    private boolean tintIcons = false;
    private OnDismissListener dismissListener;

    public SingleChoiceBottomSheet(Context context) {
        // With no explicit theme, the dark or light sheet style follows the current app theme.
        this(context, ThemeManager.getInstance().isDarkTheme(context) ? R.style.BottomSheetDialogDark : R.style.BottomSheetDialogLight);
    }

    public SingleChoiceBottomSheet(Context context, int theme) {
        this.context = context;

        view = View.inflate(context, R.layout.bottom_sheet_single_choice, null);

        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.description);
        recyclerView = view.findViewById(R.id.recycler_view);

        dialog = new BottomSheetDialog(context, theme);
    }

    public void setCancelable(boolean cancellable) {
        dialog.setCancelable(cancellable);
    }

    public void setDescription(@StringRes int description) {
        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setText(description);
    }

    public void setDescription(String s) {
        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setText(s);
    }

    public void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Call setUseGrid and setTintIcons before this. The grid flag, span count and tint flag are
     * read when the adapter and layout manager are built.
     */
    public void showItems(List<String> items, int iconMode, List<Integer> icons, int selected, @NonNull OnItemSelectedListener itemSelectedListener) {
        SingleChoiceItemAdapter adapter = new SingleChoiceItemAdapter();

        adapter.setItems(items);
        adapter.setIcons(icons);
        // This must come before the layout choice below. ICON_MODE_NONE sets useLayoutV3, which
        // picks the v3 grid item layout. The flag then stays set for later calls on this sheet.
        adapter.setIconMode(iconMode);
        adapter.setSelectedIndex(selected);
        // Outside grid mode the adapter keeps the default single-row item layout.
        if (useGrid) {
            adapter.setItemLayout(useLayoutV3 ? R.layout.bottom_sheet_single_choice_item_v3 : R.layout.bottom_sheet_single_choice_item_v2);
        }
        adapter.setListener(itemSelectedListener);

        recyclerView.setLayoutManager(useGrid ? new GridLayoutManager(context, gridSpanCount) : new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalScrollBarEnabled(true);

        // Declare changes to reflect them onUI
        adapter.notifyDataSetChanged();
    }

    public void showItems(List<String> items, List<Integer> icons, int selected, @NonNull OnItemSelectedListener itemSelectedListener) {
        showItems(items, SingleChoiceItemAdapter.ICON_MODE_DRAWABLE, icons, selected, itemSelectedListener);
    }

    public void showItems(List<String> items, List<Integer> icons, @NonNull OnItemSelectedListener itemSelectedListener) {
        // Index -1 matches no position, so no row is highlighted.
        showItems(items, SingleChoiceItemAdapter.ICON_MODE_DRAWABLE, icons, -1, itemSelectedListener);
    }

    public void setTitle(int title) {
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public boolean show() {
        dialog.setContentView(view);
        dialog.show();
        return true;
    }

    public void setTintIcons(boolean tint) {
        // Tinting takes effect only when the beta feature flag is also on.
        this.tintIcons = tint && FeatureFlags.isBeta();
    }

    public void setUseGrid(boolean useGrid) {
        this.useGrid = useGrid;
    }

    public void setUseGrid(boolean useGrid, int spanCount) {
        this.useGrid = useGrid;
        this.gridSpanCount = spanCount;
    }

    private class SingleChoiceItemAdapter extends RecyclerView.Adapter<SingleChoiceItemAdapter.SingleChoiceItemHolder> {
        static final int ICON_MODE_NONE = 2;
        static final int ICON_MODE_DRAWABLE = 0;
        List<String> items;
        List<Integer> icons;
        int iconMode, selectedIndex;
        int itemLayout = R.layout.bottom_sheet_single_choice_item;

        OnItemSelectedListener listener;

        /**
         * Called by RecyclerView to display the data at the specified position.
         *
         * @param holder   The ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(@NonNull SingleChoiceItemHolder holder, int position) {
            holder.label.setText(items.get(position));

            // The selected row is drawn with bold, accent-coloured text; the others with plain text.
            if (position == selectedIndex){
                holder.label.setTypeface(holder.label.getTypeface(), Typeface.BOLD);
                holder.label.setTextColor(ThemeManager.getInstance().getAccentColorFromResources(context));
            } else {
                holder.label.setTypeface(Typeface.create(holder.label.getTypeface(), Typeface.NORMAL));
                holder.label.setTextColor(holder.plainColors);
            }

            // With no icon list, or when iconMode is 3, the icon shows the item's label instead.
            // The letter size is 24 in grid mode and 18 otherwise.
            if (icons == null || iconMode == 3) {
                holder.icon.setLetter(items.get(position));
                holder.icon.applyLetterSize(useGrid ? 24.0F : 18.0F, TypedValue.COMPLEX_UNIT_SP);
                return;
            }

            // In drawable mode each icons entry is a drawable id. In any other mode it is a colour
            // resource id resolved below. The list needs an entry for every item.
            if (iconMode == ICON_MODE_DRAWABLE) {
                holder.icon.setIcon(icons.get(position));

                if (tintIcons) {
                    holder.icon.setColor(
                            ThemeManager.getInstance().getAccentColorFromResources(context));
                }
            } else {
                holder.icon.setColor(context.getResources().getColor(icons.get(position)));
            }
        }

        /**
         * Called when RecyclerView needs a new ViewHolder of the given type to represent
         * an item.
         *
         * @param parent   The ViewGroup into which the new View will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View inflated from the item layout.
         */
        @NonNull
        @Override
        public SingleChoiceItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the parent's layout params are not applied to the
            // item's root view.
            return new SingleChoiceItemHolder(View.inflate(context, itemLayout, null));
        }

        void setItems(List<String> items) {
            this.items = items;
        }

        /**
         * -1, or any index outside the list, highlights nothing.
         */
        void setSelectedIndex(int index){
            this.selectedIndex = index;
        }

        void setIconMode(int iconMode) {
            this.iconMode = iconMode;
            if (iconMode == ICON_MODE_NONE) {
                useLayoutV3 = true;
            }
        }

        void setIcons(List<Integer> icons) {
            this.icons = icons;
        }

        void setItemLayout(int layout) {
            this.itemLayout = layout;
        }

        void setListener(OnItemSelectedListener listener) {
            this.listener = listener;
        }

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override
        public int getItemCount() {
            // Reports zero rows until showItems has set a list.
            return items == null ? 0 : items.size();
        }

        class SingleChoiceItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final Icon icon;
            final TextView label;
            final ColorStateList plainColors;

            SingleChoiceItemHolder(View view) {
                super(view);

                this.label = view.findViewById(R.id.option);
                this.plainColors = label.getTextColors();
                this.icon = view.findViewById(R.id.optionIcon);

                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The item listener runs first, then the dismiss listener, then the dialog closes.
                // The dismiss listener is called only from here, on an item click.
                listener.onItemSelected(v, getAdapterPosition());

                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }

                dialog.dismiss();
            }
        }
    }

    /**
     * Called when an item of the list is selected
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View v, int position);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
