/*
 * Screen for setting up zip organising: it shows two file counts taken from an OrganiseSettings
 * object and a settings list with an on/off switch, a directory picker and, in beta builds, a
 * sub-folder switch. Each change that needs file work goes through runAction, which shows the
 * progress bar, runs performAction off the main thread with an action name and an optional path,
 * then rebuilds the settings list and refreshes both counts. Without root access the screen shows
 * only a blocking dialog whose button closes it. A picked directory comes back through
 * onActivityResult and is applied as an update action, and a finished organise reloads state
 * through the server listener.
 */
package com.beldeza.customrommanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.components.directorypicker.DirectoryPickerActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.data.OrganiseSettings;
import com.beldeza.customrommanager.core.tasks.AsyncLoader;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.design.dialogs.MessageBottomSheet;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.server.ZipOrganiserServer;
import com.beldeza.customrommanager.settings.preference.items.PreferenceItem;
import com.beldeza.customrommanager.ui.preferences.PreferenceScreenBuilder;
import com.beldeza.customrommanager.ui.prefs.items.PickerItem;
import com.beldeza.customrommanager.ui.tour.FeatureTourBuilder;
import com.beldeza.customrommanager.ui.tour.FeatureTourItem;
import com.beldeza.customrommanager.util.FeatureFlags;
import com.beldeza.customrommanager.util.tasks.OrganiseTask;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.List;

public class ZipOrganiserSetupActivity extends AdActivity {
    /**
     * Request code that onActivityResult matches to tell the directory picker's result apart from
     * any other result.
     */
    private final int PICK_DIR_REQUEST = 69;
    /**
     * Action names passed as the first argument to runAction; performAction can use them as case
     * labels because final fields set to string literals are compile-time constants.
     */
    private final String actionInit = "init";
    private final String actionRedetect = "redetect";
    private final String actionUpdate = "update";

