/*
 * Builds the lines of a recovery script from the queue, the flash records or a backup choice. run
 * then writes those lines to the configured script path or paths, records each install in the
 * history, and reboots into recovery. Nothing is written and no reboot happens when the battery
 * check fails.
 */
package com.beldeza.customrommanager.installer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.beldeza.customrommanager.constants.AppConstants;
import com.beldeza.customrommanager.core.helpers.QueueManager;
import com.beldeza.customrommanager.core.model.InstallationItem;
import com.beldeza.customrommanager.core.model.QueueEntry;
import com.beldeza.customrommanager.core.model.QueueItem;
import com.beldeza.customrommanager.data.FlashRecordManager;
import com.beldeza.customrommanager.data.InstallationHistory;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.BatteryUtils;
import com.beldeza.customrommanager.util.ShellUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hands the queued work to the recovery: writes it as an OpenRecoveryScript and reboots into
 * the recovery, unless the battery is below the set threshold.
 */
public class InstallationLauncher {
    /**
     * The recovery queue (v2), in its order.
     */
    private static List<String> queueLines() {
        // Each queue item may add several lines; they are kept in queue order.
        List<String> lines = new ArrayList<>();
        for (QueueItem<QueueEntry> item : QueueManager.getInstance().getQueue())
            lines.addAll(item.toScript());
        return lines;
    }

    public void launch(Activity activity) {
        run(activity, queueLines());
    }

    /**
     * The installation queue (v1): what the recovery queue holds (a backup queued on the backup
     * screen), then each zip after its wipes.
     */
    public void launchFlash(Activity activity) {
        List<String> lines = queueLines();
        for (InstallationItem item : FlashRecordManager.getInstance().getItems()) {
            // For each zip, the wipes come in the fixed order data, cache, dalvik (wipeEntries 0,
            // 1 and 2), and only then the install line.
            if (item.isWipeData())
                lines.addAll(QueueManager.wipeEntries.get(0).toScript());
            if (item.isWipeCache())
                lines.addAll(QueueManager.wipeEntries.get(1).toScript());
            if (item.isWipeDalvik())
                lines.addAll(QueueManager.wipeEntries.get(2).toScript());
            lines.add(new QueueEntry(QueueEntry.TYPE_INSTALL, item.getFile().getPath()).toScript());
        }
        run(activity, lines);
    }

    /**
     * A backup of the chosen partitions, in the order S D C R B A E O M of the slots.
     */
    public void launchBackup(Activity activity, boolean[] partitions) {
        StringBuilder letters = new StringBuilder();
        // Each true slot adds its letter in slot order. For example, {true, false, true} gives
        // "SC".
        for (int i = 0; i < partitions.length; i++) {
            if (partitions[i])
                letters.append(QueueManager.BACKUP_LETTERS.charAt(i));
        }
        run(activity, Collections.singletonList(new QueueEntry(QueueEntry.TYPE_BACKUP, letters.toString()).toScript()));
    }

    /**
     * The script paths of the settings: the chosen one, or all of them.
     */
    private static List<String> scriptPaths(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Write type 1 writes every known path. Any other value writes only the path stored at
        // recovery_script_path, which defaults to index 0.
        if (prefs.getInt("recovery_script_write_type", 0) == 1)
            return AppConstants.recoveryScripts;
        return Collections.singletonList(AppConstants.recoveryScripts.get(prefs.getInt("recovery_script_path", 0)));
    }

    private void run(Activity activity, List<String> lines) {
        // The battery check comes first so that no script is written and no reboot happens on a
        // low battery.
        if (!BatteryUtils.isBatteryAboveThreshold(activity)) {
            Toast.makeText(activity, R.string.battery_low, Toast.LENGTH_LONG).show();
            return;
        }

        for (String path : scriptPaths(activity)) {
            // The parent directory is created and any old script removed before appending, so the
            // file holds only this run's lines, one per line.
            ShellUtils.runCommand("mkdir -p " + new File(path).getParent());
            ShellUtils.deleteRecursive(path);
            for (String line : lines)
                ShellUtils.appendToFile(line, path);
        }

        // One timestamp is shared by every install of this run.
        long now = System.currentTimeMillis();
        for (String line : lines) {
            // Only install lines are recorded, using the path after the prefix. For example,
            // "install /sdcard/a.zip" records "/sdcard/a.zip".
            if (line.startsWith("install "))
                InstallationHistory.getInstance().record(line.substring("install ".length()), now);
        }

        ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).reboot("recovery");
    }
}
