/*
 * Tests the zip details screen, which can be reached two ways: from a build's file list after
 * homeWithZips, or from an outside VIEW intent resolved through the app's manifest. The static
 * helpers are shared with other tests. flashableZip writes a minimal flashable zip, and viewZip
 * opens a zip as another app would. chooseOption opens the details' option sheet from its floating
 * button and picks an entry by its label. Every check that depends on background work waits
 * through AppDriver before it asserts.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.ScriptViewerActivity;
import com.beldeza.customrommanager.activities.ZipInfoActivity;
import com.beldeza.customrommanager.core.model.InstallationItem;
import com.beldeza.customrommanager.data.FlashRecordManager;
import com.beldeza.customrommanager.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ZipInfoTest {
    /**
     * Two script lines. The second names boot.img, the entry flashableZip writes, and the viewer
     * test looks for that exact text.
     */
    static final String SCRIPT = "ui_print(\"Installing\");\npackage_extract_file(\"boot.img\", \"/dev/block/boot\");";

    /** Writes a flashable zip: an updater script and a boot image. */
    static File flashableZip(File file) throws Exception {
        // Creates the folders first, since FileOutputStream does not create missing parent
        // folders.
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("META-INF/com/google/android/updater-script"));
            out.write(SCRIPT.getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("boot.img"));
            // Writes 4096 zero bytes, so the extracted image can be checked by its length alone.
            out.write(new byte[4096]);
        }
        return file;
    }

    /** Opens the zip as another app does, through the manifest's VIEW filter. */
    static Activity viewZip(File zip) {
        Context context = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip));
        // Resolves against the app's manifest. If no activity accepts the file URI, target is null
        // and the next line throws.
        ResolveInfo target = context.getPackageManager().resolveActivity(view, 0);
        // Setting the class explicitly makes AppDriver.open start exactly the resolved activity.
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return AppDriver.open(view);
    }

    static void chooseOption(Activity details, String label) {
        details.findViewById(R.id.fab).performClick();
        AppDriver.idle();
        // The floating button shows a sheet of options, and idle lets it appear before the label
        // is looked up in it.
        AppDriver.chooseInSheet(label);
    }

    @Test
    public void detailsShowRowsTagsAndQueueTheZip() throws Exception {
        Activity home = BuildOverviewTest.homeWithZips("bacon", ZipListTest.OLD_ROM);
        Activity overview = BuildOverviewTest.openBuild(home, "LineageOS");
        overview.findViewById(R.id.view_all_files).performClick();
        Activity list = ZipListTest.waitForRows(AppDriver.next(overview), 1);
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Activity details = AppDriver.next(list);
        assertTrue(details instanceof ZipInfoActivity);

        List<String> texts = AppDriver.texts(details);
        // Expects the name without .zip, the version, the date 20200131 shown as 31 January 2020,
        // and the tag texts among the screen's texts.
        for (String shown : new String[]{"lineage-17.1-20200131-NIGHTLY-bacon", "Version", "17.1", "Build type",
                "OFFICIAL", "31 January 2020", "rom", "lineage", "official"})
            assertTrue(shown + " in " + texts, texts.contains(shown));

        chooseOption(details, "Select for installation");
        // Reaches the sheet's root through a view known to be in it, so that both controls are
        // looked up in the same window.
        android.view.View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.wipe_data).getRootView();
        sheet.findViewById(R.id.wipe_data).performClick();
        sheet.findViewById(R.id.wipe_select_entry).performClick();
        // The record is keyed by the file name without .zip. wipe_data was ticked before select,
        // so the queued item carries it.
        InstallationItem queued = FlashRecordManager.getInstance().getRecord("lineage-17.1-20200131-NIGHTLY-bacon");
        assertNotNull(queued);
        assertTrue(queued.isWipeData());
    }

    @Test
    public void zipOpenedByAnotherAppShowsItsScriptAndBootImage() throws Exception {
        File storage = FileIndexTest.storageRoot(RuntimeEnvironment.getApplication());
        File zip = flashableZip(new File(storage, "Download/kernel-patch.zip"));
        Activity details = viewZip(zip);
        assertTrue(details instanceof ZipInfoActivity);
        assertTrue(AppDriver.texts(details).contains("kernel-patch"));

        chooseOption(details, "View script");
        Activity viewer = AppDriver.next(details);
        assertTrue(viewer instanceof ScriptViewerActivity);
        TextView code = viewer.findViewById(R.id.code_viewer);
        AppDriver.waitUntil(() -> code.getText().length() > 0);
        assertTrue(code.getText().toString().contains("package_extract_file(\"boot.img\", \"/dev/block/boot\")"));

        chooseOption(details, "Extract the boot image");
        // Boot images go under a folder named after the zip without its extension.
        File boot = new File(Environment.getExternalStorageDirectory(), "CustomROMManager/bootimages/kernel-patch/boot.img");
        AppDriver.waitUntil(boot::exists);
        // Waits for the full size, since the file can exist before all 4096 bytes are written.
        AppDriver.waitUntil(() -> boot.length() == 4096);
        assertEquals(4096, boot.length());

        // Once the zip is gone, extracting ends without a saved image.
        AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Both deletions must succeed, so a boot.img existing after the second extraction can only
        // come from that extraction.
        assertTrue(zip.delete() && boot.delete());
        chooseOption(details, "Extract the boot image");
        AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(boot.exists());
    }
}
