/*
 * Rebuilds the activity's recycler view as one of three lists, chosen by the flags value passed to
 * dispatchEvent: a generic item list, a backup file list, or the flash queue read from FlashQueue.
 * An instance needs setContext with an Activity, because the context is cast to one to find views,
 * then optionally setListListener, then init; until init succeeds, every event is ignored. The
 * static helpers show the wipe options sheet and the delete confirmation. Each writes either to
 * QueueManager or to FlashRecordManager, depending on AppConfig.useInstallationQueueV2.
 */
package com.beldeza.customrommanager.design;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.adapters.ApplicationListAdapter;
import com.beldeza.customrommanager.adapters.BackupAdapter;
import com.beldeza.customrommanager.adapters.QueueListAdapter;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.core.helpers.QueueManager;
import com.beldeza.customrommanager.core.model.InstallationItem;
import com.beldeza.customrommanager.core.model.QueueEntry;
import com.beldeza.customrommanager.core.model.QueueItem;
import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.data.DeleteRequest;
import com.beldeza.customrommanager.data.FlashQueue;
import com.beldeza.customrommanager.data.FlashRecordManager;
import com.beldeza.customrommanager.design.dialogs.MessageBottomSheet;
import com.beldeza.customrommanager.design.lists.ListDataStore;
import com.beldeza.customrommanager.design.lists.ListEventListener;
import com.beldeza.customrommanager.design.lists.ListLayoutHelper;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.design.dialogs.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

@Deprecated
public class ListDialogHelper {
    /**
     * Every list method casts this to Activity, so it must be an Activity whose layout has
     * recycler_view, and also emptyView for the item and file lists.
     */
    private Context context;

    /**
     * Created by init. The list methods call it without a null check and rely on the initialized
     * gate in dispatchEvent.
     */
    private ListLayoutHelper listLayout;
    private ListDataStore listDataStore;
    /**
     * Stays null if setListListener was never called. It is passed as is to the item list and
     * queue list setup.
     */
    private ListEventListener listEventListener;

    /**
     * Becomes true only when init runs with a non-null context, and is never reset to false.
     */
    private boolean initialized = false;

