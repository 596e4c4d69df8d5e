/*
 * Lists backup entries found by BackupScanner and lets the user delete one by swiping it, rescan,
 * open the scan settings or open the installation queue. RestoreViewModel runs the scan in the
 * background through AsyncLoader and posts the result to backups. The activity hands that list to
 * BackupAdapter and toggles the empty placeholder. A swipe calls removeBackup, which deletes
 * through the scanner of the latest scan and posts a RemovalResult; onItemRemoved then either
 * drops the row or redraws it. onCreate registers both observers before starting the first scan.
 */
package com.beldeza.customrommanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.base.BaseActivity;
import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.adapters.BackupAdapter;
import com.beldeza.customrommanager.data.BackupScanner;
import com.beldeza.customrommanager.core.model.BackupEntry;
import com.beldeza.customrommanager.core.tasks.AsyncLoader;
import com.beldeza.customrommanager.design.touch.ItemTouchBuilder;
import com.beldeza.customrommanager.design.touch.SwipeBackground;
import com.beldeza.customrommanager.free.R;
import com.beldeza.widgets.ktx.PlaceholderView;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Objects;

public class RestoreActivity extends AdActivity {
    private BackupAdapter adapter;

    /**
     * An empty list shows the placeholder; refresh is called only when there is something to show.
     */
    private void updateBackups(PlaceholderView emptyView, List<BackupEntry> backups) {
        adapter.submitList(backups);

        if (!backups.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            adapter.refresh();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter is notified of the removal only when the scanner reports the file as deleted;
     * else the swiped row is shown again.
     */
    private void onItemRemoved(RestoreViewModel.RemovalResult result) {
        if (result.success) {
            adapter.notifyRemoval(result.index);
        } else {
            adapter.notifyItemChanged(result.index);
        }
    }

    /**
     * Starts a fresh scan with a new BackupScanner; its list replaces the current one when posted.
     */
    private void onRescanClicked(View anchorView, RestoreViewModel viewModel, View view) {
        Snackbar.make(anchorView, getString(R.string.rescanning), Snackbar.LENGTH_SHORT).show();
        viewModel.startScan(this);
    }

    private void onConfigureClicked(View view) {
        startActivity(new Intent(this, FileScanConfigureActivity.class));
    }

    private void onOpenQueueClicked(View view) {
        startActivity(new Intent(this, RecoveryActionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Theme
        applyThemeStyle();
        //Setting current content view
        setContentView(R.layout.activity_restore);

        findHeaderViews();

        setTitle(R.string.restore);
        setHeaderIcon(R.drawable.ic_backup);

        View rescanButton = findViewById(R.id.restore_rescan);
        View configureButton = findViewById(R.id.restore_configure);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        PlaceholderView emptyView = findViewById(R.id.emptyView);
        View rootView = findViewById(R.id.clayout);
        View queueFab = findViewById(R.id.fab);

        // Scoped to this activity, so it survives a configuration change, though onCreate starts a
        // new scan each time anyway.
        RestoreViewModel viewModel = new ViewModelProvider(this).get(RestoreViewModel.class);

        ItemTouchHelper touchHelper = new ItemTouchBuilder()
                .setContext(RestoreActivity.this)
                .setSwipeBackground(new SwipeBackground(this, R.color.delete_back, R.drawable.ic_delete))
                .setOnSwipeListener((direction, index) -> viewModel.removeBackup(index))
                .build();

        touchHelper.attachToRecyclerView(recyclerView);

        viewModel.backups.observe(this, backups -> updateBackups(emptyView, backups));
        viewModel.removals.observe(this, this::onItemRemoved);

        rescanButton.setOnClickListener(view -> onRescanClicked(rootView, viewModel, view));
        configureButton.setOnClickListener(this::onConfigureClicked);
        queueFab.setOnClickListener(this::onOpenQueueClicked);

        adapter = new BackupAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        showFooterAd();

        // Start the backup scanner
        viewModel.startScan(this);
    }

    public static class RestoreViewModel extends ViewModel {
        /**
         * Backing list for the adapter; removeBackup edits it in place after a successful delete.
         */
        private final MutableLiveData<List<BackupEntry>> backups = new MutableLiveData<>();
        /**
         * Latest deletion outcome, consumed by onItemRemoved.
         */
        private final MutableLiveData<RemovalResult> removals = new MutableLiveData<>();

        /**
         * Scanner of the most recent scan; removeBackup deletes through it by index.
         */
        private BackupScanner scanner;

        private List<BackupEntry> loadBackups(BackupScanner scanner) {
            // Runs on the background thread; scan must finish before getBackups is read.
            scanner.scan();
            return scanner.getBackups();
        }

        public void startScan(BaseActivity activity) {
            // The field is replaced before the background work starts, while the lambda keeps the
            // local copy, so this task reads from the scanner it created even if a later scan
            // replaces the field.
            BackupScanner scanner = this.scanner = new BackupScanner(activity);

            AsyncLoader.create()
                    .with(activity)
                    .inBackground(() -> loadBackups(scanner))
                    .onPostExecute(backups::setValue)
                    .execute();
        }

        /**
         * Does nothing before the first scan. index must match the position in the posted list;
         * a deleted backup is taken off that list in place without posting a new value, and
         * requireNonNull throws if no scan result has arrived yet.
         */
        public void removeBackup(int index) {
            if (scanner == null) {
                return;
            }

            boolean success = scanner.delete(index);
            // setValue delivers to an active observer right away, so onItemRemoved runs before the
            // entry is taken off the list below.
            removals.setValue(new RemovalResult(index, success));

            List<BackupEntry> entries = backups.getValue();

            if (success)
                Objects.requireNonNull(entries).remove(index);
        }

        /**
         * Pairs the swiped position with whether the scanner deleted it.
         */
        public static class RemovalResult {
            final int index;
            final boolean success;

            public RemovalResult(int index, boolean success) {
                this.index = index;
                this.success = success;
            }
        }
    }
}
