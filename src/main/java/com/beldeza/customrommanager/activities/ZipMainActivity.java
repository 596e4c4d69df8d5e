/*
 * Builds the overview screen for the build that OfficialZipServer has selected. The screen shows
 * zip statistics, official-support status and links, and an optional actions row. On creation it
 * may recolor itself from the intent extras. It then registers LiveData observers on
 * ZipMainViewModel, pushes the build, and starts a background stats load. That load scans the
 * build's zips, fills FlashQueue and tallies their sizes, and the results are bound into
 * RecyclerView rows whose clicks open the zip list, zip info or actions screens. onDestroy resets
 * the theme variant and drops the file-server listener that was added under the same key.
 */
package com.beldeza.customrommanager.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.activities.base.BaseActivity;
import com.beldeza.customrommanager.adapters.OfficialLinksAdapter;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.core.ItemSelector;
import com.beldeza.customrommanager.core.cache.ZipCacheManager;
import com.beldeza.customrommanager.data.DeviceListLoader;
import com.beldeza.customrommanager.data.DeviceSupportRequester;
import com.beldeza.customrommanager.data.FlashQueue;
import com.beldeza.customrommanager.data.StorageUsageManager;
import com.beldeza.customrommanager.core.model.CategoryRule;
import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.server.FileServer;
import com.beldeza.customrommanager.server.OfficialZipServer;
import com.beldeza.customrommanager.core.tasks.AsyncLoader;
import com.beldeza.customrommanager.design.ButtonTints;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.design.items.ItemAdapters;
import com.beldeza.customrommanager.design.items.ItemAdapters.Item;
import com.beldeza.customrommanager.filemanager.SizeFormatter;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.FeatureFlags;
import com.beldeza.customrommanager.util.TimeUtils;
import com.beldeza.widgets.ktx.KeyValueView;
import com.beldeza.widgets.ktx.dialogs.ChoiceDialogBuilder;
import com.beldeza.widgets.ktx.dialogs.MessageDialogBuilder;
import com.beldeza.widgets.ktx.dialogs.properties.DialogStyle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ZipMainActivity extends AdActivity {
    /**
     * Read once in onCreate and may be null; openZipList and applyTheme both check for null before
     * using it.
     */
    private CategoryRule currentBuild;
    /**
     * Seeded in onCreate and then overwritten by applyTheme with the color it settles on, which
     * feeds themeAccent.
     */
    private int primaryColor;
    private FloatingActionButton fab;
    /**
     * Stays null unless applyTheme gets past its early return, so showOfficialSupportOptions only
     * styles the dialog when a color was chosen.
     */
    private DialogStyle themeAccent;

    /**
     * Default values mean "no files found": latestTime stays 0 and latestPath stays null unless
     * some zip has a time above 0.
     */
    private static class ZipStats {
        long zipCount;
        long totalSize;
        long latestTime;
        String latestPath;
    }

    public static class ZipMainViewModel extends ViewModel {
        /**
         * Filled by the FileServer listener that subscribeLinks registers.
         */
        public final MutableLiveData<List<String>> links = new MutableLiveData<>();
        public final MutableLiveData<CategoryRule> build = new MutableLiveData<>();
        public final MutableLiveData<ZipStats> stats = new MutableLiveData<>();
        /**
         * Only set when changeColor is true, so in every other case the action section keeps the
         * visibility the layout gives it.
         */
        public final MutableLiveData<Integer> actionCount = new MutableLiveData<>();

        /**
         * Written by loadStats on the background side and read by postStats afterwards, which
         * carries the beta decision across the two steps.
         */
        private boolean changeColor;

        /**
         * Runs inside refreshStats' background task, so it must not touch views. As a side effect
         * it also replaces FlashQueue's file list with this build's zips.
         */
        private ZipStats loadStats(BaseActivity activity, CategoryRule build) {
            ZipStats stats = new ZipStats();
            List<ZipFileInfo> zipFileInfoList = ItemSelector.selectZips(activity, build);
            FlashQueue.getInstance().setFiles(zipFileInfoList);

            StorageUsageManager storageManager = StorageUsageManager.create();
            storageManager.tally(zipFileInfoList, null);
            // The tally keeps one slot per zip type (type - 1); the overview reads the build's.
            stats.zipCount = storageManager.getCounts()[build.getType() - 1];
            stats.totalSize = storageManager.getSizes()[build.getType() - 1];

            // The comparison is strict, so when two zips share the newest time the first one in
            // list order is kept. An empty list leaves latestPath null.
            for (ZipFileInfo info : zipFileInfoList) {
                if (info.getTime() > stats.latestTime) {
                    stats.latestTime = info.getTime();
                    stats.latestPath = info.getPath();
                }
            }

            // The cache preload happens only in beta builds and only for a build that is non-null
            // and not custom; any other case returns the stats without it.
            changeColor = FeatureFlags.isBeta();
            if (!changeColor || build == null || build.isCustom()) {
                return stats;
            }

            ZipCacheManager.getInstance().preload(activity);
            return stats;
        }

        /**
         * LiveData.setValue must run on the main thread, so this relies on onPostExecute
         * delivering there. The stats are published before the action count.
         */
        private void postStats(ZipStats stats) {
            this.stats.setValue(stats);
            if (changeColor) {
                actionCount.setValue(ZipCacheManager.getInstance().getCount());
            }
        }

        public void subscribeLinks() {
            // The key must match the one onDestroy removes. postValue is used because LiveData
            // allows it from any thread, so the server may call back off the main thread.
            FileServer.getInstance().addListener("zip_main_activity", links::postValue);
        }

        public void refreshStats(BaseActivity activity, CategoryRule build) {
            // Each call starts a fresh scan, and onCreate calls it every time the activity is
            // created, so stats are rebuilt after a rotation as well.
            AsyncLoader.create().with(activity)
                    .inBackground(() -> loadStats(activity, build))
                    .onPostExecute(this::postStats)
                    .execute();
        }
    }

    private void showActionSection(View v, Integer actionCount) {
        v.setVisibility(View.VISIBLE);
        setupActions(actionCount);
    }

    /**
     * The boolean passed on is true for any state other than 1; for example state 2 gives true and
     * state 1 gives false. Null is returned because the Kotlin dialog callbacks expect a Unit
     * result.
     */
    private Unit requestOfficialAction(int state) {
        DeviceSupportRequester.getInstance().requestDeviceSupport(this, currentBuild.getKey(), state != 1, s -> {
            // The result is ignored
        });

        return null;
    }

    /**
     * Choosing "yes" runs onOfficialRequest with the same state, which leads to
     * requestOfficialAction. Choosing "no" returns null and does nothing else.
     */
    private Unit showOfficialSupportDialog(int state) {
        MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(this);
        dialogBuilder.setMessage(R.string.official_support_error_msg);
        dialogBuilder.setTitle(R.string.official_support_error_title);
        dialogBuilder.setPositiveButton(new MessageDialogBuilder.DialogButton("", R.string.yes, () -> onOfficialRequest(state), true, 0, true, 0,
                ThemeManager.getInstance().applyFontSize(this, ThemeManager.getInstance().getPrimaryColor(this)), ""));
        dialogBuilder.setNegativeButton(new MessageDialogBuilder.DialogButton("", R.string.no, () -> null, true, 0, true, 0,
                ThemeManager.getInstance().applyFontSize(this, ThemeManager.getInstance().getPrimaryColor(this)), ""));
        dialogBuilder.show();

        return null;
    }

    /**
     * The first option only closes the dialog through auto-dismiss. The second option leads
     * through onOfficialError to the confirmation dialog in showOfficialSupportDialog.
     */
    private void showOfficialSupportOptions(CategoryRule build, int state, View v) {
        ChoiceDialogBuilder dialog = new ChoiceDialogBuilder(this);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.official_support_title);
        dialog.setMessage(getString(R.string.official_support_desc, build.getName()));
        dialog.setAutoDismiss(true);

        if (themeAccent != null) {
            dialog.setStyle(themeAccent);
        }

        dialog.setOptions(Arrays.asList(
                new ChoiceDialogBuilder.DialogOption(0, getString(R.string.official_support_ok, build.getName()), R.drawable.ic_done, () -> null),
                new ChoiceDialogBuilder.DialogOption(0, getString(R.string.official_support_error_and_notify, build.getName()), R.drawable.ic_close, () -> onOfficialError(state))
        ));

        dialog.show();
    }

    /**
     * State 0 hides the row, state 1 shows "yes" with a green check, and any other value shows
     * "no" with a red cross. A build type other than 1 hides the row regardless: state 1 with type
     * 2 ends up hidden.
     */
    private void updateOfficialStatus(View officialStatusView, KeyValueView officialStatus, Icon officialStatusIcon, CategoryRule build, int state) {
        if (state != 0) {
            officialStatusView.setVisibility(View.VISIBLE);
            officialStatus.setValueText(getString(state == 1 ? R.string.yes : R.string.no));

            if (state == 1) {
                officialStatusIcon.setIcon(R.drawable.ic_done);
                officialStatusIcon.setIconColor(Color.GREEN);
            } else {
                officialStatusIcon.setIcon(R.drawable.ic_close);
                officialStatusIcon.setIconColor(Color.RED);
            }
        } else {
            officialStatusView.setVisibility(View.GONE);
        }

        if (build.getType() != 1) {
            officialStatusView.setVisibility(View.GONE);
        }

        // When the flag is set, the info button is hidden and the row gets no click listener, so
        // the support options dialog cannot be opened.
        if (FeatureFlags.isEnabledByDefault()) {
            hideViewById(R.id.official_info_button);
        } else {
            officialStatusView.setOnClickListener(v -> showOfficialSupportOptions(build, state, v));
        }
    }

    /**
     * With a null build the method returns at once, so the official section keeps its layout
     * defaults. Otherwise the status is filled later from the callback that verifySupport invokes.
     */
    private void bindOfficialInfo(View officialStatusView, KeyValueView officialStatus, Icon officialStatusIcon, TextView officialLinkDesc, CategoryRule build) {
        if (build == null) {
            return;
        }

        setupOfficialLinks(build);
        DeviceListLoader.verifySupport(this, build,
                state -> updateOfficialStatus(officialStatusView, officialStatus, officialStatusIcon, build, state));
        officialLinkDesc.setText(getString(R.string.official_link_desc, build.getName()));
    }

    private void bindStats(ZipStats stats) {
        if (stats == null) {
            return;
        }

        showStats(stats);
    }

    /**
     * zipCount comes from the stats captured when the rows were bound. A null build or a count of
     * 0 shows a snackbar instead of opening the list.
     */
    private void openZipList(long zipCount) {
        if (currentBuild == null || zipCount == 0) {
            Snackbar.make(findViewById(R.id.clayout), getString(R.string.no_builds), Snackbar.LENGTH_LONG)
                    .show();
            return;
        }

        // The list shows what FlashQueue holds, and releases it when it closes.
        FlashQueue.getInstance().setFiles(ItemSelector.selectZips(this, currentBuild));
        // The list screen receives the build's key, name and type as extras. FlashQueue was
        // reloaded just before with a fresh selection, not the one made by loadStats.
        Intent zipListActivity = new Intent(this, ZipListActivity.class);
        zipListActivity.putExtra("key", currentBuild.getKey());
        zipListActivity.putExtra("displayName", currentBuild.getName());
        zipListActivity.putExtra("type", currentBuild.getType());
        startActivity(zipListActivity);
    }

    /**
     * With the default extras (imageResID 0) the method returns at once, leaving primaryColor as
     * onCreate seeded it and themeAccent null.
     */
    private void applyTheme(int imgResID, boolean changeColor) {
        if (!changeColor || imgResID == 0) {
            return;
        }

        //First let's get the already set primary color value from our theme manager
        int previousPrimaryColor = ThemeManager.getInstance().getPrimaryColor(this);
        primaryColor = previousPrimaryColor;

        //Get the newly suggested primary color from the theme manager
        int primaryColor = ThemeManager.getInstance().getPrimaryColorFor(this, imgResID, previousPrimaryColor);

        //If the primary color is not same as the old one
        if (primaryColor != previousPrimaryColor) {
            //Set the primary color suggested
            ThemeManager.getInstance().setThemeVariant(primaryColor);
            ButtonTints.logInfo(this, fab);
            ButtonTints.logMessage(this, findViewById(R.id.overview_section), findViewById(R.id.official_section),
                    findViewById(R.id.action_section));

            //Tint the button
            ButtonTints.tintButtons(this, findViewById(R.id.view_all_files));
            applyThemeColorToViews(primaryColor);
            // The local primaryColor shadows the field, so only this assignment carries the new
            // suggestion into themeAccent below.
            this.primaryColor = primaryColor;
        } else {
            //Otherwise use the version stored in the build, if any
            int version = currentBuild == null ? 1 : currentBuild.getVersion();
            if (version != 1) {
                this.primaryColor = version;
                ButtonTints.logInfo(this, fab);
                ButtonTints.logMessage(this, findViewById(R.id.overview_section), findViewById(R.id.official_section),
                        findViewById(R.id.action_section));

                //Tint the button
                ButtonTints.tintButtons(this, findViewById(R.id.view_all_files));
                applyThemeColorToViews(version);
            }

            //The version is applied as the theme variant in either case
            ThemeManager.getInstance().setThemeVariant(version);
        }
        // Runs after either branch. themeAccent takes this.primaryColor, which is the previous
        // color, the new suggestion, or the build version.
        applyHeaderColor();
        themeAccent = new DialogStyle(ThemeManager.getInstance().getCardColor(this),
                this.primaryColor,
                ResourcesCompat.getDrawable(getResources(), ThemeManager.getInstance().getDefaultCircleDrawable(), getTheme()));
    }

    /**
     * A single row whose label is a plural string. The count is passed both as the quantity and as
     * the format argument, so 3 picks the plural form and inserts "3". Tapping the row runs
     * openActions.
     */
    private void setupActions(int actionCount) {
        RecyclerView recyclerView = findViewById(R.id.action_recycler_view);

        List<Item> items = Collections.singletonList(new Item(0, getResources().getQuantityString(R.plurals.action_count, actionCount, actionCount),
                R.drawable.ic_touch_app,
                ThemeManager.getInstance().applyFontSize(this, ThemeManager.getInstance().getPrimaryColor(this)),
                this::openActions));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(ItemAdapters.createAdapter(items, true, true));
    }

    /**
     * Each source appends to all three lists together, so the title, icon and URL at each index
     * belong to one link. For example, with a site and a changelog set but an empty download site,
     * two rows result.
     */
    private void setupOfficialLinks(CategoryRule build) {
        if (!build.hasOfficialLinks()) {
            hideViewById(R.id.official_links);
            return;
        }

        List<String>    titles = new ArrayList<>();
        List<String>    urls = new ArrayList<>();
        List<Integer>   icons = new ArrayList<>();

        if (!build.getOfficialSite().equals("")) {
            titles.add(getString(R.string.official_site));
            urls.add(build.getOfficialSite());
            icons.add(R.drawable.ic_language);
        }

        if (!build.getDownloadSite().equals("")) {
            titles.add(getString(R.string.download_site));
            urls.add(build.getDownloadSite());
            icons.add(R.drawable.ic_download);
        }

        if (!build.getChangelogSite().equals("")) {
            titles.add(getString(R.string.changelog_site));
            urls.add(build.getChangelogSite());
            icons.add(R.drawable.ic_list);
        }

        // For the lookup row, the URL slot holds the build's Google query rather than a site
        // address.
        if (build.hasGoogleLookup()) {
            titles.add(getString(R.string.google_lookup));
            urls.add(build.getGoogleQuery());
            icons.add(R.drawable.ic_search);
        }


        showOfficialLinks(titles, icons, urls,
                ThemeManager.getInstance().applyFontSize(this, ThemeManager.getInstance().getPrimaryColor(this)));
    }

    /**
     * The adapter reads the three lists as parallel columns, so they must have equal length.
     */
    private void showOfficialLinks(List<String> titles, List<Integer> icons, List<String> urls, int primaryColor) {
        RecyclerView recyclerView = findViewById(R.id.official_links_recycler_view);
        OfficialLinksAdapter adapter = new OfficialLinksAdapter();

        adapter.setActivity(this);
        adapter.setTitles(titles);
        adapter.setIcons(icons);
        adapter.setUrls(urls);
        adapter.setColor(primaryColor);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
    }

    /**
     * Three rows: zip count, total size and latest date. The click lambdas capture this stats
     * object, and the button's listener is replaced each time new stats are bound.
     */
    private void showStats(ZipStats stats) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        List<Item> items = Arrays.asList(
                new Item(R.string.stat_num_zips, stats.zipCount + "", R.drawable.stats,
                        ThemeManager.getInstance().applyFontSize(this, ThemeManager.getInstance().getPrimaryColor(this)), () -> onZipCountClick(stats)),
                new Item(R.string.stat_size_zips, SizeFormatter.formatSize(stats.totalSize), R.drawable.stats,
                        ThemeManager.getInstance().applyFontSize(this, ThemeManager.getInstance().getPrimaryColor(this)), () -> onZipSizeClick(stats)),
                new Item(R.string.latest_zip_file, TimeUtils.formatDate(this, stats.latestTime), R.drawable.stats,
                        ThemeManager.getInstance().applyFontSize(this, ThemeManager.getInstance().getPrimaryColor(this)), () -> openLatestZip(stats))
        );

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(ItemAdapters.createAdapter(items, true, true));

        Button viewAllFiles = findViewById(R.id.view_all_files);
        viewAllFiles.setOnClickListener(v -> onViewAllFilesClick(stats, v));
    }

    /**
     * Checks the cache count live at click time rather than the count posted earlier by the
     * ViewModel.
     */
    private void openActions() {
        if (ZipCacheManager.getInstance().getCount() > 0) {
            startActivity(new Intent(this, ActionsActivity.class));
        } else {
            Snackbar.make(findViewById(R.id.clayout), getString(R.string.no_actions), Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    private void onZipCountClick(ZipStats stats) {
        openZipList(stats.zipCount);
    }

    private void onZipSizeClick(ZipStats stats) {
        openZipList(stats.zipCount);
    }

    /**
     * latestPath is null when no zip had a time above 0, and in that case the tap does nothing.
     */
    private void openLatestZip(ZipStats stats) {
        if (stats.latestPath != null) {
            Intent launchZipInfo = new Intent(this, ZipInfoActivity.class);
            launchZipInfo.putExtra("zip_path", stats.latestPath);
            startActivity(launchZipInfo);
        }
    }

    private void onViewAllFilesClick(ZipStats stats, View view) {
        openZipList(stats.zipCount);
    }

    private void openFlashQueue(View v) {
        // AppConfig.useInstallationQueueV2 decides which screen the button opens.
        startActivity(new Intent(this, AppConfig.useInstallationQueueV2 ? RecoveryActionActivity.class : FlashQueueActivity.class));
    }

    /**
     * Called through ZipMainFileServerCallback: starts the file server whose list the overview's links follow.
     */
    static void startFileServer() {
        FileServer.getInstance().start();
    }

    /**
     * Called through ZipMainRescanCallback: asks for a new scan of the chosen paths, which the home
     * screen runs when it shows again.
     */
    static void requestRescan() {
        AppConfig.rescanRequired = true;
    }

    public Unit onOfficialRequest(int state) {
        return requestOfficialAction(state);
    }

    public Unit onOfficialError(int state) {
        return showOfficialSupportDialog(state);
    }

    /**
     * applyThemeStyle runs before super.onCreate and setContentView, as Android requires a theme
     * to be set before views are inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //First apply the theme style
        applyThemeStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zip_main);

        //Get the currently selected build from official server
        currentBuild = OfficialZipServer.getInstance().getSelectedZip();

        findHeaderViews();
        setHeaderIcon(R.drawable.rom);

        if (currentBuild != null) {
            setHeaderSubtitle(currentBuild.getName());
        }

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this::openFlashQueue);
        TextView officialLinkDesc = findViewById(R.id.official_link_desc);

        //Apply the theme configuration from the intent extras
        primaryColor = ThemeManager.getInstance().getPrimaryColor(this);
        // primaryColor is seeded just before this call, so the field is valid even when applyTheme
        // returns early. The extras default to no image and true.
        applyTheme(getIntent().getIntExtra("imageResID", 0), getIntent().getBooleanExtra("toChangeColor", true));

        KeyValueView officialStatus = findViewById(R.id.official_status);
        Icon officialStatusIcon = findViewById(R.id.official_status_icon);
        View officialStatusView = findViewById(R.id.official_status_view);
        View actionsView = findViewById(R.id.actions);

        showFooterAd();

        // ViewModelProvider returns the same ViewModel across configuration changes. The observers
        // are registered before any value is set, and the lifecycle delivers the values once the
        // activity is started.
        ZipMainViewModel viewModel = new ViewModelProvider(this).get(ZipMainViewModel.class);
        viewModel.build.observe(this, build -> bindOfficialInfo(officialStatusView, officialStatus, officialStatusIcon, officialLinkDesc, build));
        viewModel.stats.observe(this, this::bindStats);
        viewModel.actionCount.observe(this, actionCount -> showActionSection(actionsView, actionCount));

        viewModel.subscribeLinks();
        // The build is pushed synchronously so the official section binds right away, while the
        // stats arrive later from the background load.
        viewModel.build.setValue(currentBuild);
        viewModel.refreshStats(this, currentBuild);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes any variant that applyTheme set; 1 is also the value applyTheme uses when there
        // is no build version.
        ThemeManager.getInstance().setThemeVariant(1); //Setting the theme variant to 1
        // Uses the same key as subscribeLinks.
        FileServer.getInstance().removeListener("zip_main_activity"); //Remove listener from server
    }
}
