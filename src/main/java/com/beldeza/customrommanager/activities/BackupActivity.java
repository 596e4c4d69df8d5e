/*
 * Maps the partition list, a backup name field and an MD5 box onto a BackupViewModel, and turns
 * its selection into one backup job in the QueueManager queue. Each check goes from the adapter
 * through setPartitionSelected into a map that the view model and the adapter share. The backup
 * button stores the name, builds and queues the job, and posts a result code through queueResult;
 * its observer shows a snackbar and a showcase on the FAB. The chosen partitions are saved to
 * preferences as a bitmask and loaded again when no selection exists yet.
 */
package com.beldeza.customrommanager.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.core.helpers.QueueManager;
import com.beldeza.customrommanager.core.model.QueueEntry;
import com.beldeza.customrommanager.core.model.QueueItem;
import com.beldeza.customrommanager.design.elements.selectables.CircularCheckBox;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.guide.showcase.ShowcaseItem;
import com.beldeza.customrommanager.guide.showcase.ShowcaseQueue;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Lets the user pick partitions and queues one backup group in the recovery queue. The selection lives in
 * BackupViewModel, so it survives configuration changes.
 */
public class BackupActivity extends AdActivity {

    /**
     * result comes from queueBackup: 0 added a backup group, 1 replaced the existing one, 2
     * nothing valid was selected. Undo reverts one queue step, and only the success cases
     * show the showcase.
     */
    private void showQueueSnackbar(CoordinatorLayout layout, BackupViewModel viewModel, View view, Integer result) {
        if (result == 2) {
            Snackbar.make(layout, R.string.backup_select_error, Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(layout,
                    result == 0
                            ? R.string.flashqueue_add
                            : R.string.backup_queue_update,
                    Snackbar.LENGTH_LONG).setAction(R.string.undo, (v) -> viewModel.clearFlashQueue()).show();
            showQueueShowcase(view);
        }
    }

    /**
     * The name is stored first because buildBackupJob reads it. The partitions are saved after the
     * queue step whatever the result was, including result 2.
     */
    private void startBackup(BackupViewModel viewModel, TextInputEditText text, View view) {
        viewModel.setBackupName(text.getEditableText().toString());
        viewModel.queueBackup();

        viewModel.saveLastPartitions(this);
    }

    private void openFlashQueue(View view) {
        // AppConfig.useInstallationQueueV2 decides which activity shows the queue.
        startActivity(new Intent(this, AppConfig.useInstallationQueueV2 ? RecoveryActionActivity.class : FlashQueueActivity.class));
    }

    /**
     * Clears any pending showcase items so only this one step shows, anchored to the given view,
     * which is the FAB when called from the queue observer.
     */
    private void showQueueShowcase(View view) {
        ShowcaseQueue queue = ShowcaseQueue.getInstance();
        queue.clear();
        queue.add(new ShowcaseItem(
                this,
                0,
                view,
                R.string.installation_queue_showcase_backup,
                android.R.string.ok
        ));
        queue.show(this, "backup_fab_showcase");
    }

    /**
     * The selection map is keyed by position: 0 to 6 are the seven list rows in the order of
     * partitionOptions, and 8 is the MD5 box. queueResult carries the result code of queueBackup
     * to the activity.
     */
    public static class BackupViewModel extends ViewModel {
        final MutableLiveData<Map<Integer, Boolean>> selection = new MutableLiveData<>();
        /**
         * Indexed by the same keys as the selection map, so every checked key must be below the
         * length of BACKUP_LETTERS.
         */
        private final char[] partitionCodes = QueueManager.BACKUP_LETTERS.toCharArray();
        private String backupName = "";
        final MutableLiveData<Integer> queueResult = new MutableLiveData<>();

        /**
         * Returns null when there is no map or when none of keys 0 to 6 is checked, so the MD5 box
         * alone is not enough. Otherwise it appends the letter of each checked key in the map's
         * iteration order. For example, {0: true, 2: false, 8: true} yields partitionCodes[0]
         * followed by partitionCodes[8].
         */
        private QueueItem<QueueEntry> buildBackupJob() {
            Map<Integer, Boolean> selectedPartitions = selection.getValue();
            boolean hasSelectedPartitions = false;
            if (selectedPartitions == null) {
                return null;
            }
            StringBuilder partitionString = new StringBuilder();
            for (Map.Entry<Integer, Boolean> entry : selectedPartitions.entrySet()) {
                if (entry.getValue()) {
                    hasSelectedPartitions |= entry.getKey() < 7;
                    partitionString.append(partitionCodes[entry.getKey()]);
                }
            }
            if (!hasSelectedPartitions) {
                return null;
            }
            QueueItem<QueueEntry> queueEntry = QueueManager.createBackup(partitionString.toString());
            // An empty name leaves the name that createBackup gave the entry.
            if (!backupName.isEmpty()) {
                queueEntry.setName(backupName);
            }
            return queueEntry;
        }

        /**
         * Does nothing when the save setting is off. Keys 0 to 6 become bits, with key k giving 1
         * << k: rows 0 and 4 give 1 + 16 = 17. Key 8 is dropped. partitionsChanged is raised only
         * when the new mask differs from the stored one.
         */
        private void saveLastPartitions(Context context) {
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("save_last_backup_partitions", true))
                return; // Not allowed

            int lastInt = PreferenceManager.getDefaultSharedPreferences(context).getInt("last_backup_partitions", 0);
            boolean[] partitions = new boolean[7]; // Do not add external SD
            Map<Integer, Boolean> selectedPartitions = selection.getValue();
            if (selectedPartitions != null) {
                for (Map.Entry<Integer, Boolean> entry : selectedPartitions.entrySet()) {
                    if (entry.getKey() < 7) {
                        partitions[entry.getKey()] = entry.getValue();
                    }
                }
            }
            int n = 0, i = 0;

            for (boolean b : partitions) {
                n |= (b ? 1 << i : 0);
                i++;
            }

            if (n != lastInt) AppConfig.partitionsChanged = true;

            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("last_backup_partitions", n).apply();
        }

        /**
         * With no group of type 2 the job is appended. Otherwise it replaces the group found by
         * indexOfType(QueueEntry.TYPE_BACKUP), so a second backup replaces the group instead of
         * adding one. setValue requires the main thread, which holds here because only a click
         * handler calls this.
         */
        public void queueBackup() {
            QueueManager history = QueueManager.getInstance();
            QueueItem<QueueEntry> job = buildBackupJob();
            if (job == null) {
                queueResult.setValue(2);
                return;
            }
            if (history.countGroupsOfType(2) == 0) {
                history.add(job);
                queueResult.setValue(0);
            } else {
                history.replaceGroup(history.indexOfType(QueueEntry.TYPE_BACKUP), job);
                queueResult.setValue(1);
            }
        }

        /**
         * Clears the existing map in place rather than making a new one, so the adapter, which
         * holds the same reference, stays in step. setValue then makes the observer rebind the
         * list.
         */
        public void clearSelection() {
            Map<Integer, Boolean> selection = this.selection.getValue();
            if (selection == null) {
                selection = new HashMap<>();
            } else {
                selection.clear();
            }
            this.selection.setValue(selection);
        }

        /**
         * Reverses saveLastPartitions, reading from the lowest bit up: 17 gives {0: true, 1:
         * false, 2: false, 3: false, 4: true}. Keys above the highest set bit are left out, and
         * the adapter shows them unchecked. With the setting off, or a stored 0, the map is empty
         * but not null.
         */
        public void loadLastPartitions(Context context) {
            int lastInt = PreferenceManager.getDefaultSharedPreferences(context).getInt("last_backup_partitions", 0);
            boolean saveEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("save_last_backup_partitions", true);

            int i = 0;
            Map<Integer, Boolean> selectedPartitions = new HashMap<>();
            if (!saveEnabled) {
                selection.setValue(selectedPartitions);
                return;
            }
            while (lastInt > 0) {
                selectedPartitions.put(i++, (lastInt % 2) == 1);
                lastInt = lastInt >> 1;
            }
            selection.setValue(selectedPartitions);
        }

        public void setBackupName(String name) {
            this.backupName = name;
        }

        /**
         * Writes into the live map without setValue, so no observer runs. The adapter still sees
         * the change because it holds the same map. Throws NullPointerException if no selection
         * map exists yet.
         */
        public void setPartitionSelected(int position, boolean selected) {
            Map<Integer, Boolean> selection = this.selection.getValue();
            Objects.requireNonNull(selection).put(position, selected);
        }

        public void clearFlashQueue() {
            QueueManager.getInstance().undoLastAction();
        }
    }

