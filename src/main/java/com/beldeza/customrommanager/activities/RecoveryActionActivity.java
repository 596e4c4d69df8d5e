/*
 * Shows the installation queue held by the QueueManager singleton and lets the user reorder it by
 * drag, remove entries by swipe or a delete action, insert wipe commands, clear it, undo, or start
 * installation. The activity reaches QueueManager through QueueViewModel, whose methods mostly
 * change the queue and then post the new list to queueItems and an empty-or-not TriState to
 * queueState, with undo results going to undoActions. onCreate wires the touch helper and adapter
 * callbacks to the activity's handlers. It then registers observers that rebind the list, toggle
 * the placeholder and report failed undos. Last, it calls refreshQueue to publish the first state.
 */
package com.beldeza.customrommanager.activities;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.adapters.QueueAdapter;
import com.beldeza.customrommanager.constants.TriState;
import com.beldeza.customrommanager.core.helpers.QueueManager;
import com.beldeza.customrommanager.core.model.QueueEntry;
import com.beldeza.customrommanager.core.model.QueueItem;
import com.beldeza.customrommanager.design.dialogs.MessageBottomSheet;
import com.beldeza.customrommanager.design.dialogs.SingleChoiceBottomSheet;
import com.beldeza.customrommanager.design.touch.ItemTouchBuilder;
import com.beldeza.customrommanager.design.touch.SwipeBackground;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.installer.InstallationLauncher;
import com.beldeza.customrommanager.ui.tour.FeatureTourBuilder;
import com.beldeza.customrommanager.ui.tour.FeatureTourItem;
import com.beldeza.widgets.ktx.PlaceholderView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RecoveryActionActivity extends AdActivity {
    private QueueAdapter adapter;
    private QueueViewModel viewModel;

    private View anchorView;

    /**
     * Items are matched by key, so an entry is recognised across lists even after a move; because
     * contents always compare unequal, every matched row is rebound on each submitted list.
     */
    private final DiffUtil.ItemCallback<QueueItem<QueueEntry>> diffCallback = new DiffUtil.ItemCallback<QueueItem<QueueEntry>>() {
        @Override
        public boolean areContentsTheSame(QueueItem<QueueEntry> oldItem, QueueItem<QueueEntry> newItem) {
            // Contents are always treated as changed
            return false;
        }

        @Override
        public boolean areItemsTheSame(QueueItem<QueueEntry> oldItem, QueueItem<QueueEntry> newItem) {
            return oldItem.getKey().equals(newItem.getKey());
        }
    };

    /**
     * Called by the adapter's delete action with the row position; the Snackbar's undo goes
     * through undoLastAction, the same path as the other undo prompts.
     */
    private void onItemDeleted(int index) {
        viewModel.removeFromQueue(index);

        Snackbar.make(anchorView, R.string.flashqueue_remove, Snackbar.LENGTH_LONG).setAction(R.string.undo, this::onUndoDeleteClicked).show();
    }

    private void onUndoDeleteClicked(View view) {
        viewModel.undoLastAction();
    }

    private void onFabClicked(View view) {
        showOthersOptions();
    }


    private void onItemMoved(int from, int to) {
        viewModel.moveQueueItem(from, to);
    }


    /**
     * Swipe handler from ItemTouchBuilder; direction is ignored, so either swipe direction removes
     * the entry at index.
     */
    private void onItemSwipeRemoved(int direction, int index) {
        viewModel.removeFromQueue(index);

        Snackbar.make(anchorView, R.string.flashqueue_remove, Snackbar.LENGTH_LONG).setAction(R.string.undo, this::onUndoRemoveClicked).show();
    }

    private void onUndoRemoveClicked(View view) {
        viewModel.undoLastAction();
    }

    /**
     * position -1 means append at the end of the queue; any other value is the index to insert at,
     * as passed by the adapter's add-wipe action, and the description text follows the same split.
     */
    private void showWipeCommandDialog(int position) {
        SingleChoiceBottomSheet sheet = new SingleChoiceBottomSheet(this);
        sheet.setTitle(R.string.add_wipe_commands);
        sheet.setDescription(position == -1 ? R.string.wipe_command_add_end_desc : R.string.wipe_command_add_pos_desc);
        sheet.setCancelable(true);
        // The index of the chosen row is passed on unchanged as the index into
        // QueueManager.wipeEntries, so this label order must match that list.
        sheet.showItems(
                Arrays.asList(getString(R.string.data), getString(R.string.cache), getString(R.string.dalvik), getString(R.string.system)),
                Arrays.asList(
                        R.drawable.ic_delete_forever,
                        R.drawable.ic_delete_forever,
                        R.drawable.ic_delete_forever,
                        R.drawable.ic_delete_forever
                ), (view, which) -> onWipeCommandSelected(position, view, which));
        sheet.show();
    }

    private void onWipeCommandSelected(int position, View view, int which) {
        // Appending always reports success; an insert at a position can fail, and then no undo
        // prompt is offered because nothing was added.
        boolean success = viewModel.addToQueue(which, position);

        if (adapter != null && success) {
            Snackbar.make(anchorView, R.string.flashqueue_add, Snackbar.LENGTH_SHORT).setAction(R.string.undo, this::onUndoAddClicked).show();
        }
    }

    private void onUndoAddClicked(View view) {
        viewModel.undoLastAction();
    }

    private void showOthersOptions() {
        SingleChoiceBottomSheet sheet = new SingleChoiceBottomSheet(this);
        sheet.setTitle(R.string.others_options);
        // Row order defines the indexes handled in onOthersOptionSelected: 0 install, 1 append
        // wipe, 2 clear, 3 undo.
        sheet.showItems(
                Arrays.asList(
                        getString(R.string.proceed_with_installation),
                        getString(R.string.add_wipe_commands),
                        getString(R.string.clear_queue),
                        getString(R.string.undo_last_action)
                ),
                Arrays.asList(
                        R.drawable.ic_create,
                        R.drawable.ic_delete_forever,
                        R.drawable.ic_clear,
                        R.drawable.ic_baseline_undo
                ),
                this::onOthersOptionSelected
        );
        sheet.show();
    }

    private void onOthersOptionSelected(View view, int which) {
        switch (which) {
            case 0:
                InstallationLauncher launcher = new InstallationLauncher();
                launcher.launch(this);
                break;

            case 1:
                // -1 selects append mode in showWipeCommandDialog.
                showWipeCommandDialog(-1);
                break;

            case 2:
                onClearQueueClicked();
                break;

            case 3:
                // Goes through loadUndoHistory, which uses QueueManager.undoLastActions and posts
                // its whole result list, unlike the Snackbar undo that posts a single result.
                viewModel.loadUndoHistory();
                break;

            default:
                break;
        }
    }

    private void onClearQueueClicked() {
        // Null only if nothing has been posted yet.
        TriState state = viewModel.queueState.getValue();
        if (state == null) return;

        // DEFAULT and DISABLED are only ever set when the queue is empty, so there is nothing to
        // confirm.
        if (state.equals(TriState.DEFAULT) || state.equals(TriState.DISABLED)) {
            // No point in proceeding if nothing is added
            Snackbar.make(anchorView, R.string.user_cleared_flashqueue, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Clearing happens only from the positive button; cancel does nothing.
        MessageBottomSheet messageBottomSheet = new MessageBottomSheet(this);
        messageBottomSheet
                .setTitle(R.string.clear_queue)
                .setMessage(R.string.clear_queue_message)
                .setPositiveButton(android.R.string.ok, this::onClearQueueConfirmed)
                .setNegativeButton(android.R.string.cancel, view -> {})
                .show();
    }

    private void onClearQueueConfirmed(View view) {
        viewModel.clearQueue();
    }

    private void setupToolbar() {
        findHeaderViews();
        setTitle(R.string.flash_queue);
        setHeaderIcon(R.drawable.ic_create);
    }

    private void showQueueOnboarding() {
        new FeatureTourBuilder(this).show(
                Arrays.asList(
                        new FeatureTourItem(R.string.installation_queue_v2_on_board_title, R.string.installation_queue_v2_on_board_desc_1, R.raw.queue),
                        new FeatureTourItem(R.string.installation_queue_v2_on_board_title, R.string.installation_queue_v2_on_board_desc_2, R.raw.backup),
                        new FeatureTourItem(R.string.installation_queue_v2_on_board_title, R.string.installation_queue_v2_on_board_desc_3, R.raw.edit)
                ),
                "installation_queue_2.0"
        );
    }

    // ViewModel layer
    public static class QueueViewModel extends ViewModel {
        /**
         * Latest queue from QueueManager.getQueue(); moveQueueItem reorders this same list object
         * in place without posting.
         */
        public final MutableLiveData<List<QueueItem<QueueEntry>>> queueItems = new MutableLiveData<>();
        /**
         * ENABLED means the queue has entries; DEFAULT is set only by refreshQueue for an empty
         * queue, DISABLED by the other methods when the queue ends up empty, and the observer
         * shows a different placeholder text for each.
         */
        public final MutableLiveData<TriState> queueState = new MutableLiveData<>();
        /**
         * Results of undo calls; a null element means that undo failed.
         */
        public final MutableLiveData<List<QueueManager.QueueChange>> undoActions = new MutableLiveData<>();

        /**
         * installationType indexes QueueManager.wipeEntries. The list is republished even when an
         * insert fails, and queueState is left as it was in that case.
         */
        public boolean addToQueue(int installationType, int position) {
            boolean success;

            if (position == -1) {
                success = true;
                QueueManager.getInstance().add(QueueManager.wipeEntries.get(installationType));
                queueState.setValue(TriState.ENABLED);
            } else {
                success = QueueManager.getInstance().insert(QueueManager.wipeEntries.get(installationType), position);

                if (success) {
                    queueState.setValue(TriState.ENABLED);
                }
            }

            queueItems.setValue(QueueManager.getInstance().getQueue());

            return success;
        }

        /**
         * Posts every result from undoLastActions so the observer can report each failure, then
         * republishes state and list since the queue may have changed.
         */
        public void loadUndoHistory() {
            undoActions.setValue(QueueManager.getInstance().undoLastActions());

            queueState.setValue(QueueManager.getInstance().size() == 0 ? TriState.DISABLED : TriState.ENABLED);
            queueItems.setValue(QueueManager.getInstance().getQueue());
        }

        public void clearQueue() {
            QueueManager.getInstance().clear();

            queueState.setValue(TriState.DISABLED);
            queueItems.setValue(QueueManager.getInstance().getQueue());
        }

        public void removeFromQueue(int position) {
            QueueManager.getInstance().remove(position);

            queueState.setValue(QueueManager.getInstance().size() == 0 ? TriState.DISABLED : TriState.ENABLED);
            queueItems.setValue(QueueManager.getInstance().getQueue());
        }

        /**
         * Called from onCreate to publish the first state; an empty queue here gives DEFAULT
         * rather than DISABLED, so the placeholder prompts to select a zip instead of saying the
         * queue was cleared.
         */
        public void refreshQueue() {
            List<QueueItem<QueueEntry>> queue = QueueManager.getInstance().getQueue();

            if (queue.isEmpty()) {
                queueState.setValue(TriState.DEFAULT);
            } else {
                queueState.setValue(TriState.ENABLED);
            }
            queueItems.setValue(queue);
        }

        public void moveQueueItem(int from, int to) {
            // Reorders the current list in place without posting a new value

            // Directly fetching since we need it to be not null. This is not the best practise but gets
            // the work done.
            List<QueueItem<QueueEntry>> entries = Objects.requireNonNull(queueItems.getValue());

            // Returns early on an empty list; otherwise from and to must be valid indexes or
            // Collections.swap throws.
            if (entries.isEmpty()) {
                return;
            }

            // Moves the item one step at a time so it lands at to and the items between shift by
            // one: [A,B,C,D] with from 0 and to 2 swaps (0,1) then (1,2), giving [B,C,A,D]; equal
            // from and to changes nothing.
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(entries, i, i + 1);
                }
            } else {
                // Moving up mirrors it: [A,B,C,D] from 3 to 1 swaps (3,2) then (2,1), giving
                // [A,D,B,C].
                for (int i = from; i > to; i--) {
                    Collections.swap(entries, i, i - 1);
                }
            }
        }

        public void undoLastAction() {
            // Wraps the single result in a list so one undoActions observer handles both undo
            // paths.
            undoActions.setValue(Collections.singletonList(QueueManager.getInstance().undoLastAction()));

            queueState.setValue(QueueManager.getInstance().size() == 0 ? TriState.DISABLED : TriState.ENABLED);
            queueItems.setValue(QueueManager.getInstance().getQueue());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is in place before any view is inflated.
        applyThemeStyle();
        super.onCreate(savedInstanceState);
        //Setting current content view
        setContentView(R.layout.activity_recovery_action);

        setupToolbar();

        PlaceholderView emptyView = findViewById(R.id.emptyView);
        FloatingActionButton fab = findViewById(R.id.fab);
        // All Snackbars in this activity are anchored to this layout.
        anchorView = findViewById(R.id.clayout);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new QueueAdapter(diffCallback, this);

        ItemTouchHelper helper = new ItemTouchBuilder()
                .setContext(RecoveryActionActivity.this)
                .setSwipeBackground(new SwipeBackground(this, R.color.delete_back, R.drawable.ic_delete))
                .setOnSwipeListener(this::onItemSwipeRemoved)
                .setOnMoveListener(this::onItemMoved)
                .build();

        helper.attachToRecyclerView(recyclerView);


        // The adapter raises drag starts and hands them to the touch helper, which then reports
        // each move to onItemMoved.
        adapter.setOnStartDragListener(helper::startDrag);

        fab.setOnClickListener(this::onFabClicked);
        // ViewModelProvider returns the same QueueViewModel across configuration changes of this
        // activity.
        viewModel = new ViewModelProvider(this).get(QueueViewModel.class);

        // Setting the callbacks
        adapter.setOnItemDeleteListener(this::onItemDeleted);
        adapter.setOnAddWipeListener(this::showWipeCommandDialog);

        viewModel.queueItems.observe(this, list -> {
            if (list != null) {
                // The adapter is attached only once a list has arrived, and again on each later
                // list; a fresh copy is submitted so the adapter never holds the list that
                // moveQueueItem edits in place.
                recyclerView.setAdapter(adapter);
                adapter.submitList(new ArrayList<>(list));
            }
        });

        viewModel.queueState.observe(this, state -> {
            // state is taken as non-null; QueueViewModel only ever posts TriState constants.
            if (state.equals(TriState.DEFAULT)) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setDescription(R.string.select_zip_prompt);
            } else if (state.equals(TriState.ENABLED)) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setDescription(R.string.user_cleared_flashqueue);
            }
        });

        viewModel.undoActions.observe(this, list -> {
            // Each null entry shows its own failure Snackbar, so several failed undos from
            // loadUndoHistory show several.
            for (QueueManager.QueueChange action: list) {
                if (action == null) {
                    // Failed to undo the action
                    Snackbar.make(findViewById(R.id.clayout), R.string.undo_fail, Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // Runs after the observers are registered; the values it posts reach them once the
        // activity is started.
        viewModel.refreshQueue();

        showBannerAd();
        showQueueOnboarding();
    }
}
