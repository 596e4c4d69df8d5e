/*
 * Shows a list of installable zip files that the user can browse by category, sort or filter, and
 * select for deletion. The FlashQueue singleton holds the current file list: in category view it
 * is loaded in the background from FileServer names through ItemSelector, and otherwise the list
 * already in FlashQueue is shown. ListDialogHelper renders whatever list it is handed, together
 * with the current selectionMode, and the DeleteRequest singleton holds the items picked for
 * deletion. onCreate wires the views and onResume fills the list, so the list is refreshed on
 * every return to the screen. Both singletons are reset in onDestroy.
 */
package com.beldeza.customrommanager.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.core.ItemSelector;
import com.beldeza.customrommanager.core.tasks.AsyncLoader;
import com.beldeza.customrommanager.data.DeleteRequest;
import com.beldeza.customrommanager.data.FlashQueue;
import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.server.FileServer;
import com.beldeza.customrommanager.design.ButtonTints;
import com.beldeza.customrommanager.design.ListDialogHelper;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.design.bottomsheet.BottomSheetNav;
import com.beldeza.customrommanager.design.bottomsheet.NavItemClickListener;
import com.beldeza.customrommanager.design.bottomsheet.model.NavGroup;
import com.beldeza.customrommanager.design.bottomsheet.model.NavItem;
import com.beldeza.customrommanager.design.dialogs.MessageBottomSheet;
import com.beldeza.customrommanager.design.dialogs.BottomSheetDialog;
import com.beldeza.customrommanager.free.R;
import com.beldeza.widgets.ktx.PlaceholderView;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

/**
 * The common zip list activity
 */

public class ZipListActivity extends AdActivity implements NavItemClickListener {
    /**
     * True when the activity was started as a category browser, which loads files itself and shows
     * the category menu, rather than showing a prepared FlashQueue list.
     */
    private boolean categoryView;
    /**
     * File names from FileServer, fetched once by refreshList and reused for every later category
     * reload.
     */
    private List<String> zipNames;
    /**
     * List type from the "type" extra; it decides which filter dialog is offered, and types 0 and
     * 6 get none.
     */
    private int type;
    private ListDialogHelper zipAdapter;
    /**
     * 0 is the normal list, where the fab opens the install screen; 1 is delete selection, where
     * the fab confirms deletion.
     */
    private int selectionMode = 0;
    /**
     * Last choices made in the filter dialog, used to pre-check its controls the next time it
     * opens.
     */
    private boolean filterByVersion, filterByBuildDate, filterUnofficial, filterOfficial;
    /**
     * Index into categoryTitles, and also the category passed to ItemSelector; it must stay within
     * 0 to 6.
     */
    private int category = 0;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private PlaceholderView placeholderView;
    private FloatingActionButton fab;
    /**
     * Category sheet kept in this field so onItemClick can dismiss it after a choice.
     */
    private BottomSheetDialog bottomSheet;
    /**
     * Order matches the ids 0 to 6 given to the NavItems in setupCategoryMenu, so a category id
     * can index this array directly.
     */
    private final int[] categoryTitles = {R.string.all_zips, R.string.roms, R.string.gapps, R.string.kernels, R.string.patches, R.string.addons, R.string.other_zips};


    /**
     * Shows the "all files deleted" empty state when the list reports 0.
     */
    private void onSelectionCleared(int actionNeutral) {
        // The adapter reports 0 through this listener; any other value leaves the view unchanged.
        if (actionNeutral == 0) {
            updateEmptyState(R.string.user_deleted_all_listed_files);
        }
    }

    private List loadZipList() {
        // Runs on the background thread. It filters the cached names by the current category, and
        // publishes the result to FlashQueue so that updateEmptyState and the filters see the same
        // list.
        List<ZipFileInfo> zipList = ItemSelector.getFilteredFiles(this, zipNames, null, category, true);
        FlashQueue.getInstance().setFiles(zipList);
        return zipList;
    }

