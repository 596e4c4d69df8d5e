/*
 * Turns calls into entries of a settings list inside one container view: switches and text entries
 * become fragments in their own slots, while categories, seek bars, lists, actions and pickers
 * become inflated preference_item rows. Calls made through add run at once and are recorded in
 * added, so refresh can clear the container and run them again in order. setTitle, addItem and
 * addPicker only queue work in pending until show runs it. The container, context and preferences
 * are all reached through a headless anchor fragment, so every call needs that anchor attached to
 * the activity.
 */
package com.beldeza.customrommanager.ui.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beldeza.customrommanager.design.dialogs.SingleChoiceBottomSheet;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.preference.ui.SwitchPreferenceFragment;
import com.beldeza.customrommanager.preference.ui.TextPreferenceFragment;
import com.beldeza.customrommanager.settings.preference.items.PreferenceItem;
import com.beldeza.customrommanager.ui.prefs.items.PickerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Builds a settings list in a container of the screen: categories, switches and text entries
 * (as fragments), and lists, seek bars, pickers and actions (as rows). Each add shows its entry at
 * once, in the order added; pickers and items may also be collected and shown with show().
 */
public class PreferenceScreenBuilder {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Runnable> added = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private final Fragment anchor = new Fragment();

    /**
     * Replaces what an earlier builder showed in the container. A headless fragment ties the
     * builder to the screen that holds the container.
     */
    public PreferenceScreenBuilder(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Matched by tag, so entries from any earlier builder on this manager go, whatever
        // container they sat in.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (ENTRY.equals(fragment.getTag()) || ANCHOR.equals(fragment.getTag()))
                transaction.remove(fragment);
        }
        // commitNow attaches the anchor before the constructor returns, so the first add can
        // already call requireActivity.
        transaction.add(anchor, ANCHOR).commitNow();
    }

    private static final String ANCHOR = "preference_screen";
    private static final String ENTRY = "preference_entry";

    private ViewGroup container() {
        // requireActivity throws IllegalStateException while the anchor is detached, for example
        // after a later builder on the same manager has removed it.
        return anchor.requireActivity().findViewById(containerId);
    }

    private Context context() {
        return container().getContext();
    }

    private void add(Runnable entry) {
        added.add(entry);
        entry.run();
    }

    /**
     * The fragment's view comes once the screen starts; its slot in the container keeps its place.
     */
    private void addFragment(Fragment fragment) {
        FrameLayout slot = new FrameLayout(context());
        // generateViewId gives each slot a distinct id, so the transaction below puts this
        // fragment in this slot and no two fragments share one.
        slot.setId(View.generateViewId());
        container().addView(slot);
        // Tagged ENTRY so that refresh and the next builder's constructor can find and remove it.
        fragmentManager.beginTransaction().add(slot.getId(), fragment, ENTRY).commitNow();
    }

    private View addRow(String title, String summary, boolean focus) {
        ViewGroup container = container();
        View row = LayoutInflater.from(container.getContext()).inflate(R.layout.preference_item, container, false);
        ((TextView) row.findViewById(R.id.pref_title)).setText(title);
        TextView summaryView = row.findViewById(R.id.pref_summary);
        summaryView.setText(summary);
        // A null summary hides the line; an empty one keeps it visible, which addSeekBar relies on
        // so its listener has somewhere to write.
        summaryView.setVisibility(summary == null ? View.GONE : View.VISIBLE);
        // Rows never show the layout's own switch; switches come from SwitchPreferenceFragment
        // instead.
        row.findViewById(R.id.pref_switch).setVisibility(View.GONE);
        container.addView(row);
        if (focus) {
            // requestFocus has no effect on a view that can't take focus in touch mode, so the row
            // is made focusable first.
            row.setFocusableInTouchMode(true);
            row.requestFocus();
        }
        return row;
    }

    private void showSwitch(PreferenceItem item) {
        SwitchPreferenceFragment fragment = new SwitchPreferenceFragment();
        fragment.setItem(item);
        addFragment(fragment);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    public void addCategory(String title) {
        // A category is a row with no summary whose title takes the accent colour; it gets no
        // click listener.
        add(() -> ((TextView) addRow(title, null, false).findViewById(R.id.pref_title)).setTextColor(
                context().getResources().getColor(R.color.colorAccent)));
    }

    /**
     * A switch kept under the key, with a caption for each state.
     */
    public void addSwitch(String title, String key, boolean defaultValue, String onCaption, String offCaption,
                          Consumer<Boolean> listener, String focusKey, Bundle focusBundle) {
        // The item is built anew on each run, so a refresh gets a fresh fragment with the same
        // settings.
        add(() -> showSwitch(PreferenceItem.create(item -> {
            item.titleText = title;
            item.prefKey = key;
            item.defaultValue = defaultValue;
            item.onCaptionText = onCaption;
            item.offCaptionText = offCaption;
            if (listener != null)
                item.listener = listener;
        })));
    }

    /**
     * A number from min to max kept under the key; the listener writes its text for each value.
     */
    public void addSeekBar(String title, String key, int min, int max, int defaultValue, SeekBarListener listener,
                           String focusKey, Bundle focusBundle) {
        add(() -> {
            View row = addRow(title, "", focusBundle != null);
            TextView summary = row.findViewById(R.id.pref_summary);
            SeekBar bar = row.findViewById(R.id.pref_seek_bar);
            bar.setVisibility(View.VISIBLE);
            // The bar always starts at 0, so values are shifted by min: with min 10, max 50 and a
            // stored 25, the bar's max is 40 and its progress 15; dragging to 30 stores and
            // reports 40.
            bar.setMax(max - min);
            int value = prefs().getInt(key, defaultValue);
            bar.setProgress(value - min);
            // The listener fills the summary once for the stored value, before any change happens.
            listener.onValue(summary, value);
            // Set after setProgress, so showing the row doesn't write the value back to
            // preferences; after this every change, including each step of a drag, is stored.
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    prefs().edit().putInt(key, progress + min).apply();
                    listener.onValue(summary, progress + min);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        });
    }

    /**
     * One of the entries, kept under the key as its index. The listener is told the index with
     * changed true when the row is shown and with changed false when the user picks an entry.
     */
    public void addList(String title, String summary, String key, List<String> entries, int defaultIndex,
                        List<Integer> icons, ListListener listener, String focusKey, Bundle focusBundle) {
        add(() -> {
            View row = addRow(title, summary, focusBundle != null);
            TextView summaryView = row.findViewById(R.id.pref_summary);
            // A key never written reads as defaultIndex, so the row shows the default until the
            // user picks.
            listener.onSelected(summaryView, prefs().getInt(key, defaultIndex), true);
            row.setOnClickListener(v -> {
                // The sheet is made on each tap and reads the stored index then, so it marks the
                // current choice.
                SingleChoiceBottomSheet sheet = new SingleChoiceBottomSheet(context());
                sheet.setTitle(title);
                sheet.showItems(entries, icons, prefs().getInt(key, defaultIndex), (view, which) -> {
                    // commit writes synchronously, so the new index is stored before the listener
                    // runs and before any later read.
                    prefs().edit().putInt(key, which).commit();
                    listener.onSelected(summaryView, which, false);
                });
                sheet.show();
            });
        });
    }

    public void addTextInput(String title, String value, String key, Consumer<String> listener, String focusKey, Bundle focusBundle) {
        add(() -> {
            TextPreferenceFragment fragment = new TextPreferenceFragment();
            fragment.setTitle(title);
            fragment.setValue(value);
            fragment.setPrefKey(key);
            if (listener != null)
                fragment.setListener(listener::accept);
            addFragment(fragment);
        });
    }

    public void addAction(String title, String description, Supplier<?> action) {
        // The supplier's result is ignored; the row only needs something to run on a tap.
        add(() -> addRow(title, description, false).setOnClickListener(v -> action.get()));
    }

    /**
     * Shows the entries again, so that they read the stored values anew.
     */
    public void refresh() {
        // Only ENTRY fragments are removed; the anchor stays, so container() keeps working for the
        // replay below.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (ENTRY.equals(fragment.getTag()))
                fragmentManager.beginTransaction().remove(fragment).commitNow();
        }
        // Clears rows and fragment slots alike before the replay adds them again in their original
        // order.
        container().removeAllViews();
        for (Runnable entry : added)
            entry.run();
    }

    // The zip organiser's form: a title, switches and pickers, shown together by show().

    public void setTitle(String title) {
        pending.add(() -> addRow(title, null, false));
    }

    public void addItem(PreferenceItem item) {
        pending.add(() -> showSwitch(item));
    }

    public void addPicker(PickerItem item) {
        pending.add(() -> {
            // When titleFormatter is set it is called with 0 and its text wins over titleRes.
            String name = item.titleFormatter != null ? item.titleFormatter.apply(0) : context().getString(item.titleRes);
            View row = addRow(name, item.subtitle, false);
            // A picker that isn't selectable is a plain row with no tap action.
            if (item.selectable)
                row.setOnClickListener(v -> {
                    // Option labels are resource ids, turned into text on each tap.
                    List<String> labels = new ArrayList<>();
                    for (int label : item.optionLabels)
                        labels.add(context().getString(label));
                    SingleChoiceBottomSheet sheet = new SingleChoiceBottomSheet(context());
                    sheet.setTitle(item.titleRes);
                    // The picked index goes straight to onOptionPicked; unlike addList, nothing is
                    // stored in preferences.
                    sheet.showItems(labels, item.optionIcons, (view, which) -> item.onOptionPicked.accept(which));
                    sheet.show();
                });
        });
    }

    public void show() {
        for (Runnable entry : pending)
            entry.run();
        // Cleared after running, so a second show doesn't add the same entries twice; entries
        // queued later wait for the next show.
        pending.clear();
    }

    public interface SeekBarListener {
        /**
         * holder is the row's summary view, for the listener to set the text shown for value.
         */
        void onValue(TextView holder, int value);
    }

    public interface ListListener {
        /**
         * holder is the row's summary view; index is the stored or just picked position in the
         * list's entries.
         */
        void onSelected(TextView holder, int index, boolean changed);
    }
}
