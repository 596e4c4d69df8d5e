/*
 * Shows one about list in a RecyclerView. onCreateView gets an AboutListViewModel scoped to this
 * fragment, observes its items for the lifetime of the view, and then asks it to load the list
 * chosen by the contentType argument. Each list it publishes is wrapped in a new adapter whose
 * rows show a title, an optional subtitle and an icon, and open the item's URL when tapped.
 */
package com.beldeza.customrommanager.design.about.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.LinkOpener;
import com.beldeza.widgets.ktx.adapters.AdapterBuilder;
import com.beldeza.widgets.ktx.holders.ItemViewHolder;

import java.util.Arrays;
import java.util.List;

public class ListFragment extends Fragment {

    private void populateList(RecyclerView recyclerView, List<AboutListViewModel.AboutItem> items) {
        AdapterBuilder<AboutListViewModel.AboutItem, ItemViewHolder> adapter = new AdapterBuilder<AboutListViewModel.AboutItem, ItemViewHolder>() {

            // OnItemClick listener
            private void onItemClick(View view, int position) {
                // The position comes from the holder's click callback and indexes the same list
                // the adapter binds from.
                LinkOpener.openUrl(ListFragment.this.requireContext(), getItems().get(position).getUrl());
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.layout_about_list_item;
            }

            @Override
            public List<AboutListViewModel.AboutItem> getItems() {
                return items;
            }

            @Override
            public void bindViewHolder(ItemViewHolder holder, int position) {
                Icon iconHolder = (Icon) holder.getView(R.id.info_icon);
                TextView titleHolder = (TextView) holder.getView(R.id.info_title);
                TextView subtitleHolder = (TextView) holder.getView(R.id.info_subtitle);

                AboutListViewModel.AboutItem item = getItems().get(position);

                titleHolder.setText(item.getTitle());

                // An empty subtitle hides the view. VISIBLE is set again in the other branch
                // because a recycled row may still be GONE from an earlier item.
                if (item.getSubtitle().isEmpty()) {
                    subtitleHolder.setVisibility(View.GONE);
                } else {
                    subtitleHolder.setText(item.getSubtitle());
                    subtitleHolder.setVisibility(View.VISIBLE);
                }

                // A color of 0 counts as unset and the Icon keeps its current color; an iconRes of
                // 0 makes it show a letter from the title instead.
                if (item.getColor() != 0) {
                    iconHolder.setColor(item.getColor());
                }

                if (item.getIconRes() != 0) {
                    iconHolder.setIcon(item.getIconRes());
                } else {
                    iconHolder.setLetter(item.getTitle());
                }
            }

            @Override
            public ItemViewHolder createViewHolder(View itemView, int viewType) {
                // These are the same three ids that bindViewHolder fetches, and each click goes to
                // onItemClick with the row position.
                return new ItemViewHolder(
                        itemView,
                        Arrays.asList(R.id.info_icon, R.id.info_title, R.id.info_subtitle),
                        this::onItemClick
                );
            }
        };

        recyclerView.setAdapter(adapter.build(true));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AboutListViewModel viewModel = new ViewModelProvider(this).get(AboutListViewModel.class);
        View graphics = inflater.inflate(R.layout.about_libraries, container, false);

        RecyclerView recyclerView = graphics.findViewById(R.id.recyclerView);

        // Each list the ViewModel publishes replaces the adapter with a new one built around that
        // list; observation stops with the view lifecycle, not the fragment's.
        viewModel.getItems().observe(getViewLifecycleOwner(), items -> populateList(recyclerView, items));
        // A missing contentType key defaults to 0, which loads the library list.
        viewModel.loadItems(requireContext(), getArguments().getInt("contentType", 0));

        return graphics;
    }
}
