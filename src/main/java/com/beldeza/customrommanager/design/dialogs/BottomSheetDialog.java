package com.beldeza.customrommanager.design.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.beldeza.customrommanager.free.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet dialog that uses a custom theme and always opens in the expanded state.
 */
public class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
    /**
     * Construct a new dialog with a custom theme.
     *
     * @param context    The context to use for the dialog.
     * @param themeResId A style resource describing the theme to use for the dialog.
     */
    public BottomSheetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Dialog keeps a single show listener, so a caller that sets its own replaces this one.
        // The sheet container is looked up when the dialog is shown.
        setOnShowListener(dialogInterface ->
                BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED));
    }
}
