/*
 * Drives the app from the home screen to a build's overview and checks the figures, support row
 * and links it shows for the zips written to disk. homeWithZips writes the zips under the storage
 * root, stores the device codename and waits until the file index holds every zip, so openBuild
 * always starts from a full index. openBuild taps a build on the home list and waits until the
 * overview's stats list has its three rows. Each test then reads the overview's texts or follows
 * the intents it starts.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.ZipListActivity;
import com.beldeza.customrommanager.activities.ZipMainActivity;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.server.FileServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuildOverviewTest {
    /**
     * Home screen built by setUp; each test opens builds from it.
     */
    private Activity home;

    /** The home screen once the intro is done and the file index holds the zips laid out. */
    static Activity homeWithZips(String codename, String... zips) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File storage = FileIndexTest.storageRoot(context);
        for (String zip : zips) {
            // Modified at noon UTC on 1 March 2021; its size is its name's length.
            File file = FileIndexTest.put(storage, "Download/" + zip, zip.length());
            // A fixed modification time makes the date on the overview the same on every machine
            // and run.
            file.setLastModified(java.time.LocalDate.of(2021, 3, 1).atTime(12, 0).toInstant(java.time.ZoneOffset.UTC).toEpochMilli());
        }
        // The intro preference and the codename are written before launch so the app reads them
        // when it starts; apply already updates the in-memory preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("app_intro_intl", 2).putString("deviceCodename", codename).apply();
        Activity home = AppDriver.next(AppDriver.launch());
        // Waiting for the full count, notes.zip included, keeps the overview from reading a
        // half-built index.
        AppDriver.waitUntil(() -> FileServer.getInstance().getFileCount() == zips.length);
        return home;
    }

    static Activity openBuild(Activity home, String name) {
        ListView builds = home.findViewById(R.id.builds);
        // A row is tapped only when its item equals the name exactly; every such row is tapped,
        // since the loop does not stop at the first.
        for (int i = 0; i < builds.getCount(); i++) {
            if (name.equals(builds.getItemAtPosition(i)))
                builds.performItemClick(null, i, i);
        }
        // The tap starts the overview, and next hands back that activity.
        Activity overview = AppDriver.next(home);
        RecyclerView stats = overview.findViewById(R.id.recycler_view);
        // The overview fills its stats list after it starts, so no text is read until its three
        // rows exist.
        AppDriver.waitUntil(() -> stats.getChildCount() == 3);
        return overview;
    }

    @Before
    public void setUp() throws Exception {
        // Both LineageOS names hold bacon, the stored codename; notes.zip fits neither build
        // opened here but still counts toward the index.
        home = homeWithZips("bacon", "lineage-17.1-20200131-NIGHTLY-bacon.zip",
                "lineage-18.1-20210301-UNOFFICIAL-bacon.zip", "notes.zip");
    }

    @Test
    public void homeOpensTheChosenBuild() {
        Activity overview = openBuild(home, "LineageOS");
        assertTrue(overview instanceof ZipMainActivity);
        assertTrue(AppDriver.texts(overview).contains("LineageOS"));
        // The overview receives the build's image resource as an extra; 0 is the default, so a
        // missing extra fails the check.
        assertEquals(R.drawable.rom_lineage, overview.getIntent().getIntExtra("imageResID", 0));
    }

    @Test
    public void overviewShowsTheBuildsFiguresSupportAndLinks() {
        // The overview is opened twice and must show the same figures both times, so nothing kept
        // between openings may add to the count or size.
        for (int pass = 0; pass < 2; pass++) {
            Activity overview = openBuild(home, "LineageOS");
            List<String> texts = AppDriver.texts(overview);
            // Two of the three zips are LineageOS zips: 39 + 42 bytes, both of 01 March 2021.
            assertTrue(texts.toString(), texts.contains("2"));
            // 81 bytes is 39 plus 42; notes.zip, at 9 bytes, is left out.
            assertTrue(texts.toString(), texts.contains("81.00 B"));
            assertTrue(texts.toString(), texts.contains("01 March 2021"));
            assertTrue(texts.contains("Yes"));
            assertEquals(View.VISIBLE, overview.findViewById(R.id.official_status_view).getVisibility());

            RecyclerView links = overview.findViewById(R.id.official_links_recycler_view);
            // Four official links are listed; tapping the first opens the project site through
            // ACTION_VIEW.
            assertEquals(4, links.getChildCount());
            links.getChildAt(0).performClick();
            Intent site = shadowOf(overview).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, site.getAction());
            assertEquals("https://lineageos.org", site.getDataString());

            // View all files starts the zip list for this build, which is named by its display
            // name.
            overview.findViewById(R.id.view_all_files).performClick();
            Intent list = shadowOf(overview).getNextStartedActivity();
            assertEquals(ZipListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals("LineageOS", list.getStringExtra("displayName"));
            // Finishing the overview returns to home, so the next pass's openBuild starts from
            // there.
            overview.finish();
        }
    }

    @Test
    public void buildWithoutZipsSaysSoAndOpensNoList() {
        Activity overview = openBuild(home, "crDroid");
        // crDroid matches none of the three zips, so its count is 0.
        assertTrue(AppDriver.texts(overview).contains("0"));
        overview.findViewById(R.id.view_all_files).performClick();
        AppDriver.idle();
        // The message appears after the tap is handled, which is why idle runs first.
        assertTrue(AppDriver.texts(overview).contains("No zips of this build were found"));
        assertEquals(null, shadowOf(overview).getNextStartedActivity());
    }
}