    /**
     * Existing child views are removed even when the list is empty; in that case the adapter goes
     * too and only emptyView is shown. Otherwise a new adapter and layout manager are built on
     * every call.
     */
    private void showItemList(List<?> items) {
        RecyclerView rv = ((Activity) context).findViewById(R.id.recycler_view);

        rv.removeAllViews();

        if (items.size() == 0) {
            rv.setAdapter(null);
            ((Activity) context).findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
        } else {
            ((Activity) context).findViewById(R.id.emptyView).setVisibility(View.GONE);

            // Each call builds a new adapter and gives it the list through a raw cast, so the
            // element type is not checked here.
            ApplicationListAdapter itemsAdapter = new ApplicationListAdapter();
            itemsAdapter.setContext(context);
            itemsAdapter.setItems((List)items);

            // Stops any running scroll before the layout manager and adapter are replaced, so that
            // scroll does not continue against the old ones.
            rv.stopScroll();

            //Layout Manager
            rv.setLayoutManager(createLayoutManager());

            //RecyclerView Adapter
            rv.setAdapter(itemsAdapter);

            //RecyclerView Item Animator
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setNestedScrollingEnabled(false);
            rv.setHasFixedSize(false);

            // Runs after the adapter, layout manager and animator are set. Unlike the file list
            // setup, it receives the listener rather than the items.
            listLayout.setupItemList(rv, listEventListener);

            itemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike showItemList, an empty list here only shows emptyView and leaves the previous adapter
     * and child views in place.
     */
    private void showFileList(final List<?> baks) {
        if (baks.size() == 0) {
            ((Activity) context).findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
        } else {
            ((Activity) context).findViewById(R.id.emptyView).setVisibility(View.GONE);

            RecyclerView rv = ((Activity) context).findViewById(R.id.recycler_view);

            BackupAdapter backupAdapter = new BackupAdapter(context);
            // Items go in through submitList instead of setItems, again through a raw cast.
            backupAdapter.submitList((List) baks);

            // Remove the old views
            rv.removeAllViews();
            rv.stopScroll();

            //Layout Manager
            rv.setLayoutManager(createLayoutManager());

            //RecyclerView Adapter
            rv.setAdapter(backupAdapter);

            //RecyclerView Item Animator
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setNestedScrollingEnabled(false);
            rv.setHasFixedSize(false);

            // Receives the same backup list the adapter got, not the event listener.
            listLayout.setupFileList(rv, (List) baks);

            backupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores dataItems: the items come from the FlashQueue singleton. queueAsMode is the arg from
     * dispatchEvent, so onEvent passes -1 and onEventWithArg passes its own arg.
     */
    private void showQueueList(int queueAsMode) {
        RecyclerView rv = ((Activity) context).findViewById(R.id.recycler_view);

        QueueListAdapter queueAdapter = new QueueListAdapter().setContext(context).setMode(queueAsMode);
        queueAdapter.setItems(FlashQueue.getInstance().getFiles());
        // listDataStore gets the queue files from a second getFiles call. An empty queue still
        // gets an adapter, and emptyView is not touched here.
        listDataStore.setItems(FlashQueue.getInstance().getFiles());
        rv.stopScroll();

        //Layout Manager
        rv.setLayoutManager(createLayoutManager());

        //RecyclerView Adapter
        rv.setAdapter(queueAdapter);

        //RecyclerView Item Animator
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(false);

        listLayout.setupQueueList(rv, listEventListener);

        queueAdapter.notifyDataSetChanged();
    }

    /**
     * Each list gets a new default vertical LinearLayoutManager whose smooth scrolling goes
     * through a LinearSmoothScroller built on each call.
     */
    private LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(context) {

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView,
                                               RecyclerView.State state, int position) {
                // Captured because inside the anonymous scroller below, this would mean the
                // scroller and not the manager.
                LinearLayoutManager layoutManager = this;
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return layoutManager.computeScrollVectorForPosition(targetPosition);
                    }
                };
                // The target must be set before startSmoothScroll, which then scrolls toward it.
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
    }

    // Stores the file with the selected wipe options, in the queue or as a flash record
    static void saveWipeSelection(ZipFileInfo file, AppCompatCheckBox cbxWipeData, AppCompatCheckBox cbxWipeCache,
                                  AppCompatCheckBox cbxWipeDalvik, com.google.android.material.bottomsheet.BottomSheetDialog dialog, View v, Context context,
                                  View clickedView) {
        // In queue mode, the checked wipes are added to the recovery queue in the order data, cache,
        // dalvik, and the file entry is added after them. Otherwise, one flash record holds all
        // three wipe flags. The dialog is dismissed in both cases.
        if (AppConfig.useInstallationQueueV2) {
            // The queue entry is created from the file's path and holds the file itself.
            QueueItem<QueueEntry> entry = QueueManager.createEntry(file.getPath());
            entry.addFile(file);
            if (cbxWipeData.isChecked()) {
                // Example: with data and dalvik checked, the queue receives wipeEntries 0, then 2,
                // then the file entry. With nothing checked, only the file entry is added.
                QueueManager.getInstance().add(QueueManager.wipeEntries.get(0));
            }
            if (cbxWipeCache.isChecked()) {
                QueueManager.getInstance().add(QueueManager.wipeEntries.get(1));
            }
            if (cbxWipeDalvik.isChecked()) {
                QueueManager.getInstance().add(QueueManager.wipeEntries.get(2));
            }
            QueueManager.getInstance().add(entry);
        } else {
            InstallationItem item = new InstallationItem();
            item.setFile(file);
            item.setWipeOptions(cbxWipeData.isChecked(), cbxWipeCache.isChecked(), cbxWipeDalvik.isChecked());
            FlashRecordManager.getInstance().add(item);
        }
        dialog.dismiss();
        // The snackbar is anchored to v, the view the caller passed in, not to the dialog layout.
        Snackbar.make(v, context.getResources().getString(R.string.flashqueue_add), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows an OK and cancel sheet for fileName. OK starts a DeleteRequest, and its result
     * callback does the cleanup. Either Runnable argument may be null.
     */
    public static void showDeleteConfirmation(Context context, String fileName, View view, Runnable onDeleteSuccess, Runnable onDeleteFailed) {
        MessageBottomSheet listenerMessageDialog = new MessageBottomSheet(context);

        listenerMessageDialog.setNegativeButton(android.R.string.cancel, negativeButtonView -> {

        });

        listenerMessageDialog.setPositiveButton(android.R.string.ok, positiveButtonView -> {
            DeleteRequest request = DeleteRequest.create();
            request.setFileName(fileName);
            request.execute(context, success -> {
                if (success) {
                    if (onDeleteSuccess != null) {
                        // Runs before the queue item or flash record is removed, so this callback
                        // still sees that entry.
                        onDeleteSuccess.run();
                    }

                    if (AppConfig.useInstallationQueueV2) {
                        // Queue mode removes the file's queue item; otherwise its flash
                        // record is removed. Both are keyed by fileName.
                        QueueManager.getInstance().removeTypedItem(1, fileName);
                    } else {
                        FlashRecordManager.getInstance().removeRecord(fileName);
                    }
                } else {
                    // On failure nothing is removed from the queue or the records, and this
                    // callback runs before the snackbar.
                    if (onDeleteFailed != null) {
                        onDeleteFailed.run();
                    }

                    Snackbar.make(view, context.getString(R.string.delete_fail), Snackbar.LENGTH_LONG).show();
                    // The log is written only when AppConfig.debug is set. The snackbar is shown
                    // either way.
                    if (AppConfig.debug) {
                        Log.e("CustomROMManager", "File could not be deleted");
                    }
                }
            });
        });
        listenerMessageDialog.setTitle(context.getString(R.string.delete_title));
        // delete_desc is a format string that receives fileName.
        listenerMessageDialog.setMessage(context.getString(R.string.delete_desc, fileName));

        listenerMessageDialog.show();
    }

    /**
     * Builds the wipe options sheet for file. The flash record and the queue group are both looked
     * up by file name before the mode check. Only the one that matches
     * AppConfig.useInstallationQueueV2 is used, and either may be null.
     */
    public static void showWipeDialog(Context context, ZipFileInfo file, View v) {
        // Init components
        InstallationItem item = FlashRecordManager.getInstance().getRecord(file.getName());
        QueueItem<QueueEntry> grp = QueueManager.getInstance().findGroupContaining(file.getName());
        // isDarkTheme also refreshes ThemeManager's stored theme, which the color getters read for
        // the tints below.
        boolean isDarkTheme = ThemeManager.getInstance().isDarkTheme(context);

        BottomSheetDialog dialog = new BottomSheetDialog(context, isDarkTheme ? R.style.BottomSheetDialogDark : R.style.BottomSheetDialogLight);
        View dialogLayout = View.inflate(context, R.layout.bottom_sheet_wipe, null);

        AppCompatCheckBox cbxWipeData = dialogLayout.findViewById(R.id.wipe_data);
        AppCompatCheckBox cbxWipeCache = dialogLayout.findViewById(R.id.wipe_cache);
        AppCompatCheckBox cbxWipeDalvik = dialogLayout.findViewById(R.id.wipe_dalvik);
        // The three boxes are AppCompatCheckBox, a CheckBox subclass, so TypefaceApplier changes
        // their font.
        TypefaceApplier.applyCustomFont(context, cbxWipeDalvik, cbxWipeData, cbxWipeCache);

        Button removeListViewItemButton = dialogLayout.findViewById(R.id.wipe_remove_entry);
        TextView btnWipeCancel = dialogLayout.findViewById(R.id.wipe_cancel);

        Button btnWipeSelectEntry = dialogLayout.findViewById(R.id.wipe_select_entry);

        ButtonTints.logDebug(context, ThemeManager.getInstance().getAccentColorFromResources(context), cbxWipeData, cbxWipeCache, cbxWipeDalvik);
        ButtonTints.setButtonStyle(context, ThemeManager.getInstance().getPrimaryColor(context), btnWipeSelectEntry);
        ButtonTints.logMessage(context, ThemeManager.getInstance().getAccentColorFromResources(context), btnWipeCancel);

        final TextView currentSelection = dialogLayout.findViewById(R.id.zip_current_selection);
        btnWipeCancel.setOnClickListener(view -> dialog.dismiss());
        // The select handler receives the checkbox objects themselves, not their current checked
        // state.
        btnWipeSelectEntry.setOnClickListener(new OptionsClickListener(file, cbxWipeData, cbxWipeCache, cbxWipeDalvik, dialog, v, context));
        currentSelection.setText(context.getResources().getString(R.string.wipe_current_selection, file.getName()));

        // In queue mode the boxes always start unchecked, even when the file is already queued.
        // The remove button is set up only when a group contains the file.
        if (AppConfig.useInstallationQueueV2) {
            // Queue specific actions
            // Say wipe will be done with default values
            cbxWipeData.setChecked(false);
            cbxWipeCache.setChecked(false);
            cbxWipeDalvik.setChecked(false);

            // Enable and set onclick for remove entry
            if (grp != null) {
                removeListViewItemButton.setEnabled(true);
                removeListViewItemButton.setVisibility(View.VISIBLE);
                removeListViewItemButton.setOnClickListener(view -> {
                    // Removes grp, the group that was found for the file when the dialog was
                    // built.
                    QueueManager.getInstance().remove(grp);

                    // Dismiss the dialog and show message
                    dialog.dismiss();
                    Snackbar.make(v, context.getResources().getString(R.string.flashqueue_remove), Snackbar.LENGTH_LONG).show();
                });
            }
        } else {
            // Outside queue mode, when a saved record exists, the boxes mirror its wipe flags.
            if (item != null) {
                cbxWipeData.setChecked(item.isWipeData());
                cbxWipeCache.setChecked(item.isWipeCache());
                cbxWipeDalvik.setChecked(item.isWipeDalvik());

                // Enable and set onclick for remove entry
                removeListViewItemButton.setEnabled(true);
                removeListViewItemButton.setVisibility(View.VISIBLE);
                removeListViewItemButton.setOnClickListener(view -> {
                    // Uses the same key as getRecord above: the file name.
                    FlashRecordManager.getInstance().removeRecord(file.getName());

                    // Dismiss the dialog and show message
                    dialog.dismiss();
                    Snackbar.make(v, context.getResources().getString(R.string.flashqueue_remove), Snackbar.LENGTH_LONG).show();
                });
            } else {
                // Without a record the boxes are cleared, and the remove button stays as it was
                // inflated from the layout.
                cbxWipeData.setChecked(false);
                cbxWipeCache.setChecked(false);
                cbxWipeDalvik.setChecked(false);
            }
        }

        dialog.setContentView(dialogLayout);
        dialog.show();
    }

    /**
     * Passes -1 as arg, which only the queue flag reads.
     */
    public void onEvent(List<?> dataItems, int flags) {
        dispatchEvent(dataItems, flags, -1, true);
    }

    public void onEventWithArg(List<?> dataItems, int flags, int arg) {
        dispatchEvent(dataItems, flags, arg, true);
    }

    /**
     * flags is compared with 537, 538 and 539 in turn, and any other value does nothing. Example:
     * dispatchEvent(null, 537, 2, true) rebuilds the queue list in mode 2 and then returns at the
     * null check, while dispatchEvent(null, 538, -1, true) does nothing.
     */
    public void dispatchEvent(List<?> dataItems, int flags, int arg, boolean isDataRequired) {
        if (!initialized) {
            return;
        }

        // Checked before the null test because the queue list never uses dataItems.
        if (flags == 537) {
            showQueueList(arg);
        }

        if (dataItems == null) {
            return;
        }

        if (flags == 538) {
            showFileList(dataItems);
        }

        if (flags == 539) {
            showItemList(dataItems);
        }
    }

    /**
     * With no context it logs only when AppConfig.debug is set and leaves initialized false.
     * Calling it again after a success replaces the layout helper and the data store.
     */
    public void init() {
        if (context == null) {
            if (AppConfig.debug) {
                Log.e("CustomROMManager", "UI context is null! Set context using setContext() method.");
            }

            return;
        }

        listLayout = new ListLayoutHelper(context);
        listDataStore = new ListDataStore();
        initialized = true;
    }
    /**
     * Must be called before init, which returns without initializing while this is null.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Read each time a list is built, so it can be set before or after init.
     */
    public void setListListener(ListEventListener listener) {
        listEventListener = listener;
    }
}
