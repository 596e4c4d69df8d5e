/*
 * Scans for existing backups, lists them, and lets the user launch a new backup of the checked
 * partitions through InstallationLauncher. The scan goes through AsyncLoader: first the list
 * helper is set up, then scanner.scan runs in the background, then a copy of the found backups is
 * handed to the helper. Partition checks reach a static array of nine flags through
 * onPartitionChecked. The array is saved to preferences as a bitmask before each backup and again
 * on destroy. The simulate_backup extra replays the saved choice and requests a backup at once.
 */
package com.beldeza.customrommanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.data.BackupScanner;
import com.beldeza.customrommanager.core.model.BackupEntry;
import com.beldeza.customrommanager.core.tasks.AsyncLoader;
import com.beldeza.customrommanager.design.BackupActivityFragment;
import com.beldeza.customrommanager.design.ListDialogHelper;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.installer.InstallationLauncher;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackupRestoreActivity extends AdActivity implements BackupActivityFragment.OnItemCheckListener {

    private BackupScanner scanner;
    private ListDialogHelper resultsFragment;

    private List<BackupEntry> files;
    /**
     * The array is static, so all instances share it. onCreate replaces it through resetSelection.
     */
    private static boolean[] selectedPartitions;

    private void startScanTask() {
        AsyncLoader.create().with(this).onPreExecute(this::onScanSuccess).inBackground(this::runScanInBackground).onPostExecute(this::onScanResult).execute();
    }

    /**
     * Unlike BackupActivity, this packs all nine entries. Indices 7 and 8 add 128 and 256, so
     * indices 0 and 8 give 1 + 256 = 257.
     */
    private void saveLastPartitions() {
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("save_last_backup_partitions", true))
            return; // Not allowed

        int lastInt = PreferenceManager.getDefaultSharedPreferences(this).getInt("last_backup_partitions", 0);
        int n = 0, i = 0;

        for (boolean b : selectedPartitions) {
            n |= (b ? 1 << i : 0);
            i++;
        }

        if (n != lastInt) AppConfig.partitionsChanged = true;

        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("last_backup_partitions", n).apply();
    }

    private void rescan() {
        startScanTask();
    }

    private boolean hasSelectedPartition() {
        // Only indices 0 to 6 count; 7 and 8 alone do not allow a backup.
        for (int i = 0 ; i < 7; i++) if (selectedPartitions[i]) return true; // Ignore ext SD
        return false;
    }

    private void resetSelection() {
        selectedPartitions = new boolean[9];
        Arrays.fill(selectedPartitions, false);
    }

    private void setupClickListeners() {
        findViewById(R.id.restore_rescan).setOnClickListener(this::onRescanClicked);
        findViewById(R.id.restore_configure).setOnClickListener(this::onConfigureClicked);
    }

    private void setupScan() {
        files = new ArrayList<>();
        scanner = new BackupScanner(this);
        setupResultsFragment();
        setupClickListeners();
        rescan();
    }

    private void setupToolbar() {
        findHeaderViews();
        setTitle(R.string.title_activity_backup_restore);
        setHeaderIcon(R.drawable.ic_backup);
    }

    private void setupResultsFragment() {
        resultsFragment = new ListDialogHelper();
        resultsFragment.setContext(this);
    }

    private void onRescanClicked(View v) {
        Snackbar.make(findViewById(R.id.clayout), getString(R.string.rescanning), Snackbar.LENGTH_SHORT).show();
        rescan();
    }

    private void onConfigureClicked(View v) {
        startActivity(new Intent(this, FileScanConfigureActivity.class));
    }

    private void onScanSuccess(Object o) {
        resultsFragment.setContext(this);
        resultsFragment.init();
    }

    /**
     * Runs off the main thread. onScanResult ignores the returned value and reads the backups from
     * the scanner.
     */
    private Object runScanInBackground() {
        scanner.scan();
        return true;
    }

    private void onScanResult(Object result) {
        files = scanner.getBackups();
        // A new list is passed, so later changes to files do not reach the helper's list.
        resultsFragment.onEvent(new ArrayList<>(files), 538);
    }

    /**
     * Sets entries from the lowest bit up: 5 sets index 0 true, index 1 false and index 2 true.
     * Entries past the highest set bit keep their value, which is false right after
     * resetSelection.
     */
    private void restoreLastPartitions() {
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("save_last_backup_partitions", true))
            return; // Not allowed
        int lastInt = PreferenceManager.getDefaultSharedPreferences(this).getInt("last_backup_partitions", 0);

        int i = 0;
        while (lastInt > 0) {
            selectedPartitions[i++] = (lastInt % 2) == 1;
            lastInt = lastInt >> 1;
        }
    }

    @Override
    public void onPartitionChecked(int position, boolean selected) {
        // Incoming positions start at 1231
        selectedPartitions[position - 1231] = selected;
    }

    /**
     * The checks run in order: root first, then at least one of indices 0 to 6. Only then is the
     * choice saved and the whole array passed to the launcher.
     */
    @Override
    public void onBackupRequested() {
        if (!AppConfig.rootAvailable) {
            Snackbar.make(findViewById(R.id.clayout), getString(R.string.root_access_not_available), Snackbar.LENGTH_LONG).show();
            return;
        }
        if (!hasSelectedPartition()) {
            Snackbar.make(findViewById(R.id.clayout), getString(R.string.backup_select_error), Snackbar.LENGTH_LONG).show();
            return;
        }

        saveLastPartitions();
        new InstallationLauncher().launchBackup(this, selectedPartitions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeStyle();
        setContentView(R.layout.activity_backup_restore);

        setupToolbar();
        startNativeAd();
        // This must come before setupScan and before the replay below, since both use the array.
        resetSelection();
        setupScan();

        // iapra is read from preferences only while AppConfig.iapChecked is false.
        if (!AppConfig.iapChecked)
            AppConfig.iapRestoreActive = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("iapra", false);

        showBannerAd();

        // With saving off, restoreLastPartitions leaves every flag false. If root is available,
        // the request then stops at the selection check and shows its error.
        if (getIntent().getBooleanExtra("simulate_backup", false)) {
            restoreLastPartitions();
            onBackupRequested();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving here keeps the choice even when no backup was started.
        saveLastPartitions();
    }
}
