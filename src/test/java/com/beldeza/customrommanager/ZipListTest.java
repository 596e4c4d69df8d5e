/*
 * Tests the zip list screens over four zips that setUp places in Download: two LineageOS ROMs, an
 * Open GApps zip and notes.zip. rows() reads each row's title. waitForRows() blocks until a list
 * shows the given count with its progress view gone, since lists load asynchronously; ZipInfoTest
 * reuses both helpers and OLD_ROM. The tests reach the lists from the home menu or from a build
 * overview. They check filtering, sorting and deletion, and that a list rebuilt after returning no
 * longer shows a deleted zip.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.ZipListActivity;
import com.beldeza.customrommanager.free.R;
import com.google.android.material.bottomappbar.BottomAppBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A tall screen, so that every row of the lists is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ZipListTest {
    /**
     * The older of the two LineageOS builds by version. Rows show file names without .zip.
     */
    static final String OLD_ROM = "lineage-17.1-20200131-NIGHTLY-bacon.zip";
    static final String NEW_ROM = "lineage-18.1-20210301-UNOFFICIAL-bacon.zip";
    private Activity home;

    /**
     * Reads only laid-out children, which is why the class uses a tall screen.
     */
    static List<String> rows(Activity list) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            names.add(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.info_title)).getText().toString());
        return names;
    }

    static Activity waitForRows(Activity list, int count) {
        // Both conditions are needed, because the row count alone can match while a load is still
        // in progress.
        AppDriver.waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildCount() == count
                && list.findViewById(R.id.progress).getVisibility() == View.GONE);
        return list;
    }

    @Before
    public void setUp() throws Exception {
        home = BuildOverviewTest.homeWithZips("bacon", OLD_ROM, NEW_ROM, "open_gapps-arm64-10.0-pico-20200101.zip", "notes.zip");
    }

    @Test
    public void categoriesListTheirZips() {
        shadowOf(home).clickMenuItem(R.id.menu_all_zips);
        // All four zips, notes.zip included, are listed before any category is chosen.
        Activity list = waitForRows(AppDriver.next(home), 4);
        assertTrue(list instanceof ZipListActivity);

        // The bottom bar's menu switches to the ROMs.
        BottomAppBar bar = list.findViewById(R.id.bottom_app_bar);
        // The bar's navigation icon is its ImageButton child, and pressing it opens the category
        // sheet.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton)
                bar.getChildAt(i).performClick();
        }
        AppDriver.idle();
        RecyclerView groups = ShadowDialog.getLatestDialog().findViewById(R.id.nav_items);
        RecyclerView items = groups.getChildAt(0).findViewById(R.id.group_items);
        // The second item of the first group narrows the list to the two lineage zips.
        items.getChildAt(1).performClick();
        waitForRows(list, 2);
        assertTrue(rows(list).contains(OLD_ROM.replace(".zip", "")));
        assertTrue(AppDriver.texts(list).contains("ROMs"));
    }

    @Test
    public void buildListSortsAndDeletes() {
        Activity overview = BuildOverviewTest.openBuild(home, "LineageOS");
        overview.findViewById(R.id.view_all_files).performClick();
        Activity list = waitForRows(AppDriver.next(overview), 2);

        // Sort by version, descending, then ascending.
        for (boolean descending : new boolean[]{true, false}) {
            // Each pass opens the filter sheet anew, picks version order and sets the direction.
            // Descending puts the 18.1 build first, and ascending puts 17.1 first.
            shadowOf(list).clickMenuItem(R.id.filter);
            View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.filter_version).getRootView();
            sheet.findViewById(R.id.filter_version).performClick();
            ((android.widget.CheckBox) sheet.findViewById(R.id.sortMethodDescending)).setChecked(descending);
            sheet.findViewById(R.id.positiveButton).performClick();
            waitForRows(list, 2);
            assertEquals((descending ? NEW_ROM : OLD_ROM).replace(".zip", ""), rows(list).get(0));
        }

        // Choose both for deletion and confirm.
        shadowOf(list).clickMenuItem(R.id.delete);
        AppDriver.idle();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Both rows are clicked in delete mode before the floating button asks for confirmation.
        recycler.getChildAt(0).performClick();
        recycler.getChildAt(1).performClick();
        list.findViewById(R.id.fab).performClick();
        AppDriver.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Only the two LineageOS zips were in this list, so notes.zip must survive the deletion.
        waitForRows(list, 0);
        File storage = FileIndexTest.storageRoot(RuntimeEnvironment.getApplication());
        assertFalse(new File(storage, "Download/" + OLD_ROM).exists());
        assertFalse(new File(storage, "Download/" + NEW_ROM).exists());
        assertTrue(new File(storage, "Download/notes.zip").exists());
    }

    @Test
    public void overviewCountsItsTypeAndListShowsTheBuildEachTimeWithoutADeletedZip() {
        // A GApps build counts and sizes its own zips.
        Activity gapps = BuildOverviewTest.openBuild(home, "Open GApps");
        assertTrue(AppDriver.texts(gapps).contains("39.00 B"));
        AppDriver.close(gapps);

        Activity overview = BuildOverviewTest.openBuild(home, "LineageOS");
        overview.findViewById(R.id.view_all_files).performClick();
        AppDriver.close(waitForRows(AppDriver.next(overview), 2));
        // Brings the overview back to the front after its list is closed, so the second press
        // builds a fresh list.
        AppDriver.returnTo(overview);
        overview.findViewById(R.id.view_all_files).performClick();
        Activity list = waitForRows(AppDriver.next(overview), 2);

        // Delete the newest zip from its details.
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Finds the row by its title rather than by a fixed position, so the newer build is opened
        // whatever the order.
        recycler.getChildAt(rows(list).indexOf(NEW_ROM.replace(".zip", ""))).performClick();
        Activity details = AppDriver.next(list);
        ZipInfoTest.chooseOption(details, "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Deleting finishes the details. Closing them and returning to the list lets it reload,
        // now with one row.
        AppDriver.waitUntil(details::isFinishing);
        AppDriver.close(details);
        AppDriver.returnTo(list);
        assertEquals(java.util.Collections.singletonList(OLD_ROM.replace(".zip", "")), rows(waitForRows(list, 1)));
    }
}
