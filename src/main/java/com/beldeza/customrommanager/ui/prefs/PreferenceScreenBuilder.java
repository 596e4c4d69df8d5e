package com.beldeza.customrommanager.ui.prefs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.beldeza.customrommanager.design.dialogs.SingleChoiceBottomSheet;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.ui.prefs.items.PickerItem;
import com.beldeza.customrommanager.ui.prefs.items.PreferenceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of settings (switches and pickers) under a title, as a fragment in a container.
 */
public class PreferenceScreenBuilder {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final SettingsFragment fragment = new SettingsFragment();

    public PreferenceScreenBuilder(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setTitle(String title) {
        fragment.title = title;
    }

    public void addItem(PreferenceItem item) {
        fragment.items.add(item);
    }

    public void addPicker(PickerItem item) {
        fragment.items.add(item);
    }

    public void show() {
        fragmentManager.beginTransaction().replace(containerId, fragment).commitNow();
    }

    public static class SettingsFragment extends Fragment {
        String title;
        final List<Object> items = new ArrayList<>();

        private View row(LayoutInflater inflater, ViewGroup list, String title, String summary) {
            View row = inflater.inflate(R.layout.preference_item, list, false);
            ((TextView) row.findViewById(R.id.pref_title)).setText(title);
            TextView summaryView = row.findViewById(R.id.pref_summary);
            summaryView.setText(summary);
            summaryView.setVisibility(summary == null ? View.GONE : View.VISIBLE);
            list.addView(row);
            return row;
        }

        private void pick(PickerItem item) {
            List<String> labels = new ArrayList<>();
            for (int label : item.optionLabels)
                labels.add(getString(label));
            SingleChoiceBottomSheet sheet = new SingleChoiceBottomSheet(requireContext());
            sheet.setTitle(item.titleRes);
            sheet.showItems(labels, item.optionIcons, (view, which) -> item.onOptionPicked.accept(which));
            sheet.show();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout list = new LinearLayout(inflater.getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            if (title != null)
                row(inflater, list, title, null).findViewById(R.id.pref_switch).setVisibility(View.GONE);
            for (Object entry : items) {
                if (entry instanceof PreferenceItem) {
                    PreferenceItem item = (PreferenceItem) entry;
                    View row = row(inflater, list, getString(item.titleRes), getString(item.summaryRes));
                    SwitchCompat toggle = row.findViewById(R.id.pref_switch);
                    toggle.setChecked(item.checked);
                    toggle.setOnCheckedChangeListener((button, checked) -> item.onCheckedChange.accept(checked));
                } else {
                    PickerItem item = (PickerItem) entry;
                    String name = item.titleFormatter != null ? item.titleFormatter.apply(0) : getString(item.titleRes);
                    View row = row(inflater, list, name, item.subtitle);
                    row.findViewById(R.id.pref_switch).setVisibility(View.GONE);
                    if (item.selectable)
                        row.setOnClickListener(v -> pick(item));
                }
            }
            return list;
        }
    }
}
