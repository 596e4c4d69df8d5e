/*
 * Base fragment for a settings row. onCreateView inflates a title, a summary and a switch, then
 * hides the switch. Subclasses set title and value and call updateViews to show them.
 */
package com.beldeza.customrommanager.preference.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldeza.customrommanager.free.R;

/**
 * A settings row that shows a title and a value.
 */
public class BasePreferenceFragment extends Fragment {
    /**
     * Subclasses fill these in; they reach the screen only through updateViews.
     */
    protected String title;
    protected String value;

    /**
     * Must run only while the view exists, since requireView throws before onCreateView or after
     * the view is destroyed.
     */
    protected void updateViews() {
        ((TextView) requireView().findViewById(R.id.pref_title)).setText(title);
        ((TextView) requireView().findViewById(R.id.pref_summary)).setText(value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preference_item, container, false);
        // The switch is hidden because this row shows only text.
        view.findViewById(R.id.pref_switch).setVisibility(View.GONE);
        return view;
    }
}
