/*
 * Shows a three-column grid of partition checkboxes, plus compression and MD5 checkboxes, and
 * reports every check change and the backup button to the host activity through
 * OnItemCheckListener. Each partition has an integer id in partitionIds, and compression and MD5
 * use the ids 1238 and 1239. onAttach takes the host as the listener. onCreate builds the names,
 * ids and a nine-slot selection array, restoring it from a saved bit mask. onActivityCreated wires
 * the views and the adapter, so it needs the fields that onAttach and onCreate filled.
 */
package com.beldeza.customrommanager.design;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.design.elements.selectables.CircularCheckBox;
import com.beldeza.customrommanager.free.R;

import java.util.Arrays;
import java.util.List;

public class BackupActivityFragment extends Fragment {
    /**
     * Host activity, set in onAttach. All check changes, clearing and the backup request are
     * forwarded here, and this class keeps no other record of them.
     */
    private OnItemCheckListener listener;
    private List<String> partitionNames;
    private List<Integer> partitionIds;
    /**
     * Slots 0 to 6 follow the partitionNames order, 7 is compression and 8 is MD5. The adapter
     * gets this same array and only reads it for each row's initial state, so later toggles reach
     * the listener but are not written back here.
     */
    private boolean[] selectedPartitions;

    private void onBackupClicked(View v) {
        listener.onBackupRequested();
    }

