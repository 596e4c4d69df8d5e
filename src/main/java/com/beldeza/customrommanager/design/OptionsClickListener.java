/*
 * Click listener that keeps a ZipFileInfo, three option checkboxes, a bottom sheet, an anchor view
 * and a context from construction. On each click it passes all of them, plus the clicked view, to
 * ListDialogHelper.saveWipeSelection.
 */
package com.beldeza.customrommanager.design;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class OptionsClickListener implements View.OnClickListener {

    public final ZipFileInfo backupHelper;
    public final AppCompatCheckBox compressionBox;
    public final AppCompatCheckBox md5Box;
    public final AppCompatCheckBox encryptBox;
    public final BottomSheetDialog sheet;
    public final View anchorView;
    public final Context context;

    @Override
    public final void onClick(View view) {
        // The clicked view goes last, after the stored anchor view, so the helper receives both.
        ListDialogHelper.saveWipeSelection(
                backupHelper,
                compressionBox,
                md5Box,
                encryptBox,
                sheet,
                anchorView,
                context,
                view
        );
    }

    /**
     * Arguments map in order: comp, md5 and encrypt become the three boxes, and view becomes
     * anchorView.
     */
    public OptionsClickListener(ZipFileInfo zipFileInfo, AppCompatCheckBox comp, AppCompatCheckBox md5, AppCompatCheckBox encrypt, BottomSheetDialog sheet, View view, Context context) {
        this.backupHelper = zipFileInfo;
        this.compressionBox = comp;
        this.md5Box = md5;
        this.encryptBox = encrypt;
        this.sheet = sheet;
        this.anchorView = view;
        this.context = context;
    }
}
