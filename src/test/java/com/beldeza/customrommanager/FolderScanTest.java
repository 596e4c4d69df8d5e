/*
 * Exercises the scan settings. A folder added by its path brings its zip into the file index, and
 * removing the folder takes the zip out again. The directory picker creates, renames, deletes and
 * returns a folder. Both tests act through the UI: bottom sheets are chosen by label, text dialogs
 * are filled by enterText, and results are read from the file index or from the picker's result
 * intent. Home is built with one zip by BuildOverviewTest.homeWithZips, so counts after a rescan
 * are measured against that single file.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.components.directorypicker.DirectoryPickerActivity;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.server.FileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A tall screen keeps every list row laid out, since rows are reached through getChildAt, which
 * sees only laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FolderScanTest {
    /**
     * Fills the text field of the latest dialog and confirms it; that dialog must already be
     * showing with these views.
     */
    private static void enterText(String text) {
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edit_text)).setText(text);
        sheet.findViewById(R.id.positiveButton).performClick();
        AppDriver.idle();
    }

    @Test
    public void addedFolderIsScannedUntilRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The folder is under the app's private files folder; the test expects its zip in the
        // index after the folder is added and gone after it is removed.
        File extra = new File(context.getFilesDir(), "extra");
        String zip = FileIndexTest.put(extra, "crDroid-7.1.zip", 10).getPath();
        Activity home = BuildOverviewTest.homeWithZips("bacon", "lineage-17.1.zip");

        shadowOf(home).clickMenuItem(R.id.menu_scan_settings);
        Activity settings = AppDriver.next(home);
        // Adding a folder opens a sheet; Type its path leads to the text dialog that enterText
        // fills.
        settings.findViewById(R.id.folderAdd).performClick();
        AppDriver.idle();
        AppDriver.chooseInSheet("Type its path");
        enterText(extra.getPath());
        // Closing settings and returning home is what makes the app scan again with the new folder
        // list.
        AppDriver.close(settings);
        AppDriver.returnTo(home);
        AppDriver.waitUntil(() -> FileServer.getInstance().getFiles().contains(zip));

        shadowOf(home).clickMenuItem(R.id.menu_scan_settings);
        settings = AppDriver.next(home);
        RecyclerView folders = settings.findViewById(R.id.rv_zip);
        // Walks the rows from last to first so that removing a row does not shift the ones still
        // to be checked.
        for (int i = folders.getChildCount() - 1; i >= 0; i--) {
            if (AppDriver.texts(folders.getChildAt(i)).contains(extra.getPath()))
                folders.getChildAt(i).findViewById(R.id.row_action).performClick();
        }
        AppDriver.close(settings);
        AppDriver.returnTo(home);
        // One file left means only the home zip, lineage-17.1.zip, remains.
        AppDriver.waitUntil(() -> FileServer.getInstance().getFileCount() == 1);
        assertFalse(FileServer.getInstance().getFiles().contains(zip));
    }

    @Test
    public void directoryPickerCreatesRenamesDeletesAndReturnsAFolder() {
        // Fixed folders under /storage are used and deleted in finally, so a failed run leaves
        // nothing for the next run to trip on.
        File created = new File("/storage/crm-picker-test");
        File renamed = new File("/storage/crm-picker-renamed");
        Activity settings = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(),
                com.beldeza.customrommanager.activities.FileScanConfigureActivity.class));
        settings.findViewById(R.id.folderAdd).performClick();
        AppDriver.idle();
        AppDriver.chooseInSheet("Browse");
        Activity picker = AppDriver.next(settings);
        assertTrue(picker instanceof DirectoryPickerActivity);
        RecyclerView rows = picker.findViewById(R.id.recycler_view);
        try {
            picker.findViewById(R.id.create_new_folder).performClick();
            AppDriver.idle();
            // The folder is made on disk at once, but its row appears later, hence the wait.
            enterText(created.getName());
            assertTrue(created.isDirectory());
            AppDriver.waitUntil(() -> AppDriver.texts(rows).contains(created.getName()));

            int row = AppDriver.texts(rows).indexOf(created.getName());
            // The row's options button opens the sheet with Rename and Delete.
            rows.getChildAt(row).findViewById(R.id.options).performClick();
            AppDriver.idle();
            AppDriver.chooseInSheet("Rename");
            enterText(renamed.getName());
            assertTrue(renamed.isDirectory());
            assertFalse(created.exists());

            row = AppDriver.texts(rows).indexOf(renamed.getName());
            rows.getChildAt(row).findViewById(R.id.options).performClick();
            AppDriver.idle();
            AppDriver.chooseInSheet("Delete");
            // Delete asks for confirmation; the folder is removed only after the positive button.
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            assertFalse(renamed.exists());

            // The folder is made again so it can be checked and returned.
            picker.findViewById(R.id.create_new_folder).performClick();
            AppDriver.idle();
            enterText(created.getName());
            AppDriver.waitUntil(() -> AppDriver.texts(rows).contains(created.getName()));
            row = AppDriver.texts(rows).indexOf(created.getName());
            rows.getChildAt(row).findViewById(R.id.folder_check).performClick();
            // The fab ends the picker with the checked folders as the picked_dirs string list.
            picker.findViewById(R.id.fab).performClick();
            assertEquals(new ArrayList<>(Collections.singletonList(created.getPath())),
                    shadowOf(picker).getResultIntent().getStringArrayListExtra("picked_dirs"));
        } finally {
            created.delete();
            renamed.delete();
        }
    }
}
