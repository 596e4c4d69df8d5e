/*
 * Shows a one-time tour in a themed bottom sheet, paging through FeatureTourItems within one
 * inflated view. show checks and sets a seen flag in the default shared preferences, picks the
 * dark or light sheet style from ThemeManager, then fills the view with page 0. showPage rebinds
 * that same view for each following page from the button's click listener.
 */
package com.beldeza.customrommanager.ui.tour;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.design.dialogs.BottomSheetDialog;
import com.beldeza.customrommanager.free.R;

import java.util.List;

/**
 * Shows a feature's tour once: its pages one after the other in a sheet. It is marked seen under
 * "onboarding_" and its key, which resetting the onboarding clears.
 */
public class FeatureTourBuilder {
    private final Activity activity;

    public FeatureTourBuilder(Activity activity) {
        this.activity = activity;
    }

    private void showPage(List<FeatureTourItem> items, int index, View view, BottomSheetDialog dialog) {
        // index must be within items; show starts at 0 only after checking that the list isn't
        // empty.
        FeatureTourItem item = items.get(index);
        ((TextView) view.findViewById(R.id.tour_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.tour_description)).setText(item.description);
        ((ImageView) view.findViewById(R.id.tour_picture)).setImageBitmap(
                BitmapFactory.decodeStream(activity.getResources().openRawResource(item.picture)));
        Button next = view.findViewById(R.id.tour_next);
        // With three pages, indexes 0 and 1 show the next label and index 2 shows done, whose tap
        // dismisses the sheet.
        boolean last = index == items.size() - 1;
        next.setText(last ? R.string.done : R.string.intro_next);
        // Each page sets a new listener holding its own index, replacing the previous page's.
        next.setOnClickListener(v -> {
            if (last)
                dialog.dismiss();
            else
                showPage(items, index + 1, view, dialog);
        });
    }

    public void show(List<FeatureTourItem> items, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (items.isEmpty() || prefs.getBoolean("onboarding_" + key, false))
            return;
        // Marked seen before the sheet opens, so a tour dismissed partway won't show again.
        prefs.edit().putBoolean("onboarding_" + key, true).apply();

        BottomSheetDialog dialog = new BottomSheetDialog(activity, ThemeManager.getInstance().isDarkTheme(activity)
                ? R.style.BottomSheetDialogDark : R.style.BottomSheetDialogLight);
        View view = View.inflate(activity, R.layout.bottom_sheet_tour, null);
        showPage(items, 0, view, dialog);
        dialog.setContentView(view);
        dialog.show();
    }
}