    /**
     * Shows one CircularCheckBox per name and reads each checked state from the map given to
     * setSelection, which must be set before the first bind. Checks are not written into the map
     * here; they go to the listener with the adapter position.
     */
    private static class PartitionAdapter extends RecyclerView.Adapter<PartitionAdapter.PartitionViewHolder> {
        private final List<String> partitions;
        private Map<Integer, Boolean> selected;
        private final PartitionListener listener;

        PartitionAdapter(List<String> partitions, PartitionListener listener) {
            this.partitions = partitions;
            this.listener = listener;
        }

        @NonNull
        @Override
        public PartitionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PartitionViewHolder(new CircularCheckBox(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull PartitionViewHolder holder, int position) {
            holder.checkBox.setText(partitions.get(position));
            // A position missing from the map shows as unchecked.
            holder.checkBox.setChecked(selected.getOrDefault(position, false));
        }

        @Override
        public int getItemCount() {
            return partitions.size();
        }

        public void setSelection(Map<Integer, Boolean> selection) {
            this.selected = selection;
        }

        class PartitionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final CircularCheckBox checkBox;

            private PartitionViewHolder(View itemView) {
                super(itemView);
                checkBox = ((CircularCheckBox) itemView);
                checkBox.setOnCheckedChangeListener((b) -> onCheckChanged(b));
            }

            private void onCheckChanged(boolean checked) {
                // The adapter position becomes the selection key, so rows and view model keys must
                // stay in the same order.
                listener.onPartitionChecked(getAdapterPosition(), checked);
            }

            @Override
            public void onClick(View v) {
                checkBox.performClick();
            }
        }
    }

