/*
 * Lets the user manage two folder lists, one for zip files and one for restore backups, and choose
 * how files are searched. Each list is loaded from its cache into its own FileListAdapter at
 * creation. An add button opens a bottom sheet that either launches the directory picker or asks
 * for a typed path. A new path arrives through onActivityResult or addPickedPath, is appended to
 * the shown list, written to the cache, and displayed by notifying the adapter. Zip-list changes
 * and search-mode changes set AppConfig.rescanRequired; restore-list changes do not.
 */
package com.beldeza.customrommanager.activities.v4;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.adapters.FileListAdapter;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.data.BackupScanner;
import com.beldeza.customrommanager.data.CacheWriter;
import com.beldeza.customrommanager.components.directorypicker.DirectoryPickerActivity;
import com.beldeza.customrommanager.ui.tour.FeatureTourBuilder;
import com.beldeza.customrommanager.ui.tour.FeatureTourItem;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.design.dialogs.EditTextBottomSheet;
import com.beldeza.customrommanager.design.dialogs.SingleChoiceBottomSheet;
import com.beldeza.customrommanager.design.elements.selectables.ValueRadioGroup;
import com.beldeza.customrommanager.filemanager.StorageDetector;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.CollectionUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Configure activity to tweak the way the files are scanned.
 */
public class FolderScanConfigActivity extends AdActivity {
    /**
     * Request codes tell onActivityResult and addPickedPath which list a new path belongs to: 201
     * for the zip list and 202 for the restore list.
     */
    protected final int zipRequestCode = 201;
    protected final int restoreRequestCode = 202;

    protected RecyclerView zipRecycler;
    protected RecyclerView restoreRecycler;

    protected FileListAdapter zipAdapter;
    protected FileListAdapter restoreAdapter;

    /**
     * These lists are handed to the adapters; saveCachedPaths appends to them, and the matching
     * adapter is then notified to redraw.
     */
    protected List<String> zipPaths;
    protected List<String> restorePaths;

    /**
     * Reused buffer for one typed path; it is cleared on every use so only that path is saved.
     */
    protected final List<String> selectedPaths = new ArrayList<>();
    /**
     * Labels and icons for the add sheet, kept in parallel order: index 0 browses with the picker,
     * and index 1 opens the typed-path field.
     */
    protected List<String> pickerOptions;
    protected List<Integer> pickerIcons;

    private StorageDetector folderSearchHelper;
    private BackupScanner cacheRepository;

    private void openFolderSettingsTour() {
        FeatureTourBuilder tour = new FeatureTourBuilder(this);
        tour.show(Collections.singletonList(new FeatureTourItem(R.string.folder_scanner, R.string.folder_settings_desc, R.raw.folder_search)), "folder_settings");
    }

    /**
     * Shows last search info
     */
    private void showLastSearchInfo() {
        TextView title = findViewById(R.id.main_msg);
        TextView subtitle = findViewById(R.id.sub_msg);
        TextView head = findViewById(R.id.title);

        title.setText(getString(R.string.last_search_time_msg, AppConfig.lastSearchTime));
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so a count of 1 and a count of 5 pick different wording.
        subtitle.setText(getString(R.string.last_search_count) + getResources().getQuantityString(R.plurals.zip_count, AppConfig.lastSearchCount, AppConfig.lastSearchCount));
        head.setText(R.string.last_search_time_title);
    }

    private void setupRestoreList() {
        findViewById(R.id.restoreAdd).setOnClickListener(view -> showRestoreAddDialog(view));

        restoreAdapter = new FileListAdapter();
        restoreAdapter.setContext(FolderScanConfigActivity.this);
        restoreAdapter.setKey("path");
        restoreAdapter.setCacheName("restoreCache");
        // Restore entries come from BackupScanner, while zip entries come from StorageDetector;
        // both lists must exist before a picker result can append to them.
        restorePaths = cacheRepository.getRestorePaths();
        restoreAdapter.setItems(restorePaths);
        restoreRecycler.setLayoutManager(new LinearLayoutManager(FolderScanConfigActivity.this));
        restoreRecycler.setHasFixedSize(false);
        restoreRecycler.setNestedScrollingEnabled(false);
        restoreRecycler.setAdapter(restoreAdapter);
        restoreAdapter.notifyDataSetChanged();
    }

