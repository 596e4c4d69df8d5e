/*
 * Shows a string preference stored in the default SharedPreferences under prefKey. Its value and
 * title fields and updateViews come from BasePreferenceFragment. onActivityCreated loads the
 * stored string over any preset value, makes the whole view open an edit sheet, and refreshes the
 * views. Confirming the sheet stores the new text, refreshes the views, writes the preference and
 * notifies the optional listener. The setters need to run before onActivityCreated.
 */
package com.beldeza.customrommanager.preference.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.beldeza.customrommanager.design.dialogs.EditTextBottomSheet;
import com.beldeza.customrommanager.settings.preference.TextChangeListener;

public class TextPreferenceFragment extends BasePreferenceFragment {
    private String prefKey;
    private TextChangeListener listener;

    private void loadValue() {
        try {
            // The current value is the default for getString, so with nothing stored the value
            // from setValue stays.
            this.value = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(prefKey, value);
        } catch (ClassCastException e) {
            // Stored value is not a string; keep the current one
        }
    }

    private void saveValue(String value) {
        // The field and the views change first. The preference is then written asynchronously by
        // apply, and the listener runs last with the new text.
        this.value = value;
        updateViews();

        PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                .putString(prefKey, value)
                .apply();

        if (listener != null) {
            listener.onTextChanged(value);
        }
    }

    private void showEditDialog(View v) {
        EditTextBottomSheet sheet = new EditTextBottomSheet(getContext());
        sheet.setTitle(title);
        sheet.setText(value);
        // OK passes the entered text to saveValue. Cancel has no handler, so the stored value
        // stays as it was.
        sheet.setPositiveButton(android.R.string.ok, this::saveValue);
        sheet.setNegativeButton(android.R.string.cancel, null);

        sheet.show();
    }

    /**
     * Acts as the default. onActivityCreated replaces it with the stored string when one exists.
     */
    public void setValue(String v) {
        value = v;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public void setPrefKey(String prefKey) {
        this.prefKey = prefKey;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading comes before updateViews so the first display shows the stored string, not just
        // the preset default.
        loadValue();

        getView().setOnClickListener(v -> showEditDialog(v));

        updateViews();
    }
}