    private void showZipList(List zipList) {
        // Hides the progress bar shown by onZipsLoaded and picks the list or the placeholder from
        // the FlashQueue count set by loadZipList.
        updateEmptyState(R.string.list_no_files);

        // 537 is the event code this class always sends with a new list, together with the
        // selection mode so rows draw with or without selection controls.
        zipAdapter.onEventWithArg(zipList, 537, selectionMode);
    }

    /**
     * Clears the selection, invalidates the adapter and shows the loading state.
     *
     * @param result The list of {@link ZipFileInfo}
     */
    private void onZipsLoaded(List result) {
        // Update managed {@link FlashQueue}
        FlashQueue.getInstance().clearSelection();

        // Invalidate adapter
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The adapter may not be attached yet on the first load, so it is only notified when
        // present.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Show loading state
        showLoadingState();
    }

    /**
     * Refresh zip list when the background task is finished
     */
    private void onDeleteFinished(Boolean b) {
        // The Boolean from runTaskThenReload is always true and is not read. The list is re-sent
        // from FlashQueue because the background action sorted or filtered it there.
        zipAdapter.onEventWithArg(FlashQueue.getInstance().getFiles(), 537, selectionMode);

        // Update empty state
        updateEmptyState(R.string.empty_zip_list);
    }

    /**
     * Reloads the whole zip list in background and refresh ui when done
     */
    private void reloadZips() {
        // onZipsLoaded runs before the background step and showZipList after it. Keep
        // showZipList last: onZipsLoaded ends by showing the loading view, and only showZipList's
        // updateEmptyState hides the progress bar again.
        AsyncLoader
                .create()
                .with(this)
                .inBackground(this::loadZipList)
                .onPreExecute(this::onZipsLoaded)
                .onPostExecute(this::showZipList)
                .execute();
    }

    /**
     * Executes a task in background and causes reload of the list
     *
     * @param action Action to perform
     */
    private void runTaskThenReload(Action action) {
        // Show loading state
        showLoadingState();

        // Perform task and reload list
        AsyncLoader
                .create()
                .with(this)
                .inBackground(() -> {
                    // Any work that must finish before the list is redrawn belongs in action,
                    // because onDeleteFinished runs only after this returns.
                    action.run();
                    return true;
                })
                .onPostExecute(this::onDeleteFinished)
                .execute();
    }

