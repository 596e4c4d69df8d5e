/*
 * Runs the two install queues end to end. Zips are queued from their details screen and the queue
 * is opened from home; proceeding writes the recovery script and asks for a reboot into recovery.
 * The flash queue and the recovery queue rest on the QueueManager and FlashRecordManager
 * singletons, which live for the whole process, so setUp clears them and the script file, and
 * tearDown resets the static queue switch. The script is read back line by line to check the order
 * of wipes and installs. The shadow battery and power services set the charge and record reboot
 * reasons.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.FlashQueueActivity;
import com.beldeza.customrommanager.activities.RecoveryActionActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.core.helpers.QueueManager;
import com.beldeza.customrommanager.data.FlashRecordManager;
import com.beldeza.customrommanager.data.InstallationHistory;
import com.beldeza.customrommanager.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * A tall screen keeps every queue row laid out so titles can read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class QueueTest {
    /** The recovery's script: the first of AppConstants.recoveryScripts, on this machine. */
    static final File SCRIPT = new File("/cache/recovery/openrecoveryscript");
    private Context context;
    private File storage;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        storage = FileIndexTest.storageRoot(context);
        // A script left by an earlier test would make the exists and readAllLines checks
        // meaningless, so it is removed first.
        SCRIPT.delete();
        // The queues live as long as the process, which the tests share.
        FlashRecordManager.getInstance().clear();
        QueueManager.getInstance().clear();
    }

    @After
    public void tearDown() {
        SCRIPT.delete();
        // The second test turns the v2 queue on through its preference and a restart; resetting
        // the static flag lets the next test open the flash queue.
        AppConfig.useInstallationQueueV2 = false;
    }

    static void setBattery(int level) {
        // Sets the battery level that the queue checks before it writes the script.
        shadowOf((BatteryManager) RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
    }

    static List<String> rebootReasons() {
        // Reasons passed to PowerManager.reboot, in call order.
        return shadowOf((PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE)).getRebootReasons();
    }

    /** Queues the zip from its details, with a data wipe or none. */
    private File queueFromDetails(String name, boolean wipeData) throws Exception {
        // flashableZip writes the zip under Download, and viewZip opens its details screen.
        File zip = ZipInfoTest.flashableZip(new File(storage, "Download/" + name));
        Activity details = ZipInfoTest.viewZip(zip);
        ZipInfoTest.chooseOption(details, "Select for installation");
        // The wipe sheet is reached through the root view of its wipe_data toggle in the latest
        // dialog.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.wipe_data).getRootView();
        if (wipeData)
            sheet.findViewById(R.id.wipe_data).performClick();
        // Confirms the sheet, adding the zip to the queue with the wipe choice made above.
        sheet.findViewById(R.id.wipe_select_entry).performClick();
        return zip;
    }

    private static List<String> titles(Activity queue) {
        RecyclerView rows = queue.findViewById(R.id.recycler_view);
        // Reads only laid-out rows, so the size is the number of rows shown.
        String[] titles = new String[rows.getChildCount()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.info_title)).getText().toString();
        return Arrays.asList(titles);
    }

    @Test
    public void flashQueueFlashesAfterAStartAndTakesAZipFromAnotherApp() throws Exception {
        // The first zip asks for a data wipe and the second does not.
        File first = queueFromDetails("lineage-17.1-bacon.zip", true);
        File second = queueFromDetails("open_gapps-arm64.zip", false);

        // A normal start checks root; the queue opened from the home shows the flash button.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("app_intro_intl", 2).apply();
        Activity home = AppDriver.next(AppDriver.launch());
        // The fab is checked only after the start's root check has set rootAvailable.
        AppDriver.waitUntil(() -> AppConfig.rootAvailable);
        shadowOf(home).clickMenuItem(R.id.menu_flash_queue);
        Activity queue = AppDriver.next(home);
        assertTrue(queue instanceof FlashQueueActivity);
        AppDriver.waitUntil(() -> titles(queue).size() == 2);
        assertEquals(View.VISIBLE, queue.findViewById(R.id.fab).getVisibility());

        // At 80 the flash goes on; the second test shows that 10 is refused.
        setBattery(80);
        queue.findViewById(R.id.fab).performClick();
        // The single data wipe comes first, then the installs in queue order, each by full path.
        assertEquals(Arrays.asList("wipe data", "install " + first.getPath(), "install " + second.getPath()),
                Files.readAllLines(SCRIPT.toPath()));
        assertEquals(Arrays.asList("recovery"), rebootReasons());
        // Clearing asks for confirmation; after the positive button no rows remain.
        shadowOf(queue).clickMenuItem(R.id.clear);
        AppDriver.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppDriver.idle();
        assertEquals(0, titles(queue).size());
        AppDriver.close(queue);
        // When each zip was sent is still known after the app starts again.
        long sent = InstallationHistory.getInstance().getTimestamp(first.getPath());
        ((Application) context).onCreate();
        assertTrue(sent > 0);
        assertEquals(sent, InstallationHistory.getInstance().getTimestamp(first.getPath()));

        // The queue is empty after the clear, so this gapps zip is the only entry ahead of the
        // other app's zip.
        queueFromDetails("open_gapps-arm64.zip", false);
        File opened = ZipInfoTest.flashableZip(new File(storage, "Download/patch.zip"));
        // Opening a zip from another app sends ACTION_VIEW with the zip MIME type; the package
        // manager picks the activity that handles it.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(opened), "application/zip");
        ResolveInfo target = context.getPackageManager().resolveActivity(view, 0);
        // An explicit class makes open start exactly the resolved activity.
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity fromApp = AppDriver.open(view);
        assertTrue(fromApp instanceof FlashQueueActivity);
        AppDriver.waitUntil(() -> titles(fromApp).size() == 2);
        // Titles show names without the .zip ending, in the order queued.
        assertEquals(Arrays.asList("open_gapps-arm64", "patch"), titles(fromApp));

        // Closing the screen that a zip from another app opened takes only that zip off the queue.
        AppDriver.close(fromApp);
        // One entry is left: the gapps zip queued from its details.
        assertEquals(1, FlashRecordManager.getInstance().getCount());
    }

    @Test
    public void recoveryQueueEditsUndoesAndProceeds() throws Exception {
        // The v2 switch, turned on in an earlier run, chooses the queue when the app starts again.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_use_installation_queue_v2", true).apply();
        ((Application) context).onCreate();
        // Zips are queued after the restart so they go into the queue now in use.
        File first = queueFromDetails("lineage-17.1-bacon.zip", true);
        File second = queueFromDetails("open_gapps-arm64.zip", false);

        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("app_intro_intl", 2).apply();
        Activity home = AppDriver.next(AppDriver.launch());
        shadowOf(home).clickMenuItem(R.id.menu_flash_queue);
        Activity queue = AppDriver.next(home);
        // The recovery queue opens with a dialog, which is dismissed so the rows can be read.
        assertTrue(queue instanceof RecoveryActionActivity);
        ShadowDialog.getLatestDialog().dismiss();
        // Here the data wipe is a row of its own, ahead of the install rows.
        List<String> listed = Arrays.asList("Wipe data", "Install lineage-17.1-bacon.zip", "Install open_gapps-arm64.zip");
        assertEquals(listed, titles(queue));

        RecyclerView rows = queue.findViewById(R.id.recycler_view);
        // Deletes the lineage install row; a snackbar with an undo action follows.
        rows.getChildAt(1).findViewById(R.id.queue_delete).performClick();
        AppDriver.idle();
        assertEquals(2, titles(queue).size());
        // The snackbar appears after the delete, so the test waits for its action view before
        // tapping undo.
        AppDriver.waitUntil(() -> queue.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        queue.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        AppDriver.idle();
        // Undo puts the row back in its place.
        assertEquals(listed, titles(queue));

        // Adding a wipe at the first row puts the chosen cache wipe above the data wipe, as the
        // script below confirms.
        rows.getChildAt(0).findViewById(R.id.queue_add_wipe).performClick();
        AppDriver.idle();
        AppDriver.chooseInSheet("Cache");
        assertEquals("Wipe cache", titles(queue).get(0));

        // Below the battery threshold nothing is written.
        setBattery(10);
        queue.findViewById(R.id.fab).performClick();
        AppDriver.idle();
        AppDriver.chooseInSheet("Proceed with installation");
        assertEquals("The battery is too low to start the recovery", ShadowToast.getTextOfLatestToast());
        assertFalse(SCRIPT.exists());

        setBattery(80);
        queue.findViewById(R.id.fab).performClick();
        AppDriver.idle();
        AppDriver.chooseInSheet("Proceed with installation");
        // Cache wipe, data wipe, then the installs: the script follows the rows as edited.
        assertEquals(Arrays.asList("wipe cache", "wipe data", "install " + first.getPath(), "install " + second.getPath()),
                Files.readAllLines(SCRIPT.toPath()));
        assertEquals(Arrays.asList("recovery"), rebootReasons());
    }
}
