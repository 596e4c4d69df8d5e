/*
 * Shows a row with a title, a caption and a switch bound to a boolean in the default
 * SharedPreferences. It runs in one of two modes. If setItem supplied a PreferenceItem, the title,
 * captions, key and callback come from it. Otherwise the deprecated setters supply them.
 * onActivityCreated looks up the views and calls bindItem, which sets the initial state and then
 * attaches the change handler. Tapping anywhere on the row toggles the switch, which saves the
 * value, refreshes the caption and notifies the callback.
 */
package com.beldeza.customrommanager.preference.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.settings.preference.SwitchChangeListener;
import com.beldeza.customrommanager.settings.preference.items.PreferenceItem;

public class SwitchPreferenceFragment extends Fragment {

    /**
     * defaultValue, defaultTitle, prefKey, trueText, falseText and listener are used only when no
     * item is set.
     */
    private boolean defaultValue;
    private String defaultTitle;
    private String prefKey, trueText, falseText;

    private SwitchChangeListener listener;

    private SwitchCompat switchView;
    private TextView titleView, captionView;

    /**
     * A non-null item selects item mode in bindItem, and the deprecated fields are then ignored.
     */
    PreferenceItem item;

    public SwitchPreferenceFragment() {
        // Required empty public constructor
    }

    /**
     * Needs titleView, switchView and captionView already looked up, so onActivityCreated calls this only after
     * its findViewById calls.
     */
    private void bindItem() {
        if (this.item != null) {
            // A resource id of 0 means none, so the plain titleText is used.
            if (this.item.titleResId != 0) {
                this.titleView.setText(this.item.titleResId);
            } else {
                this.titleView.setText(this.item.titleText);
            }

            boolean current = this.item.defaultValue;
            // Without a key, the switch always starts at the item's default and nothing is
            // persisted.
            if (this.item.prefKey != null) {
                current = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean(this.item.prefKey, this.item.defaultValue);
            }

            this.updateCaptionForItem(current);
            // setChecked runs before the listener is attached, so the initial state is not saved
            // back and does not call item.listener.
            this.switchView.setChecked(current);
            String localPrefKey = this.item.prefKey;
            this.switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onItemSwitchChanged(buttonView, isChecked);
            });
        } else {
            // Missing values are only logged and binding goes on.
            if (prefKey == null || trueText == null || falseText == null) {
                Log.e("CustomROMManager", "prefId/trueText/falseText not set");
            }

            titleView.setText(defaultTitle);

            // Without a key, the switch keeps its layout state and gets no change listener, so
            // toggling it changes neither the stored value nor the caption.
            if (prefKey != null) {
                boolean current = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(prefKey, defaultValue);
                switchView.setChecked(current);
            }
            updateCaption(switchView.isChecked());

            if (prefKey != null) {
                switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    onPrefSwitchChanged(buttonView, isChecked);
                });
            }
        }

        // Because the whole row toggles the switch, taps outside the switch also go through the
        // checked-change handler.
        requireView().setOnClickListener(v -> onRowClick(v));
    }

    private void onItemSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.item.prefKey != null) {
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .edit()
                    .putBoolean(this.item.prefKey, isChecked)
                    .apply();
        }

        updateCaptionForItem(isChecked);
        // item.listener is called with no null check, so an item used here must carry one.
        this.item.listener.accept(isChecked);
    }

    /**
     * Legacy handler, attached only when prefKey is non-null. It saves the value, then updates the
     * caption, then calls the optional listener.
     */
    private void onPrefSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit()
                .putBoolean(prefKey, isChecked)
                .apply();

        updateCaption(isChecked);
        if (listener != null) {
            listener.onSwitchChanged(isChecked);
        }
    }

    private void onRowClick(View v) {
        switchView.toggle();
    }

    @Deprecated
    private void updateCaption(boolean value) {
        if (value) {
            captionView.setText(trueText);
        } else {
            captionView.setText(falseText);
        }
    }

    /**
     * For each state, the first source that is set wins: the state-specific resource, the
     * state-specific text, the shared resource, the shared text, and then captionProvider with the
     * state. For example, an item with only captionText shows that text whether on or off. The
     * text fields must be non-null because isEmpty is called on them.
     */
    private void updateCaptionForItem(boolean value) {
        if (this.item == null) {
            return;
        }

        if (value) {
            if (this.item.onCaptionResId != 0) {
                this.captionView.setText(this.item.onCaptionResId);
            } else if (!this.item.onCaptionText.isEmpty()) {
                this.captionView.setText(this.item.onCaptionText);
            } else if (this.item.captionResId != 0) {
                this.captionView.setText(this.item.captionResId);
            } else if (!this.item.captionText.isEmpty()){
                this.captionView.setText(this.item.captionText);
            } else {
                this.captionView.setText(this.item.captionProvider.apply(true));
            }
        } else {
            if (this.item.offCaptionResId != 0) {
                this.captionView.setText(this.item.offCaptionResId);
            } else if (!this.item.offCaptionText.isEmpty()) {
                this.captionView.setText(this.item.offCaptionText);
            } else if (this.item.captionResId != 0) {
                this.captionView.setText(this.item.captionResId);
            } else if (!this.item.captionText.isEmpty()){
                this.captionView.setText(this.item.captionText);
            } else {
                this.captionView.setText(this.item.captionProvider.apply(false));
            }
        }
    }

    @Deprecated
    public void setCaptions(String trueText, String falseText) {
        // Like the other deprecated setters, this takes effect only if called before
        // onActivityCreated runs bindItem.
        this.trueText = trueText;
        this.falseText = falseText;
    }

    @Deprecated
    public void setDefaultValue(boolean value) {
        this.defaultValue = value;
    }

    @Deprecated
    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    @Deprecated
    public void setListener(SwitchChangeListener listener) {
        this.listener = listener;
    }

    @Deprecated
    public void setPrefKey(String key) {
        prefKey = key;
    }

    /**
     * Must be called before onActivityCreated runs for the item mode to be used.
     */
    public void setItem(PreferenceItem item) {
        this.item = item;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up under requireView() and must exist before bindItem reads them.
        switchView = requireView().findViewById(R.id.pref_switch);
        titleView = requireView().findViewById(R.id.pref_title);
        captionView = requireView().findViewById(R.id.pref_caption);
        bindItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preference_switch, container, false);
    }
}
