/*
 * Checks the zip organiser end to end on three zips of different kinds in Download. Storage
 * figures are registered for the folder before the setup screen opens. The screen is recreated to
 * show that it survives being rebuilt. Then the organiser switch is turned on, and organising must
 * move each zip into its category folder and update the shared FileServer index.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeza.customrommanager.activities.ZipOrganiserSetupActivity;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.server.FileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ZipOrganiserTest {
    @Test
    public void organiseMovesTheZipsIntoCategoryFolders() throws Exception {
        Activity home = BuildOverviewTest.homeWithZips("bacon", "lineage-17.1.zip", "open_gapps-arm64.zip", "kernel-x.zip");
        File download = new File(FileIndexTest.storageRoot(RuntimeEnvironment.getApplication()), "Download");
        // Registers block counts for the folder, so that StatFs calls on it return these values.
        ShadowStatFs.registerStats(download, 1000, 1000, 1000);

        shadowOf(home).clickMenuItem(R.id.menu_zip_organiser);
        Activity opened = AppDriver.next(home);
        assertTrue(opened instanceof ZipOrganiserSetupActivity);
        // A dialog opens with the screen and is dismissed before its texts are read.
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.waitUntil(() -> AppDriver.texts(opened).contains(download.getPath()));
        // Turning the device builds the screen anew, and it keeps working.
        Activity organiser = AppDriver.recreate(opened);
        AppDriver.waitUntil(() -> AppDriver.texts(organiser).contains(download.getPath()));
        // Expects 3, the three zips still waiting to be organised.
        assertTrue(AppDriver.texts(organiser).contains("3"));

        // Turn the organiser on, then organise.
        ViewGroup settings = organiser.findViewById(R.id.zipOrganiserSettings);
        // The second entry of the settings list holds the switch that turns the organiser on.
        settings.getChildAt(1).findViewById(R.id.pref_switch).performClick();
        organiser.findViewById(R.id.organise).performClick();
        File rom = new File(download, "ROM/lineage-17.1.zip");
        File gapps = new File(download, "GApp/open_gapps-arm64.zip");
        File kernel = new File(download, "Kernel/kernel-x.zip");
        AppDriver.waitUntil(() -> rom.exists() && gapps.exists() && kernel.exists());

        // Nothing is left to organise, three zips were, and the file index knows where they are.
        TextView scattered = organiser.findViewById(R.id.scatteredFileCount);
        // The scattered count reads 0 once every zip is in its folder; opFileCount then holds the
        // number moved.
        AppDriver.waitUntil(() -> scattered.getText().toString().equals("0"));
        assertEquals("3", ((TextView) organiser.findViewById(R.id.opFileCount)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList(rom.getPath(), gapps.getPath(), kernel.getPath())),
                new HashSet<>(FileServer.getInstance().getFiles()));
    }
}
