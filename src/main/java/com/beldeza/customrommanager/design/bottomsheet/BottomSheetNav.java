package com.beldeza.customrommanager.design.bottomsheet;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.design.bottomsheet.adapter.GroupAdapter;
import com.beldeza.customrommanager.design.bottomsheet.model.NavGroup;
import com.beldeza.customrommanager.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder-style holder for the sheet's groups, header flag and listeners. Each createView call
 * reads these fields once, so later setter calls only affect views created afterwards.
 */
public class BottomSheetNav {
    private List<NavGroup> groups;
    private boolean showHeader;
    private NavItemClickListener itemClickListener;
    private ViewCreatedListener viewCreatedListener;

    /**
     * Private so that instances come only from create().
     */
    private BottomSheetNav() {

    }

    public static BottomSheetNav create() {
        return new BottomSheetNav();
    }

    /**
     * Add groups to the bottom sheet group view
     * @param navGroups to be shown.
     */
    public void setGroups(NavGroup... navGroups) {
        // Replaces any earlier groups rather than appending. Must be called before createView,
        // which hands this list to the adapter.
        groups = new ArrayList<>();

        Collections.addAll(groups, navGroups);
    }

    public View createView(Context context) {
        // A column count of 0 lays the items of each group out as one vertical list.
        return createViewWithColumns(context, 0);
    }

    /**
     * Create the bottom sheet nav view
     * @return view.
     */
    public View createViewWithColumns(Context context, int columnCount) {
        View view = View.inflate(context, R.layout.bottom_sheet_nav_view, null);
        RecyclerView groupItems = view.findViewById(R.id.nav_items);
        GroupAdapter adapter = new GroupAdapter();
        adapter.setGroups(groups);
        adapter.setContext(context);
        adapter.setColumnCount(columnCount);
        adapter.setItemClickListener(itemClickListener);
        groupItems.setAdapter(adapter);
        groupItems.setLayoutManager(new LinearLayoutManager(context));
        adapter.notifyDataSetChanged();

        // The header is only ever made visible here, never hidden.
        if (showHeader)
            view.findViewById(R.id.header_view).setVisibility(View.VISIBLE);

        // Runs last so the listener receives the fully configured view, header included.
        if (viewCreatedListener != null)
            viewCreatedListener.onViewCreated(view);

        return view;
    }

    /**
     * Set if header view is to be shown or not. Default false.
     * @param showHeader state of header view. If false, header will not be shown.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Set click listener for items
     * @param itemClickListener click listener
     */
    public void setItemClickListener(NavItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ViewCreatedListener {
        void onViewCreated(View view);
    }

    public void setViewCreatedListener(ViewCreatedListener viewCreatedListener) {
        this.viewCreatedListener = viewCreatedListener;
    }
}