    /**
     * Reports each adapter position below the RecyclerView's current child count as unchecked. It
     * then unticks each row view that is laid out. With all seven rows laid out, this covers every
     * partition.
     */
    private void clearSelections(RecyclerView recyclerView, AppCompatCheckBox comp, AppCompatCheckBox md5, View v) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // findViewByPosition returns null for a position with no laid-out view, so the report
            // above still happens but there is no box to untick.
            View view = recyclerView.getLayoutManager().findViewByPosition(i);
            listener.onPartitionChecked(partitionIds.get(i), false);
            if (view != null) {
                CircularCheckBox checkBox = (CircularCheckBox) view;
                checkBox.setChecked(false);
            }
        }
        // CompoundButton.setChecked fires the change listeners set in onActivityCreated only when
        // the state actually changes, so compression and MD5 are reported as false only if they
        // were ticked.
        comp.setChecked(false);
        md5.setChecked(false);
    }

    private void onCompressionToggled(CompoundButton buttonView, boolean isChecked) {
        // 1238 is the id the host receives for the compression option, matching slot 7 of
        // selectedPartitions.
        listener.onPartitionChecked(1238, isChecked);
    }

    private void onMd5Toggled(CompoundButton buttonView, boolean isChecked) {
        // 1239 is the id the host receives for the MD5 option, matching slot 8 of
        // selectedPartitions.
        listener.onPartitionChecked(1239, isChecked);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getView().findViewById(R.id.backup).setOnClickListener(v -> onBackupClicked(v));

        RecyclerView recyclerView = getView().findViewById(R.id.partitionRecyclerView);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_slide_up);
        recyclerView.setLayoutAnimation(controller);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // Binding each row reports that row's stored state to the listener, so the host learns the
        // restored selection as rows appear.
        RecyclerView.Adapter adapter = new PartitionAdapter(getContext(), partitionNames, selectedPartitions);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        AppCompatCheckBox comp =  (AppCompatCheckBox) getView().findViewById(R.id.backup_compression);
        AppCompatCheckBox md5 =  (AppCompatCheckBox) getView().findViewById(R.id.backup_md5);

        getView().findViewById(R.id.clear).setOnClickListener(v -> clearSelections(recyclerView, comp, md5, v));

        // The listeners are attached before the setChecked calls below, so restoring a saved true
        // value also reports 1238 or 1239 to the host. A false value leaves an unchecked box
        // unchanged and reports nothing.
        comp.setOnCheckedChangeListener((buttonView, isChecked) -> onCompressionToggled(buttonView, isChecked));

        md5.setOnCheckedChangeListener((buttonView, isChecked) -> onMd5Toggled(buttonView, isChecked));

        // Slots 7 and 8 follow the seven partitions in selectedPartitions, per the order listed in
        // onCreate.
        comp.setChecked(selectedPartitions[7]);
        md5.setChecked(selectedPartitions[8]);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement OnItemCheckListener. Otherwise the cast fails and is
        // rethrown with a message naming the context.
        try {
            listener = (OnItemCheckListener) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnItemCheckListener");
        }
    }

    /**
     * Fills partitionNames, partitionIds and selectedPartitions, which onActivityCreated and the adapter
     * read, so this must run before onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Build arrays
        // System, Data, Cache, Recovery, Boot, Android Secure, SD Card *, Compression, MD5
        partitionNames  = Arrays.asList(getString(R.string.system),
                getString(R.string.data),
                getString(R.string.cache),
                getString(R.string.recovery),
                getString(R.string.boot),
                getString(R.string.and_sec),
                getString(R.string.ext_sd)
        );

        // Partition ids, in the order of partitionNames
        partitionIds  = Arrays.asList(1231,
                1232,
                1233,
                1234,
                1235,
                1236,
                1237
        );

        // Checks are made here
        selectedPartitions = new boolean[9];

        // Get last backup flags
        int lastBackupFlags = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("last_backup_partitions", 0);

        // The flag defaults to true. When it is false, every slot stays false and the saved mask
        // is ignored.
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("save_last_backup_partitions", true)) {
            int index = 0;
            // Bit i of the mask becomes slot i. For example, 261 (256+4+1) sets slots 0, 2 and 8,
            // and the loop stops once the shifted value reaches 0. A zero or negative mask sets
            // nothing, and only bits 0 to 8 have slots.
            while (lastBackupFlags > 0) {
                selectedPartitions[index++] = (lastBackupFlags % 2 == 1);
                lastBackupFlags >>= 1;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_backup, container, false);
    }

    /**
     * Implemented by the host activity. id is a value from partitionIds, or 1238 or 1239 for the
     * two option boxes.
     */
    public interface OnItemCheckListener {
        void onPartitionChecked(int id, boolean isChecked);
        void onBackupRequested();
    }

    /**
     * Inner class, so it reads the fragment's listener and partitionIds directly. Each position
     * maps to the same index in partitionNames, checkedStates and partitionIds.
     */
    private class PartitionAdapter extends RecyclerView.Adapter<PartitionAdapter.PartitionViewHolder> {
        private final Context context;
        private final List<String> partitionNames;
        private final boolean[] checkedStates;

        PartitionAdapter(Context context, List<String> partitionNames, boolean[] checkedStates) {
            this.partitionNames = partitionNames;
            this.context = context;
            this.checkedStates = checkedStates;
        }

        @Override
        public void onBindViewHolder(PartitionViewHolder holder, int position) {
            holder.checkBox.setText(partitionNames.get(position));
            holder.checkBox.setChecked(checkedStates[position]);

            // Runs on every bind, so rebinding a row, for example after notifyDataSetChanged,
            // reports its stored state again.
            listener.onPartitionChecked(partitionIds.get(position), checkedStates[position]);
        }

        @Override
        public PartitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The checkbox itself is the whole item view, which the view holder casts back.
            CircularCheckBox checkBox = new CircularCheckBox(context);
            return new PartitionViewHolder(checkBox);
        }

        @Override
        public int getItemCount() {
            return partitionNames.size();
        }

        class PartitionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final CircularCheckBox checkBox;

            private PartitionViewHolder(View itemView) {
                super(itemView);

                checkBox = (CircularCheckBox) itemView;
                checkBox.setOnCheckedChangeListener((isChecked) -> onCheckChanged(isChecked));
            }

            private void onCheckChanged(boolean isChecked) {
                // Uses the holder's current adapter position to find the partition id for this
                // toggle.
                listener.onPartitionChecked(partitionIds.get(getAdapterPosition()), isChecked);
            }

            @Override
            public void onClick(View v) {
                checkBox.performClick();
            }
        }
    }
}