    /**
     * Setup the toggle to toggle between search modes
     */
    private void setupSearchModes() {
        final FolderScanConfigActivity activity = FolderScanConfigActivity.this;
        final Integer[] buttonIds = new Integer[]{R.id.androidFileSearch, R.id.nativeFileSearch, R.id.normalFileSearch};
        ValueRadioGroup group = findViewById(R.id.searchModes);

        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // Stores the checked button's position in buttonIds: androidFileSearch is 0,
            // nativeFileSearch is 1 and normalFileSearch is 2, so reordering the array changes
            // what saved values mean.
            int index = CollectionUtils.indexOf(buttonIds, checkedId, -1);
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("searchMode", index).apply();
            // A mode change marks earlier search results as stale so the next search runs again.
            AppConfig.rescanRequired = true;
        });

        // The default of 1 checks nativeFileSearch on first launch; the stored value indexes
        // buttonIds directly, so it must stay within 0 to 2.
        int mode = PreferenceManager.getDefaultSharedPreferences(FolderScanConfigActivity.this).getInt("searchMode", 1);
        int buttonId = buttonIds[CollectionUtils.indexOf(buttonIds, buttonIds[mode], 0)];
        group.check(buttonId);
    }

    private void setupZipList() {
        findViewById(R.id.folderAdd).setOnClickListener(view -> showZipAddDialog(view));

        zipAdapter = new FileListAdapter();
        zipPaths = folderSearchHelper.loadCachedStorages();
        zipAdapter.setItems(zipPaths);
        zipAdapter.setContext(FolderScanConfigActivity.this);
        zipAdapter.setKey("path");
        zipAdapter.setCacheName("zipCache");
        zipRecycler.setLayoutManager(new LinearLayoutManager(FolderScanConfigActivity.this));
        zipRecycler.setAdapter(zipAdapter);
        zipRecycler.setItemAnimator(new DefaultItemAnimator());
        zipRecycler.setNestedScrollingEnabled(false);
        zipRecycler.setHasFixedSize(false);
        zipAdapter.notifyDataSetChanged();
    }

    /**
     * Index 0 matches the browse entry of pickerOptions; any other index opens the typed-path
     * sheet.
     */
    private void onRestoreAddChoice(View view, int index) {
        if (index == 0) {
            openDirectoryPicker(restoreRequestCode);
        } else {
            showManualPathDialog(restoreRequestCode, getString(R.string.exact_storage_scan));
        }
    }

    private void showRestoreAddDialog(View view) {
        SingleChoiceBottomSheet sheet = new SingleChoiceBottomSheet(FolderScanConfigActivity.this);
        sheet.setTitle(R.string.add_directories_title);
        sheet.showItems(pickerOptions, pickerIcons, (holder, index) -> onRestoreAddChoice(holder, index));
        sheet.show();
    }

    private void onZipAddChoice(View view, int index) {
        if (index == 0) {
            openDirectoryPicker(zipRequestCode);
        } else {
            showManualPathDialog(zipRequestCode, getString(R.string.exact_storage_scan));
        }
    }

    private void showZipAddDialog(View view) {
        SingleChoiceBottomSheet sheet = new SingleChoiceBottomSheet(FolderScanConfigActivity.this);
        sheet.setTitle(R.string.add_directories_title);
        sheet.showItems(pickerOptions, pickerIcons, (holder, index) -> onZipAddChoice(holder, index));
        sheet.show();
    }

    /**
     * Reopens the picker for the same list after an empty selection.
     */
    private void onSelectAgainClicked(int requestCode, View view) {
        openDirectoryPicker(requestCode);
    }

    /**
     * Saves one typed path to the list chosen by requestCode; with 201 it goes to the zip cache
     * and a rescan is requested.
     */
    private void addPickedPath(int requestCode, String exactStoragePath) {
        selectedPaths.clear();
        selectedPaths.add(exactStoragePath);

        if (requestCode == zipRequestCode) {
            saveCachedPaths(zipPaths, selectedPaths, "zipCache", "path");

            zipAdapter.notifyDataSetChanged();
            AppConfig.rescanRequired = true;
        }

        if (requestCode == restoreRequestCode) {
            saveCachedPaths(restorePaths, selectedPaths, "restoreCache", "path");

            restoreAdapter.notifyDataSetChanged();
        }
    }

    protected void showManualPathDialog(int requestCode, String hint) {
        EditTextBottomSheet sheet = new EditTextBottomSheet(this);
        sheet.setHint(hint);
        sheet.setPositiveButton(android.R.string.ok, path -> addPickedPath(requestCode, path));
        sheet.setNegativeButton(android.R.string.cancel, null);
        sheet.show();
    }

    /**
     * Always asks the picker to return absolute paths.
     */
    protected void openDirectoryPicker(int requestCode) {
        launchDirectoryPicker(requestCode, true);
    }

    /**
     * The picker receives the current dark-theme state, and its result comes back to
     * onActivityResult under the same request code.
     */
    protected void launchDirectoryPicker(int requestCode, boolean showAbsolutePath) {
        final Intent intent = new Intent(this, DirectoryPickerActivity.class);
        intent.putExtra("withAbsolutePath", showAbsolutePath);
        intent.putExtra("useDarkTheme", ThemeManager.getInstance().isDarkTheme(this));

        startActivityForResult(intent, requestCode);
    }

    /**
     * Appends to the shown list first, then writes only the new batch to the cache section named
     * key under type, not the whole list.
     */
    protected void saveCachedPaths(List<String> paths, List<String> pathsToSave, String key, String type) {
        paths.addAll(pathsToSave);
        CacheWriter.getInstance().forContext(getApplicationContext()).section(key).key(type).write(pathsToSave);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes, or from a cancelled picker, get only the superclass
        // handling.
        if ((requestCode == zipRequestCode || requestCode == restoreRequestCode) && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("picked_dirs");

            //If no directories are selected
            if (paths.size() == 0) {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.clayout), getString(R.string.nothing_selected), Snackbar.LENGTH_LONG);
                // The Retry action keeps the request code, so a retry adds to the same list.
                snackbar.setAction(getString(R.string.select_again), view ->
                        onSelectAgainClicked(requestCode, view));
                snackbar.show();
            } else {
                /*
                 * Configure adapters accordingly
                 * */
                if (requestCode == zipRequestCode) {
                    saveCachedPaths(zipPaths, paths, "zipCache", "path");

                    zipAdapter.notifyDataSetChanged();
                    // Only the zip branch sets rescanRequired; a new restore folder leaves the
                    // flag unchanged.
                    AppConfig.rescanRequired = true;
                }

                if (requestCode == restoreRequestCode) {
                    saveCachedPaths(restorePaths, paths, "restoreCache", "path");

                    restoreAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is already in effect when the views are
        // inflated.
        applyThemeStyle();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_scan_configure);
        findHeaderViews();
        setTitle(R.string.folder_scanner);
        setHeaderIcon(R.drawable.ic_folder);

        zipRecycler = findViewById(R.id.rv_zip);
        restoreRecycler = findViewById(R.id.rv_restore);
        // Both helpers are created before setupZipList and setupRestoreList, which read their
        // caches.
        folderSearchHelper = new StorageDetector(this);
        cacheRepository = new BackupScanner(this);

        // The options must be ready before either add button can open its sheet.
        pickerOptions = Arrays.asList(getString(R.string.browse_add), getString(R.string.direct_add));
        pickerIcons = Arrays.asList(R.drawable.ic_browse, R.drawable.ic_create);

        showLastSearchInfo();
        setupZipList();
        setupRestoreList();
        setupSearchModes();

        showFooterAd();

        openFolderSettingsTour();
    }
}