    private interface PartitionListener {
        void onPartitionChecked(int position, boolean selected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeStyle();

        setContentView(R.layout.activity_backup);

        findHeaderViews();
        setHeaderIcon(R.drawable.ic_history);
        setTitle(R.string.backup);

        // This order fixes keys 0 to 6 in the view model and the bits of the saved mask.
        // Reordering it changes what saved masks mean.
        List<String> partitionOptions = Arrays.asList(
                getString(R.string.system),
                getString(R.string.data),
                getString(R.string.cache),
                getString(R.string.recovery),
                getString(R.string.boot),
                getString(R.string.and_sec),
                getString(R.string.ext_sd)
        );

        final TextInputEditText backupNameEditText = findViewById(R.id.backupNameEditText);
        View backupButton = findViewById(R.id.backup);
        View clearButton = findViewById(R.id.clear);
        CheckBox md5CheckBox = findViewById(R.id.backup_md5);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.clayout);

        RecyclerView partitionRecyclerView = findViewById(R.id.partitionRecyclerView);
        View fab = findViewById(R.id.fab);

        BackupViewModel model = new ViewModelProvider(this).get(BackupViewModel.class);

        // Three checkboxes per row.
        partitionRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        PartitionAdapter partitionAdapter = new PartitionAdapter(partitionOptions, model::setPartitionSelected);

        partitionRecyclerView.setAdapter(partitionAdapter);

        // The observer is registered before any result can be posted, so a result from before a
        // rotation is still shown once.
        model.queueResult.observe(this, (result) -> {
            // Each result shows once; clearing it keeps a new screen from showing it again.
            if (result == null) return;
            showQueueSnackbar(coordinatorLayout, model, fab, result);
            model.queueResult.setValue(null);
        });

        // notifyDataSetChanged rebinds every row from the map just handed over.
        model.selection.observe(this, (selectionValue) -> {
            partitionAdapter.setSelection(selectionValue);
            partitionAdapter.notifyDataSetChanged();
        });

        backupButton.setOnClickListener((v) -> startBackup(model, backupNameEditText, v));
        clearButton.setOnClickListener((v) -> model.clearSelection());

        // The MD5 option uses key 8, past the seven list positions. It adds partitionCodes[8] to
        // the job, but it never counts as a partition and is not saved.
        md5CheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> model.setPartitionSelected(8, isChecked));

        fab.setOnClickListener(this::openFlashQueue);

        // Creates the selection map that setPartitionSelected relies on, and the observer above
        // hands it to the adapter. A selection kept from before a rotation stays.
        if (model.selection.getValue() == null) model.loadLastPartitions(this);

        showBannerAd();
    }
}
