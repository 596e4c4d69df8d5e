/*
 * Shows the FlashRecordManager queue in a ListDialogHelper, with a FAB that starts flashing and a
 * bottom bar menu that clears the queue. A zip opened from another app is added on an AsyncLoader
 * task, which also re-checks root to decide whether the FAB shows. The activity then switches to
 * MODE_INTENT, so that zip is removed from the queue on destroy. refreshQueue copies the queue
 * count into queueSize, pushes the items to the list and rebuilds the options menu, which depends
 * on that count.
 */
package com.beldeza.customrommanager.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.data.FlashRecordManager;
import com.beldeza.customrommanager.core.model.InstallationItem;
import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.core.tasks.AsyncLoader;
import com.beldeza.customrommanager.design.ButtonTints;
import com.beldeza.customrommanager.design.ListDialogHelper;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.design.dialogs.MessageBottomSheet;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.installer.InstallationLauncher;
import com.beldeza.customrommanager.util.ShellUtils;
import com.beldeza.widgets.ktx.PlaceholderView;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

/**
 * Activity that shows the current flash queue and lets the user
 * start flashing them or cancel out.
 *
 */

public class FlashQueueActivity extends AdActivity {
    /**
     * MODE_INTENT means a zip opened from outside was added. onDestroy then removes that zip
     * from the queue.
     */
    enum QueueMode {
        MODE_NORMAL,
        MODE_INTENT
    }
    private QueueMode mode = QueueMode.MODE_NORMAL;

    /**
     * Defining UI elements
     */
    private FloatingActionButton fab;
    private BottomAppBar bottomBar;
    private PlaceholderView emptyView;

    /**
     * Only refreshQueue sets this, and onCreateOptionsMenu reads it to decide whether the clear
     * menu is shown.
     */
    private int queueSize;

    private ListDialogHelper queueFragment;
    /**
     * Kept so showEmptyQueue can empty the menu after it was built.
     */
    private Menu optionsMenu;

    /**
     * Function that updates the UI while in a empty state
     */
    private void showEmptyQueue() {
        findViewById(R.id.emptyView).setVisibility(View.VISIBLE);

        emptyView.setDescription(R.string.user_cleared_flashqueue);

        fab.hide();
        bottomBar.setVisibility(View.GONE);
        // optionsMenu stays null until the first onCreateOptionsMenu call.
        if (optionsMenu != null) {
            optionsMenu.clear();
            optionsMenu.close();
        }
    }

    private void startLoading(Intent intent) {
        // The progress view shows at once and again in onPreExecute; refreshQueue hides it when
        // the load ends.
        findViewById(R.id.progressView).setVisibility(View.VISIBLE);
        AsyncLoader.create().with(this).onPreExecute(this::showProgress).inBackground(() -> verifyAndAddZip(intent)).onPostExecute(this::onLoadFinished).execute();
    }