    /**
     * Organiser state read and changed both by the background action and by the UI callbacks; it
     * is created in onCreate before any action runs.
     */
    private OrganiseSettings settings;
    private TextView scatteredFileCountView, opFileCountView;
    private LinearLayout settingsContainer;
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyThemeStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zip_organiser_setup);
        findHeaderViews();
        setTitle(R.string.zip_organiser);
        setHeaderIcon(R.drawable.ic_merge_type);

        // Must exist before runAction is first called, since performAction and onActionFinished
        // both read it.
        settings = new OrganiseSettings(this);

        // The ad and tour are set up only on a fresh start, not when the instance is restored;
        // views and the initial load are set up either way, so the settings list is rebuilt.
        findViews();
        // Without root no load runs, so the counts and settings list stay unbuilt and the dialog's
        // button, which finishes the activity, is the only way on.
        if (!AppConfig.rootAvailable) showRootDialog();
        else runAction(actionInit);
        if (savedInstanceState == null) {
            showBannerAd();
            showWelcomeTour();
        }
        // Organising runs in a task that tells the server, and so this screen, when it is done.
        findViewById(R.id.organise).setOnClickListener(v -> new OrganiseTask(this).execute());
        // Registers onOrganised so that a finished organise reruns the init action and refreshes
        // the counts.
        ZipOrganiserServer.getInstance().setListener(this::onOrganised);
    }

    /**
     * The zips have moved and the task reloaded the file index, so the counts follow.
     */
    private void onOrganised() {
        runAction(actionInit);
    }

    private void showWelcomeTour() {
        new FeatureTourBuilder(this)
                .show(Arrays.asList(
                        new FeatureTourItem(R.string.zip_organiser_welcome, R.string.zip_organiser_desc, R.raw.file_merge),
                        new FeatureTourItem(R.string.zip_organiser_welcome, R.string.zip_organiser_usage, R.raw.file_merge)
                ), "zip_file_organiser");
    }

    private void showRootDialog() {
        MessageBottomSheet dialog = new MessageBottomSheet(this);
        dialog.setTitle(R.string.error);
        dialog.setMessage(R.string.root_access_not_available);
        dialog.setCancelable(false);
        dialog.setPositiveButton(android.R.string.ok, this::onCloseClicked);
        dialog.show();
    }

    /**
     * Called after every action, so the container must be emptied first or the items would stack
     * up. Item order is the switch, the directory picker, then the sub-folder switch only when the
     * beta flag is on.
     */
    private void buildSettings() {
        PreferenceScreenBuilder builder = new PreferenceScreenBuilder(getSupportFragmentManager(), R.id.zipOrganiserSettings);
        builder.setTitle(getString(R.string.settings));
        builder.addItem(PreferenceItem.create(this::configureSwitch));
        builder.addPicker(PickerItem.create(this::configureDirPicker));
        if (FeatureFlags.isBeta()) {
            builder.addItem(PreferenceItem.create(this::configureSubFolders));
        }
        builder.show();
    }

    /**
     * Stores the new switch state and sets the shared AppConfig.settingsChanged flag.
     */
    private void onSwitchToggled(Boolean checked) {
        settings.setEnabled(checked);
        AppConfig.settingsChanged = true;
    }

    private void configureSwitch(PreferenceItem item) {
        item.titleResId = R.string.zip_organiser_switch;
        item.defaultValue = settings.isEnabled();
        item.captionResId = R.string.zip_organiser_switch_desc;
        item.listener = this::onSwitchToggled;
    }

    /**
     * Title for the picker row; the selection index is ignored, and the current directory path is
     * shown, or the error label when the path is empty.
     */
    private String getSelectionTitle(Integer selection) {
        String dirPath = settings.getDirPath();
        return dirPath.isEmpty() ? getString(R.string.zip_organiser_error) : dirPath;
    }

    /**
     * Option indexes follow the order of optionLabels in configureDirPicker: 0 is redetect, run as
     * a background action, and 1 is change, which opens the directory picker; other values do
     * nothing. Both are refused with a toast while the organiser is disabled.
     */
    private void onDirActionPicked(Integer item) {
        if (!settings.isEnabled()) {
            Toast.makeText(this, R.string.zip_organiser_switch_error, Toast.LENGTH_LONG).show();
            return;
        }
        if (item == 0) {
            runAction(actionRedetect);
        } else if (item == 1) {
            openDirPicker();
        }
    }

    private void configureDirPicker(PickerItem item) {
        item.titleRes = R.string.zip_organiser_dir_title;
        item.selectable = true;
        // The subtitle holds the path as it was at build time; it stays current only because the
        // list is rebuilt after each action.
        item.subtitle = getString(R.string.wipe_current_selection, settings.getDirPath());
        item.titleFormatter = this::getSelectionTitle;
        // Labels and icons are matched by position, and those positions are the indexes
        // onDirActionPicked receives.
        item.optionLabels = Arrays.asList(
                R.string.redetect,
                R.string.change
        );
        item.optionIcons = Arrays.asList(
                R.drawable.ic_browse,
                R.drawable.ic_create
        );
        item.onOptionPicked = this::onDirActionPicked;
    }

    private void onSubFoldersToggled(Boolean checked) {
        Toast.makeText(this, R.string.zip_organiser_switch_error, Toast.LENGTH_LONG).show();
        settings.setSubFolders(checked);
    }

    private void configureSubFolders(PreferenceItem item) {
        item.titleResId = R.string.zip_organiser_sub_folders_title;
        item.captionResId = R.string.zip_organiser_sub_folders_desc;
        item.defaultValue = settings.isSubFolders();
        item.listener = this::onSubFoldersToggled;
    }

    /**
     * Asks the picker for absolute paths and for the current dark or light theme; the chosen
     * directories return in onActivityResult under PICK_DIR_REQUEST.
     */
    private void openDirPicker() {
        Intent intent = new Intent(this, DirectoryPickerActivity.class);
        intent.putExtra("withAbsolutePath", true);
        intent.putExtra("useDarkTheme", ThemeManager.getInstance().isDarkTheme(this));
        startActivityForResult(intent, PICK_DIR_REQUEST);
    }

    private void findViews() {
        scatteredFileCountView = findViewById(R.id.scatteredFileCount);
        opFileCountView = findViewById(R.id.opFileCount);
        settingsContainer = findViewById(R.id.zipOrganiserSettings);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * args[0] names the action and, for an update, args[1] is the new directory. The progress bar
     * shows first, performAction runs in the background, and onActionFinished receives its Boolean
     * result.
     */
    private void runAction(String... args) {
        AsyncLoader.create()
                .with(this)
                .onPreExecute(this::showProgress)
                .inBackground(() -> performAction(args))
                .onPostExecute(this::onActionFinished)
                .execute();
    }

    /**
     * Only a failed update yields false, and its dialog offers to pick again. In every case the
     * list is cleared and rebuilt to show the new state, the progress bar hides, and both counts
     * are reread from settings.
     */
    private void onActionFinished(Boolean success) {
        if (!success) {
            MessageBottomSheet dialog = new MessageBottomSheet(this);
            dialog.setTitle(R.string.error);
            dialog.setMessage(R.string.zip_organiser_update_error);
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.setNeutralButton(R.string.select_again, this::onRetryPickClicked);
            dialog.show();
        }
        if (settingsContainer != null) settingsContainer.removeAllViews();
        buildSettings();
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        scatteredFileCountView.setText(getString(R.string.int_placeholder, settings.getScatteredCount()));
        opFileCountView.setText(getString(R.string.int_placeholder, settings.getOpCount()));
    }

    private void showProgress(Object unused) {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Runs off the main thread. Only the update action can report failure, by returning
     * updateDir's result; redetect, init and any unknown name report success. For example,
     * runAction("update", path) ends in settings.updateDir(path).
     */
    private Boolean performAction(String[] args) {
        boolean success = true;
        switch (args[0]) {
            case actionUpdate:
                success = settings.updateDir(args[1]);
                break;
            case actionRedetect:
                settings.redetect(true);
                break;
            case actionInit:
                settings.initialise();
                break;
        }
        return success;
    }

    private void onRetryPickClicked(View view) {
        openDirPicker();
    }

    /**
     * Same as onRetryPickClicked, but attached to the snackbar shown when the picker returns no
     * directory.
     */
    private void onRetryNothingSelected(View view) {
        openDirPicker();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for another request, or a cancelled picker, leaves the current directory
        // unchanged.
        if (requestCode != PICK_DIR_REQUEST) return;
        if (resultCode != RESULT_OK) return;

        // A missing list is ignored and an empty one brings up a snackbar; otherwise only the
        // first entry is used, so picking three directories applies just the first.
        List<String> dirs = data.getStringArrayListExtra("picked_dirs");
        if (dirs != null) {
            if (dirs.isEmpty()) {
                // Show snackbar
                Snackbar.make(findViewById(R.id.clayout), getString(R.string.nothing_selected), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.select_again), this::onRetryNothingSelected)
                        .show();
                return;
            }
            runAction(actionUpdate, dirs.get(0));
        }
    }
}