    /**
     * Display loading view
     */
    private void showLoadingState() {
        // The empty-content container holds both the progress bar and the placeholder, so it must
        // be visible for the spinner to show.
        findViewById(R.id.emptyContentView).setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.GONE);
    }

    /**
     * Filter by simple filter method
     */
    private void applyZipFilter(int filterBy, boolean order) {
        // Called on the background thread from runTaskThenReload, so it changes the FlashQueue
        // list before onDeleteFinished re-sends it.
        ItemSelector.setFilter(FlashQueue.getInstance().getFiles(), filterBy, order);
    }

    /**
     * Filter with official zip filter
     */
    private void applyZipFilterWithOfficial(int filterBy, int officialFilter, boolean order) {
        // officialFilter is the bit mask built in applyFilterFromDialog.
        ItemSelector.setFilterWithOfficial(FlashQueue.getInstance().getFiles(), filterBy, officialFilter, order);
    }

    /**
     * Refresh file list
     */
    private void refreshList() {
        if (categoryView) {
            // The null check makes this fetch happen once per activity instance, so later resumes
            // reuse the same name list.
            if (zipNames == null) {
                // Initialize zipNames only once
                zipNames = FileServer.getInstance().getFiles();
            }

            // Category view always reloads from disk data, so deletions and returns from other
            // screens show up.
            reloadZips();
        } else {
            // Update empty state
            updateEmptyState(R.string.list_no_files);

            // Outside category view nothing is reloaded, and the list already in FlashQueue is
            // redrawn.
            zipAdapter.onEventWithArg(FlashQueue.getInstance().getFiles(), 537, selectionMode);
        }

        // Update fab icon
        if (selectionMode == 0) {
            // The fab icon follows selectionMode, which onDeleteComplete resets to 0 before
            // calling this.
            fab.setImageResource(R.drawable.ic_create);
        } else {
            fab.setImageResource(R.drawable.ic_done_all);
        }
    }

    /**
     * Toggle delete selection mode
     */
    private void toggleSelectionMode() {
        // Toggle
        if (selectionMode == 0) {
            // Entering selection mode turns the fab into the delete-confirm action handled in
            // onFabClicked.
            selectionMode = 1;

            // Change fab icon
            fab.setImageResource(R.drawable.ic_done_all);
        } else {
            selectionMode = 0;

            // Change fab icon
            fab.setImageResource(R.drawable.ic_create);
        }

        // Reset selected items
        DeleteRequest.getInstance().reset();

        // Refresh list
        zipAdapter.onEventWithArg(null, 537, selectionMode);
    }

    /**
     * Shows the sort/filter bottom sheet for the given list type
     *
     * @param type The activity type
     */
    private void showFilterDialog(int type) {
        // Types 0 and 6 have no filter dialog. onCreateOptionsMenu also leaves out the filter menu
        // for type 6.
        if (type == 6 || type == 0) {
            return;
        }

        BottomSheetDialog dialog = new BottomSheetDialog(this, ThemeManager.getInstance().isDarkTheme(this) ? R.style.BottomSheetDialogDark : R.style.BottomSheetDialogLight);

        View parent = null;

        // Only types 1 and 2 have a layout. For any other type parent stays null and nothing is
        // shown.
        if (type == 1) {
            parent = View.inflate(this, R.layout.alert_filter_rom, null);
        } else if (type == 2) {
            parent = View.inflate(this, R.layout.alert_filter_gapps, null);
        }

        if (parent != null) {
            Button positiveButton = parent.findViewById(R.id.positiveButton);
            Button negativeButton = parent.findViewById(R.id.negativeButton);

            MaterialRadioButton rBox1 = parent.findViewById(R.id.filter_build_date), rBox2 = parent.findViewById(R.id.filter_version);
            MaterialCheckBox orderBox = parent.findViewById(R.id.sortMethodDescending);

            rBox1.setOnClickListener(this::onRadioButtonClicked);
            rBox2.setOnClickListener(this::onRadioButtonClicked);

            ButtonTints.logError(this, ThemeManager.getInstance().getAccentColorFromResources(this), rBox1, rBox2);
            ButtonTints.setButtonStyle(this, ThemeManager.getInstance().getPrimaryColor(this), positiveButton);
            ButtonTints.logMessage(this, ThemeManager.getInstance().getAccentColorFromResources(this), negativeButton);
            ButtonTints.logDebug(this, ThemeManager.getInstance().getAccentColorFromResources(this), orderBox);

            // Restores the previous choice from fields that onRadioButtonClicked and
            // onCheckBoxClicked keep up to date while the dialog is open.
            rBox1.setChecked(filterByBuildDate);
            rBox2.setChecked(filterByVersion);

            // The official and unofficial boxes exist only in the type 1 layout, so for type 2
            // they stay null. applyFilterFromDialog reads them only when type is 1.
            MaterialCheckBox offBox = type == 1 ? parent.findViewById(R.id.check_official) : null;
            MaterialCheckBox nonOffBox = type == 1 ? parent.findViewById(R.id.check_unofficial) : null;
            if (type == 1) {
                offBox.setOnClickListener(this::onCheckBoxClicked);
                nonOffBox.setOnClickListener(this::onCheckBoxClicked);

                ButtonTints.logDebug(this, ThemeManager.getInstance().getAccentColorFromResources(this), offBox, nonOffBox);

                offBox.setChecked(filterOfficial);
                nonOffBox.setChecked(filterUnofficial);
            }

            // The views are passed as they are, and their checked states are read later, when the
            // filter runs in the background.
            positiveButton.setOnClickListener(v -> onFilterConfirmed(rBox1, rBox2, type, nonOffBox, offBox, orderBox, dialog, v));

            negativeButton.setOnClickListener(v -> dialog.dismiss());

            dialog.setContentView(parent);
            dialog.show();
        }
    }

    /**
     * Confirms if deletion is okay
     */
    private void confirmDelete() {
        // The number of items currently marked in DeleteRequest, shown in the confirm message.
        int size = DeleteRequest.getInstance().getSelectedCount();

        // With nothing selected, a snackbar is shown and no dialog opens, so delete is never
        // started on an empty selection.
        if (size == 0) {
            Snackbar.make(findViewById(R.id.clayout), getString(R.string.no_items_selected_for_delete), Snackbar.LENGTH_LONG).show();
        } else {
            MessageBottomSheet dialog = new MessageBottomSheet(this);

            dialog.setTitle(R.string.delete_title);
            // The quantity string chooses the plural form. For size 3 it uses the plural for 3 and
            // inserts 3 into the text.
            dialog.setMessage(getString(R.string.delete_desc,
                    getResources().getQuantityString(R.plurals.item_count, size, size)));
            dialog.setPositiveButton(android.R.string.ok, this::onDeleteConfirmed);
            dialog.setNegativeButton(android.R.string.cancel, v -> {
            });
            dialog.show();
        }
    }

    private void updateEmptyState(int message) {
        // Every call ends the loading state, whatever the list holds.
        progressBar.setVisibility(View.GONE);

        // The count comes from FlashQueue, not from the adapter, so FlashQueue must already be
        // updated when this runs.
        if (FlashQueue.getInstance().getCount() > 0) {
            findViewById(R.id.emptyContentView).setVisibility(View.GONE);
        } else {
            findViewById(R.id.emptyContentView).setVisibility(View.VISIBLE);
            // The message shows only when the list is empty. Callers pass the wording that fits
            // why it is empty.
            placeholderView.setDescription(message);
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Create category menu for the bottom nav bar
     *
     * @param toolbar The toolbar (Bottom appbar)
     */
    private void setupCategoryMenu(BottomAppBar toolbar) {
        setSupportActionBar(toolbar); // Assign bottom appbar menu nav

        // Category bottom sheet menu

        BottomSheetNav nav = BottomSheetNav.create();

        nav.setItemClickListener(this);
        // The third NavItem argument, 0 to 6, is the id that comes back through onItemClick and is
        // used as the category.
        nav.setGroups(new NavGroup(R.string.installable_zip_files,
                new NavItem(R.drawable.ic_file, R.string.all_zips, 0),
                new NavItem(R.drawable.rom_menu, R.string.roms, 1),
                new NavItem(R.drawable.gapps, R.string.gapps, 2),
                new NavItem(R.drawable.ic_kernel, R.string.kernels, 3),
                new NavItem(R.drawable.ic_patch, R.string.patches, 4),
                new NavItem(R.drawable.ic_addon, R.string.addons, 5),
                new NavItem(R.drawable.ic_build, R.string.other_zips, 6)
        ));

        // Outside category view onCreate removes the navigation icon, so this menu cannot be
        // opened there.
        toolbar.setNavigationOnClickListener(v -> showCategoryMenu(nav, v));
    }

    private void applyFilterFromDialog(MaterialRadioButton rBox1, MaterialRadioButton rBox2, int type, MaterialCheckBox nonOffBox, MaterialCheckBox offBox, MaterialCheckBox orderBox) {
        // 0 is passed when neither sort option is checked. If both were checked, the version
        // option set last would win.
        int filterBy = 0;

        if (rBox1.isChecked()) {
            filterBy = 376;
        }

        if (rBox2.isChecked()) {
            filterBy = 375;
        }

        // Apply filter!
        if (type == 1) {
            // Bit 1: unofficial, bit 2: official
            int filter = 0;

            // Unofficial adds 1 and official adds 2, so both checked gives 3 and neither gives 0.
            if (nonOffBox.isChecked()) {
                filter++;
            }

            if (offBox.isChecked()) {
                filter += 2;
            }

            applyZipFilterWithOfficial(filterBy, filter, orderBox.isChecked());
        } else {
            applyZipFilter(filterBy, orderBox.isChecked());
        }
    }

    /**
     * Checks if user has selected a option or not. Apply the filter param on background.
     */
    private void onFilterConfirmed(MaterialRadioButton rBox1, MaterialRadioButton rBox2, int type, MaterialCheckBox nonOffBox, MaterialCheckBox offBox, MaterialCheckBox orderBox,
            BottomSheetDialog dialog, View v) {
        // The filter runs off the UI thread, and runTaskThenReload then redraws from FlashQueue
        // through onDeleteFinished.
        runTaskThenReload(() -> applyFilterFromDialog(rBox1, rBox2, type, nonOffBox, offBox, orderBox));

        // Dismissing right away is fine, because the lambda holds on to the checkbox views and
        // reads them later.
        dialog.dismiss();
    }

    private void onDeleteComplete(boolean status) {
        // Reset selection mode
        selectionMode = 0;

        // Refresh list
        refreshList();

        // Hide progressBar
        progressBar.setVisibility(View.GONE);
        // Runs after refreshList, so it hides the progress bar and sets the empty message from the
        // FlashQueue count at that moment.
        updateEmptyState(R.string.user_deleted_all_listed_files);

        // Show snackbar if fail!
        if (!status) {
            // A delete that fails still leaves selection mode and refreshes the list. The snackbar
            // is the only sign of the failure.
            Snackbar.make(findViewById(R.id.clayout), getString(R.string.delete_fail), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Uses {@link DeleteRequest} background to delete the zips
     */
    private void onDeleteConfirmed(View v) {
        // Show loading view
        showLoadingState();

        // Remove all views from the recycler view
        recyclerView.removeAllViewsInLayout();

        // DeleteRequest calls onDeleteComplete with the result once it is done, and that resets
        // the screen.
        DeleteRequest.getInstance().delete(this, this::onDeleteComplete);
    }

    private void showCategoryMenu(BottomSheetNav nav, View anchor) {
        // A new sheet is built each time and kept in bottomSheet, so onItemClick dismisses the one
        // actually showing.
        bottomSheet = new BottomSheetDialog(ZipListActivity.this, ThemeManager.getInstance().isDarkTheme(this) ? R.style.BottomSheetDialogDark : R.style.BottomSheetDialogLight);
        bottomSheet.setContentView(nav.createView(this));
        bottomSheet.show();
    }

    private void onFabClicked(View v) {
        // The same fab starts the install flow in normal mode and confirms deletion in selection
        // mode.
        if (selectionMode == 0) {
            // Start recovery action or flash queue activity
            Intent intent = AppConfig.useInstallationQueueV2 ? new Intent(this, RecoveryActionActivity.class) : new Intent(this, FlashQueueActivity.class);
            startActivity(intent);
        } else {
            confirmDelete();
        }
    }

    @Override
    public void onItemClick(int group) {
        category = group;
        // group must be 0 to 6 to index categoryTitles. The ids set in setupCategoryMenu keep it
        // in that range.
        setTitle(categoryTitles[category]);

        reloadZips();

        // bottomSheet was set by showCategoryMenu when the sheet holding these items was shown.
        bottomSheet.dismiss();
    }

    /**
     * Only records the choice; nothing is filtered until the dialog's positive button is pressed.
     */
    public void onCheckBoxClicked(View view) {
        boolean checked = ((MaterialCheckBox) view).isChecked();

        switch (view.getId()) {
            case R.id.check_official:
                filterOfficial = checked;
                break;
            case R.id.check_unofficial:
                filterUnofficial = checked;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the views inflate with
        // it.
        applyThemeStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zip_list);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this::onFabClicked);

        progressBar = findViewById(R.id.progress);
        ButtonTints.logWarning(this, ThemeManager.getInstance().getAccentColorFromResources(this), progressBar);

        BottomAppBar toolbar = findViewById(R.id.bottom_app_bar);

        if (Build.VERSION.SDK_INT >= 21) {
            Resources resources = getResources();
            ThemeManager.getInstance().isDarkTheme(this);
            toolbar.setOverflowIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_more, getTheme()));
        }

        initBottomBar();
        setNavigationIcon(R.drawable.ic_browse);
        applyThemeColors();

        removeAppBarShadows();
        int color = ThemeManager.getInstance().applyFontSize(this, ThemeManager.getInstance().getPrimaryColor(this));

        String title = getIntent().getStringExtra("displayName");
        // Intent extras set how the screen behaves. type chooses the filter dialog, and category
        // must be 0 to 6 because it indexes categoryTitles.
        type = getIntent().getIntExtra("type", 0);
        categoryView = getIntent().getBooleanExtra("categoryView", false);
        category = getIntent().getIntExtra("category", 0);

        if (categoryView) {
            // Just a category view, set title accordingly
            setTitle(categoryTitles[category]);
        } else {
            // Use a custom message view
            setMessageView(R.id.messageView);

            if (title != null) {
                // Set title
                setDisplayName(title);
            }

            // Removing the icon hides the category menu entry outside category view.
            toolbar.setNavigationIcon(null);
        }

        recyclerView = findViewById(R.id.recycler_view);
        placeholderView = findViewById(R.id.emptyZipView);

        // Zip adapter
        zipAdapter = new ListDialogHelper();
        zipAdapter.setContext(this);
        zipAdapter.init();

        // The adapter calls onSelectionCleared, which shows the "all deleted" empty state when it
        // reports 0.
        zipAdapter.setListListener(this::onSelectionCleared);

        tintBottomBar(color, toolbar);

        ButtonTints.logInfo(this, fab);

        setSupportActionBar(toolbar);

        setupCategoryMenu(toolbar);

        // Until the purchase check has run, the purchase-restore flag is read from preferences,
        // defaulting to false.
        if (!AppConfig.iapChecked) {
            AppConfig.iapRestoreActive = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("iapra", false);
        }
        showBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu
        getMenuInflater().inflate(R.menu.zip_delete_menu_black, menu);

        // Category view always offers only the delete menu, with no filter entry.
        if (categoryView) {
            return true;
        }

        boolean validFlashQueue = false;

        // getFile(0) fails on an empty queue. The exception is caught and leaves validFlashQueue
        // false, so no filter menu is added.
        try {
            validFlashQueue = FlashQueue.getInstance().getFile(0).isValid();
        } catch (Exception ignored) {
        }

        if (validFlashQueue) {
            // Inflate filter menu unless the list type is 6
            if (type != 6) {
                getMenuInflater().inflate(R.menu.zip_list_menu_black, menu);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Reset delete request list
        DeleteRequest.getInstance().reset();

        // Release FlashQueue
        FlashQueue.getInstance().release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The filter entry exists only when onCreateOptionsMenu inflated zip_list_menu_black.
        if (itemId == R.id.filter) {
            showFilterDialog(type);

        } else if (itemId == R.id.delete) {
            toggleSelectionMode();
        }

        return super.onOptionsItemSelected(item);
    }

    public void onRadioButtonClicked(View view) {
        boolean checked = ((MaterialRadioButton) view).isChecked();

        // Both flags are cleared first, so at most one sort choice is remembered.
        filterByVersion = filterByBuildDate = false;

        switch (view.getId()) {
            case R.id.filter_build_date:
                filterByBuildDate = checked;
                break;
            case R.id.filter_version:
                filterByVersion = checked;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Old row views are dropped before the redraw. refreshList then reloads in category view,
        // or redraws FlashQueue otherwise.
        recyclerView.removeAllViews();
        refreshList();
    }

    /**
     * A background step for runTaskThenReload that returns nothing.
     */
    private interface Action {
        void run();
    }
}
