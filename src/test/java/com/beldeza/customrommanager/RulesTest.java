/*
 * Checks the rules the screens rest on without driving the UI: whether a build supports the stored
 * device, which zips a build claims, what a zip name yields, how the queue treats bad positions
 * and undo, and how scan folders and the organiser folder are stored. Each test calls the model or
 * data classes directly and compares their results with values worked out by hand from the names
 * and paths given.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.beldeza.customrommanager.core.helpers.QueueManager;
import com.beldeza.customrommanager.core.model.CategoryRule;
import com.beldeza.customrommanager.core.model.QueueEntry;
import com.beldeza.customrommanager.core.model.QueueItem;
import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.data.CacheWriter;
import com.beldeza.customrommanager.data.DeviceListLoader;
import com.beldeza.customrommanager.data.OrganiseSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules that the jobs rest on, where a wrong branch would show a wrong screen. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the state that verifySupport passes to its callback; -1 stays if the callback is
     * never called, and no asserted state is -1.
     */
    private int support(CategoryRule build) {
        int[] state = {-1};
        DeviceListLoader.verifySupport(context, build, s -> state[0] = s);
        return state[0];
    }

    @Test
    public void officialSupportAndBuildMatching() {
        // Builds come in list order: index 0 is LineageOS and index 5 is Open GApps.
        List<CategoryRule> builds = DeviceListLoader.create().withContext(context).loadDevices();
        CategoryRule lineage = builds.get(0);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("deviceCodename", "bacon").apply();
        // The state follows the codename in preferences, bacon giving 1 and walleye 2, so the
        // codename must be stored before the call.
        assertEquals(1, support(lineage));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("deviceCodename", "walleye").apply();
        assertEquals(2, support(lineage));
        // Open GApps names no devices: the support row stays hidden.
        assertEquals(0, support(builds.get(5)));

        // A build takes zips of its own type whose names hold its pattern, in any case.
        assertTrue(lineage.matches("LINEAGE-17.1-bacon.zip", 1));
        // The second argument is the zip type; 5 is not LineageOS's type 1, so a name holding
        // lineage is still refused.
        assertFalse(lineage.matches("lineage-addon.zip", 5));
        assertFalse(lineage.matches("crDroid.zip", 1));
    }

    @Test
    public void zipNamesGiveTypeVersionDateAndStatus() {
        // Type, version, date and status all come from the file name; the file does not have to
        // exist.
        ZipFileInfo rom = ZipFileInfo.fromFile(new File("/x/lineage-17.1-20200131-UNOFFICIAL-bacon.zip"));
        assertEquals(1, rom.getType());
        assertEquals("17.1", rom.getVersion());
        assertEquals(20200131L, rom.getDate());
        assertEquals(1, rom.getStatus());
        // OFFICIAL gives status 2, UNOFFICIAL 1 and no marker 0.
        assertEquals(2, ZipFileInfo.fromFile(new File("/x/crDroid-7-OFFICIAL.zip")).getStatus());
        assertEquals(0, ZipFileInfo.fromFile(new File("/x/crDroid-7.zip")).getStatus());
        // GApps, add-on, kernel and patch names win over a ROM name in the same file name.
        assertEquals(2, ZipFileInfo.fromFile(new File("/x/open_gapps-lineage.zip")).getType());
        assertEquals(3, ZipFileInfo.fromFile(new File("/x/lineage-kernel.zip")).getType());
        // A name with no known build falls into type 6.
        assertEquals(6, ZipFileInfo.fromFile(new File("/x/notes.zip")).getType());
    }

    @Test
    public void queueRefusesBadPositionsAndUndoesReplacements() {
        QueueManager queue = QueueManager.getInstance();
        queue.clear();
        queue.undoLastActions();
        assertEquals(Collections.singletonList(null), queue.undoLastActions());

        QueueItem<QueueEntry> backup = QueueManager.createBackup("SB");
        // Inserting at position 1 into an empty queue is refused and adds nothing.
        assertFalse(queue.insert(backup, 1));
        assertEquals(0, queue.size());
        queue.add(backup);
        // The backup is found by its type, 2, and replaced; undoLastAction brings back the
        // replaced entry.
        queue.replaceGroup(queue.indexOfType(2), QueueManager.createBackup("D"));
        assertEquals(Collections.singletonList("backup D"), queue.getQueue().get(0).toScript());
        queue.undoLastAction();
        assertEquals(Collections.singletonList("backup SB"), queue.getQueue().get(0).toScript());
        // Cleared again because QueueManager is shared by every test in the process.
        queue.clear();
    }

    @Test
    public void scanFoldersAreAddedToTheSavedOnesAndOrganiserRefusesMissingFolders() {
        CacheWriter cache = CacheWriter.getInstance().forContext(context).section("zipCache").key("path");
        cache.save(Arrays.asList("/a", "/b"));
        // write adds to the saved list instead of replacing it, so load returns all three in
        // order.
        cache.write(Collections.singletonList("/c"));
        List<String> saved = new ArrayList<>();
        cache.load(saved);
        assertEquals(Arrays.asList("/a", "/b", "/c"), saved);

        OrganiseSettings settings = new OrganiseSettings(context);
        // A missing folder is refused and is not stored as the path.
        assertFalse(settings.updateDir("/no/such/folder"));
        assertEquals("", settings.getDirPath());
        // An existing folder is accepted and becomes the destination.
        assertTrue(settings.updateDir(context.getFilesDir().getPath()));
        assertEquals(context.getFilesDir().getPath(), settings.getDestination());
    }
}
