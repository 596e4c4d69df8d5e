/*
 * Wraps an inflated layout with a title, message, text field and up to two buttons in a themed
 * BottomSheetDialog, all built once in the constructor. Callers chain the setters to fill the
 * views and attach handlers, then call show, which attaches the layout and displays the sheet.
 * Button clicks go through private handlers that read the field, pass its text to the
 * InputCallback and close the dialog.
 */
package com.beldeza.customrommanager.design.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.free.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A bottom sheet that contains a edit text, where the user can input a text.
 */

public class EditTextBottomSheet {
    private final Context context;
    private BottomSheetDialog dialog;

    private EditText editText;

    private TextInputLayout inputLayout;

    private View view;

    private TextView titleView, contentView, negativeButton;

    private MaterialButton positiveButton;

    public EditTextBottomSheet(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews(){
        view = View.inflate(context, R.layout.bottom_sheet_edit_text, null);

        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);
        negativeButton = view.findViewById(R.id.negativeButton);
        positiveButton = view.findViewById(R.id.positiveButton);
        inputLayout = view.findViewById(R.id.text_input_layout);
        editText = view.findViewById(R.id.edit_text);

        // One dark-theme check picks both the dialog style and the field's text colour, so typed
        // text stays readable on either sheet background.
        boolean isDark = ThemeManager.getInstance().isDarkTheme(context);

        dialog = new BottomSheetDialog(context, isDark ? R.style.BottomSheetDialogDark : R.style.BottomSheetDialogLight);

        if (isDark) {
            editText.setTextColor(Color.WHITE);
        } else {
            editText.setTextColor(Color.BLACK);
        }
    }

    /**
     * The field's text goes to the callback as it is, even when empty, since this path has no
     * emptiness check.
     */
    private void handleNegativeClick(@Nullable InputCallback callback, View v) {
        if (callback != null)
            callback.onTextEntered(editText.getText().toString());

        dialog.dismiss();
    }

    private void handlePositiveClick(@Nullable InputCallback callback, View v) {
        String value = editText.getText().toString();

        // An empty value keeps the sheet open and shows an error on the input layout instead of
        // calling back.
        if (value.isEmpty()) {
            inputLayout.setError("Value cannot be empty");
            return;
        }

        if (callback != null)
            callback.onTextEntered(value);

        dialog.dismiss();
    }

    public EditTextBottomSheet setCancelable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /**
     * A null text leaves the field's current content unchanged rather than clearing it.
     */
    public EditTextBottomSheet setText(String text){
        if (text != null)
            editText.setText(text);

        return this;
    }

    public EditTextBottomSheet setHint(String hint) {
        inputLayout.setHint(hint);
        return this;
    }

    public EditTextBottomSheet setContent(@StringRes int content) {
        contentView.setText(content);
        return this;
    }

    /**
     * Both button setters make their button visible, so a button that is never set keeps the
     * visibility given by the layout.
     */
    public EditTextBottomSheet setNegativeButton(@StringRes int text, @Nullable InputCallback callback) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        negativeButton.setOnClickListener(v -> handleNegativeClick(callback, v));
        return this;
    }

    public EditTextBottomSheet setPositiveButton(@StringRes int text, @Nullable InputCallback callback) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        positiveButton.setOnClickListener(v -> handlePositiveClick(callback, v));
        return this;
    }

    public EditTextBottomSheet setTitle(@StringRes int title) {
        titleView.setText(title);
        return this;
    }

    public EditTextBottomSheet setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * The layout is attached here rather than in the constructor, so every setter called before
     * show is already applied; always returns true.
     */
    public boolean show(){
        dialog.setContentView(view);
        dialog.show();
        return true;
    }

    public interface InputCallback {
        void onTextEntered(String text);
    }
}
