/*
 * Tests the backup, backup list and restore screens against a fake TWRP backup folder on the test
 * storage. setUp writes two backup folders, clears the process-wide queue and flash record
 * singletons, and launches home; each test then opens its screen from home's menu. Results are
 * read from the last queue item's script, or, for work sent to the recovery, from the script file
 * and reboot reasons that QueueTest exposes.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.BackupActivity;
import com.beldeza.customrommanager.activities.BackupRestoreActivity;
import com.beldeza.customrommanager.activities.FlashQueueActivity;
import com.beldeza.customrommanager.activities.RestoreActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.core.helpers.QueueManager;
import com.beldeza.customrommanager.core.model.QueueEntry;
import com.beldeza.customrommanager.core.model.QueueItem;
import com.beldeza.customrommanager.data.FlashRecordManager;
import com.beldeza.customrommanager.filemanager.FileDeleter;
import com.beldeza.customrommanager.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BackupTest {
    private File lineage;
    private File crdroid;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // FileIndexTest.storageRoot gives the storage root the app scans; the two folders below
        // should both be found there.
        File backups = new File(FileIndexTest.storageRoot(context), "TWRP/BACKUPS/abc123");
        lineage = new File(backups, "2021-03-01--lineage");
        crdroid = new File(backups, "2021-04-01--crdroid");
        // Each backup folder gets at least one image file, so both exist on disk when the screens
        // look.
        FileIndexTest.put(lineage, "boot.emmc.win", 100);
        FileIndexTest.put(lineage, "system.ext4.win", 200);
        FileIndexTest.put(crdroid, "data.ext4.win", 50);
        // The queues live as long as the process, which the tests share.
        QueueManager.getInstance().clear();
        FlashRecordManager.getInstance().clear();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("app_intro_intl", 2).apply();
        home = AppDriver.next(AppDriver.launch());
    }

    /**
     * Clicks the menu item on home, then opens the activity home started.
     */
    private Activity openFromMenu(int item) {
        shadowOf(home).clickMenuItem(item);
        return AppDriver.next(home);
    }

    private static List<String> queueLines() {
        List<QueueItem<QueueEntry>> queue = QueueManager.getInstance().getQueue();
        // Only the newest queue item's script is read; an empty queue gives an empty list instead
        // of an index error.
        return queue.isEmpty() ? Collections.emptyList() : queue.get(queue.size() - 1).toScript();
    }

    @Test
    public void backupQueuesTheChosenPartitionsForTheRecovery() throws Exception {
        Activity backup = openFromMenu(R.id.menu_backup);
        assertTrue(backup instanceof BackupActivity);
        // With no partition chosen the button only shows a message and queues nothing.
        backup.findViewById(R.id.backup).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.texts(backup).contains("Choose at least one partition"));
        assertEquals(0, QueueManager.getInstance().size());

        RecyclerView partitions = backup.findViewById(R.id.partitionRecyclerView);
        // Rows 0 and 4 plus the md5 box give the single script line asserted below.
        partitions.getChildAt(0).performClick();
        partitions.getChildAt(4).performClick();
        backup.findViewById(R.id.backup_md5).performClick();
        backup.findViewById(R.id.backup).performClick();
        AppDriver.idle();
        assertEquals(Collections.singletonList("backup SBM"), queueLines());

        // The queue that the button opens sends the backup to the recovery.
        AppDriver.waitUntil(() -> AppConfig.rootAvailable);
        backup.findViewById(R.id.fab).performClick();
        Activity queue = AppDriver.next(backup);
        assertTrue(queue instanceof FlashQueueActivity);
        QueueTest.setBattery(80);
        queue.findViewById(R.id.fab).performClick();
        // No idle comes between the tap and the read, so the fab writes the script before
        // performClick returns.
        assertEquals(Collections.singletonList("backup SBM"), Files.readAllLines(QueueTest.SCRIPT.toPath()));
    }

    @Test
    public void backupListShowsTheBackupsFoundAndBacksUpNow() throws Exception {
        Activity list = openFromMenu(R.id.menu_backup_list);
        assertTrue(list instanceof BackupRestoreActivity);
        RecyclerView found = list.findViewById(R.id.recycler_view);
        // The list fills asynchronously; two rows means both backup folders were found.
        AppDriver.waitUntil(() -> found.getChildCount() == 2);
        List<String> texts = AppDriver.texts(list);
        assertTrue(texts.contains("2021-03-01--lineage"));
        assertTrue(texts.contains("2021-04-01--crdroid"));

        // Back up now, after the start's root check: the backup goes to the recovery at once.
        AppDriver.waitUntil(() -> AppConfig.rootAvailable);
        QueueTest.setBattery(80);
        ((RecyclerView) list.findViewById(R.id.partitionRecyclerView)).getChildAt(0).performClick();
        list.findViewById(R.id.backup).performClick();
        assertEquals(Collections.singletonList("backup S"), Files.readAllLines(QueueTest.SCRIPT.toPath()));
        // Exactly one reboot, to the recovery, is expected.
        assertEquals(Collections.singletonList("recovery"), QueueTest.rebootReasons());
    }

    @Test
    public void restoreDeletesBySwipeAndQueuesARestore() throws Exception {
        Activity restore = openFromMenu(R.id.menu_restore);
        assertTrue(restore instanceof RestoreActivity);
        RecyclerView found = restore.findViewById(R.id.recycler_view);
        AppDriver.waitUntil(() -> found.getChildCount() == 2);

        // Swipe the lineage backup away, through the list's touch helper.
        int position = AppDriver.texts(found.getChildAt(0)).contains("2021-03-01--lineage") ? 0 : 1;
        // The list's first item decoration is its ItemTouchHelper, whose callback is private and
        // is read by reflection to call onSwiped directly.
        ItemTouchHelper helper = (ItemTouchHelper) found.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) callback.get(helper);
        swipe.onSwiped(found.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        // Deletion runs asynchronously; the row leaves the list once the folder is gone.
        AppDriver.waitUntil(() -> found.getChildCount() == 1);
        assertFalse(lineage.exists());
        assertTrue(crdroid.exists());

        // A backup that can't be deleted, here one already gone from the disk, stays listed.
        FileDeleter.deleteRecursively(crdroid);
        // crdroid is now the only row, at position 0.
        swipe.onSwiped(found.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        AppDriver.idle();
        // Counted through the adapter, since the failed delete leaves the row in place.
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(found).contains("2021-04-01--crdroid"));

        // A tap on the backup queues its restore, and queueLines reads that newest entry.
        found.getChildAt(0).performClick();
        assertEquals(Collections.singletonList("restore " + crdroid.getPath()), queueLines());
    }
}