    /**
     * Function that keeps the UI in sync with the flash queue
     */
    private void refreshQueue() {
        findViewById(R.id.progressView).setVisibility(View.GONE);
        // queueSize must be set before invalidateOptionsMenu, because the rebuilt menu reads it.
        this.queueSize = FlashRecordManager.getInstance().getCount();
        queueFragment.onEvent(FlashRecordManager.getInstance().getItems(), 539);
        invalidateOptionsMenu();

        if(queueSize == 0) {
            /*
             * Handle cleared queue gracefully
             */
            fab.hide();
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Intents coming from user trying to open a zip file in CRM is handled here.
     *
     * @param intent Intent to be viewed
     */
    private void handleViewIntent(Intent intent) {
        // Only an ACTION_VIEW intent with MIME type application/zip is handled. Anything else
        // leaves mode at MODE_NORMAL and starts no load.
        if (intent == null) return;

        final String action = intent.getAction();
        final String type = intent.getType();

        if (action == null || type == null || !action.equals(Intent.ACTION_VIEW) || !type.equals("application/zip"))
            return;

        mode = QueueMode.MODE_INTENT;

        // Re-read every time a zip is opened, regardless of AppConfig.iapChecked.
        AppConfig.iapRestoreActive = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("iapra", false);
        startLoading(intent);
    }

    /**
     * Any exception from ZipFileInfo.fromFile drops the zip silently. The item is added with all
     * three wipe options off, and it is found later by the URI path that onDestroy removes.
     */
    private void addZipFromIntent(Intent intent) {
        Uri data = intent.getData();
        if (data == null) return;

        ZipFileInfo file;

        try {
            file = ZipFileInfo.fromFile(new File(data.getPath()));
        } catch (Exception e) {
            return;
        }

        InstallationItem item = new InstallationItem();
        item.setFile(file);
        item.setWipeOptions(false, false, false);

        FlashRecordManager.getInstance().add(item);
    }

    /**
     * Function applies tinting color on all the UI
     */
    private void setupToolbar() {
        findHeaderViews();
        setTitle(R.string.flash_queue);
        setHeaderIcon(R.drawable.ic_create);

        applyHeaderColor();

        bottomBar = findViewById(R.id.bottom_app_bar);
        // The overflow icon is replaced only on API levels above 20.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            bottomBar.setOverflowIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_more, getTheme()));
        }

        tintBottomBar(ThemeManager.getInstance().applyFontSize(this, ThemeManager.getInstance().getPrimaryColor(this)), bottomBar);
        ButtonTints.tintFab(this, ThemeManager.getInstance().getAccentColorFromResources(this), fab);

        TextView queueTitle = findViewById(R.id.queue_title);
        queueTitle.setTextColor(ThemeManager.getInstance().applyFontSize(this, ThemeManager.getInstance().getPrimaryColor(this)));

        // With the bottom bar as the action bar, the options menu appears on it.
        setSupportActionBar(bottomBar);
    }

    /**
     * Function that setups the fab
     */
    private void setupFab() {
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this::onFabClicked);
        if (!AppConfig.rootAvailable) fab.hide();
    }

    /**
     * Sets up the queue fragment that's meant to show the current flash queue
     */
    private void setupQueueFragment() {
        emptyView = findViewById(R.id.emptyView);
        queueFragment = new ListDialogHelper();
        queueFragment.setContext(this);
        queueFragment.init();
        queueFragment.setListListener(this::onQueueCountChanged);
    }

    private void onFabClicked(View v) {
        new InstallationLauncher().launchFlash(this);
    }

    private void onQueueCountChanged(int newCount) {
        if (newCount == 0) {
            showEmptyQueue();
        }
    }

    private void onClearConfirmed(View v) {
        FlashRecordManager.getInstance().clear();

        emptyView.setDescription(R.string.user_cleared_flashqueue);
        refreshQueue();
    }

    private void showProgress(Object o) {
        findViewById(R.id.progressView).setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the background thread. The root result it stores decides whether onLoadFinished
     * shows or hides the FAB.
     */
    private Boolean verifyAndAddZip(Intent data) {
        /* It's better to have a reconfirmation here because if root access isn't granted yet, the FAB has
         * to be hidden. */
        AppConfig.rootAvailable = ShellUtils.checkRoot();

        addZipFromIntent(data);
        return true;
    }

    private void onLoadFinished(Boolean result) {
        if (AppConfig.rootAvailable) fab.show();
        else fab.hide();

        refreshQueue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyThemeStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_queue);

        // setupFab must run before setupToolbar, which tints fab. setupQueueFragment must run
        // before refreshQueue, which uses queueFragment.
        setupFab();
        setupToolbar();
        setupQueueFragment();

        handleViewIntent(getIntent());

        // The queue is shown right away. For an intent it is shown again once the background load
        // ends.
        refreshQueue();

        showBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With an empty queue no menu is inflated, so clear is not offered.
        if (queueSize > 0) getMenuInflater().inflate(R.menu.flash_queue_menu, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes only the zip added from this activity's intent, by the same URI path. In
        // MODE_NORMAL the queue is left as it is.
        if (mode == QueueMode.MODE_INTENT && getIntent().getData() != null) {
            FlashRecordManager.getInstance().removeRecord(getIntent().getData().getPath());
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The queue is cleared only after OK in the sheet; cancel does nothing.
        if (item.getItemId() == R.id.clear) {
            new MessageBottomSheet(FlashQueueActivity.this)
                    .setTitle(R.string.clear_queue)
                    .setMessage(R.string.clear_queue_message)
                    .setPositiveButton(android.R.string.ok, this::onClearConfirmed)
                    .setNegativeButton(android.R.string.cancel, (v) -> {
                    })
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }
}
