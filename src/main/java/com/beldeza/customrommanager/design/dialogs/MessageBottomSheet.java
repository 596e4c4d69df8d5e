/*
 * Builds a themed bottom sheet message with a title, message, optional highlighted value and up to
 * three buttons, inflated once in the constructor. Setters fill the views and attach click
 * handlers, and show then widens a lone positive button, attaches the layout and displays the
 * sheet. When the don't-show-again option is on, each button click stores the check box state
 * under the given preference key. Later calls to show return false without showing once that key
 * holds true. Each button handler runs the caller's listener first, then saves the preference,
 * then dismisses, except a neutral button set with dismiss false.
 */
package com.beldeza.customrommanager.design.dialogs;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.beldeza.customrommanager.design.ButtonTints;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.free.R;
import com.google.android.material.button.MaterialButton;

public class MessageBottomSheet {
    private final Context context;
    /**
     * Style resource for the dialog; the one-argument constructor picks the dark or light bottom
     * sheet style from the current theme.
     */
    private final int theme;

    private View dialogView;
    private MaterialButton negativeButton, positiveButton, neutralButton;
    private TextView titleView, contentView, valueView;
    /**
     * Set together with prefKey by setDontShowAgain; prefKey is only read while this flag is true.
     */
    private boolean dontShowAgain = false;
    private AppCompatCheckBox dontShowCheckBox;
    private String prefKey;
    private BottomSheetDialog dialog;

    public MessageBottomSheet(Context context) {
        this.context = context;
        this.theme = ThemeManager.getInstance().isDarkTheme(context) ? R.style.BottomSheetDialogDark : R.style.BottomSheetDialogLight;
        initViews();
    }

    public MessageBottomSheet(Context context, int theme) {
        this.context = context;
        this.theme = theme;
        initViews();
    }

    // When the positive button is the only visible one, it spans the full width
    private void adjustPositiveButton() {
        // Runs from show, after all setters, so it sees the final visibility of the other two
        // buttons; if either is visible the inflated layout is left unchanged.
        if (negativeButton.getVisibility() == View.VISIBLE || neutralButton.getVisibility() == View.VISIBLE)
            return;
        positiveButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        positiveButton.setBackgroundColor(ThemeManager.getInstance().getAccentColorFromResources(context));
    }

    private void initViews() {
        dialogView = View.inflate(context, R.layout.bottom_sheet_msg, null);

        titleView = dialogView.findViewById(R.id.title);
        contentView = dialogView.findViewById(R.id.content);
        valueView = dialogView.findViewById(R.id.value);
        negativeButton = dialogView.findViewById(R.id.negativeButton);
        positiveButton = dialogView.findViewById(R.id.positiveButton);
        neutralButton = dialogView.findViewById(R.id.neutralButton);
        dontShowCheckBox = dialogView.findViewById(R.id.dont_show);

        dialog = new BottomSheetDialog(context, theme);

        ThemeManager tm = ThemeManager.getInstance();
        ButtonTints.setButtonStyle(context, tm.getPrimaryColor(context), positiveButton);
        ButtonTints.setButtonText(context, tm.getAccentColorFromResources(context), neutralButton);
        ButtonTints.setButtonBackground(context, tm.getAccentColorFromResources(context), negativeButton);
    }

    private void handleNegativeClick(@Nullable View.OnClickListener callback, View v) {
        if (callback != null)
            callback.onClick(v);

        // The stored value is the check box state at click time, so clicking any button with the
        // box unchecked writes false and the sheet shows again next time.
        if (dontShowAgain)
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putBoolean(prefKey, dontShowCheckBox.isChecked()).apply();

        dialog.dismiss();
    }

    private void handleNeutralClick(@Nullable View.OnClickListener callback, boolean dismiss, View v) {
        if (callback != null)
            callback.onClick(v);

        if (dontShowAgain)
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putBoolean(prefKey, dontShowCheckBox.isChecked()).apply();

        // With dismiss false the sheet stays open, though the listener has run and the preference
        // has still been written.
        if (dismiss)
            dialog.dismiss();
    }

    private void handlePositiveClick(@Nullable View.OnClickListener callback, View v) {
        if (callback != null)
            callback.onClick(v);

        if (dontShowAgain)
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putBoolean(prefKey, dontShowCheckBox.isChecked()).apply();

        dialog.dismiss();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public MessageBottomSheet setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Passing false hides the check box and turns off both the check in show and the preference
     * writes; prefKey is kept but not read.
     */
    public MessageBottomSheet setDontShowAgain(boolean dontShow, String prefKey) {
        dontShowAgain = dontShow;
        this.prefKey = prefKey;
        dontShowCheckBox.setVisibility(dontShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public MessageBottomSheet setMessage(int content){
        contentView.setText(content);
        return this;
    }

    public MessageBottomSheet setMessage(String content){
        contentView.setText(content);
        return this;
    }

    public MessageBottomSheet setNegativeButton(int text, @Nullable View.OnClickListener callback) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        negativeButton.setOnClickListener(v -> handleNegativeClick(callback, v));
        return this;
    }

    public MessageBottomSheet setNeutralButton(int text, @Nullable View.OnClickListener callback) {
        return setNeutralButton(text, true, callback);
    }

    public MessageBottomSheet setNeutralButton(int text, boolean dismiss, @Nullable View.OnClickListener callback) {
        // The resource is resolved to a string so both overloads end in the String version; the
        // two-argument form always dismisses.
        return setNeutralButton(context.getString(text), dismiss, callback);
    }

    public MessageBottomSheet setNeutralButton(String text, boolean dismiss, @Nullable View.OnClickListener callback) {
        neutralButton.setVisibility(View.VISIBLE);
        neutralButton.setText(text);
        neutralButton.setOnClickListener(v -> handleNeutralClick(callback, dismiss, v));
        return this;
    }

    public MessageBottomSheet setPositiveButton(int text, @Nullable View.OnClickListener callback) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        positiveButton.setOnClickListener(v -> handlePositiveClick(callback, v));
        return this;
    }

    public MessageBottomSheet setTitle(int title){
        titleView.setText(title);
        return this;
    }

    public MessageBottomSheet setTitle(String title){
        titleView.setText(title);
        return this;
    }

    public MessageBottomSheet setValue(int res) {
        valueView.setVisibility(View.VISIBLE);
        valueView.setText(res);
        return this;
    }

    public MessageBottomSheet setValueColor(int color) {
        valueView.setTextColor(color);
        return this;
    }

    public MessageBottomSheet setValueStyle(int styleRes) {
        // The int is applied as a Typeface style on the current typeface, so it takes values such
        // as Typeface.BOLD.
        valueView.setTypeface(valueView.getTypeface(), styleRes);
        return this;
    }

    public boolean show() {
        // getBoolean defaults to false, so a key that was never written still lets the sheet show.
        if (dontShowAgain && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefKey, false))
            return false;

        // The context must be an Activity, as any other Context type fails this cast. Showing into
        // a finishing or destroyed activity is skipped and reported as false.
        Activity activity = (Activity) context;

        if (activity.isDestroyed() || activity.isFinishing())
            return false;

        // Widening happens before the layout is attached and shown, so the first layout pass
        // already uses the new width.
        adjustPositiveButton();
        dialog.setContentView(dialogView);
        dialog.show();
        return true;
    }
}
