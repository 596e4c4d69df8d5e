/*
 * Shows each directory from the activity's entries list as a row with a checkbox, a name and an
 * options button. Checkbox taps add or remove the row's File in the PickerState selection, and
 * binding reads that selection back, so ticks survive scrolling and navigation. Row taps go to the
 * OnItemClickListener, which the activity uses to open folders; the options button offers rename
 * and delete, which run through ShellFileOps on the path held in PickerState and then patch the
 * shared list in place. setEntries must be called before the RecyclerView asks for a count, and
 * setContext before the options menu is used.
 */
package com.beldeza.customrommanager.components.directorypicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.design.dialogs.EditTextBottomSheet;
import com.beldeza.customrommanager.design.dialogs.MessageBottomSheet;
import com.beldeza.customrommanager.design.dialogs.SingleChoiceBottomSheet;
import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.free.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

class DirectoryPickerAdapter extends RecyclerView.Adapter<DirectoryPickerAdapter.EntryViewHolder> {

    private List<File> entries;
    private OnItemClickListener itemClickListener;
    private Context context;

    @Override
    public DirectoryPickerAdapter.EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.directory_picker_item, parent, false);
        return new EntryViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Checked state comes from PickerState, compared with File.equals, so a folder ticked earlier
     * shows as ticked again when its row is rebound. The click listener is replaced on every bind
     * because views are recycled across positions.
     */
    @Override
    public void onBindViewHolder(EntryViewHolder holder, int i) {
        // Initialize state
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(PickerState.getInstance().isSelected(entries.get(i)));

        // Handle check state
        holder.checkBox.setOnClickListener(v -> onCheckClicked(holder, v));

        File file = entries.get(i);
        // Set title
        holder.captionView.setText(file.getName());
    }

    void setEntries(List<File> entries) {
        this.entries = entries;
    }

    void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * A CheckBox has already toggled when its click listener runs, so isChecked is the new state.
     * The position is read at click time because getAdapterPosition returns -1 for a row that is
     * being removed.
     */
    private void onCheckClicked(EntryViewHolder holder, View v) {
        boolean isChecked = holder.checkBox.isChecked();
        int position = holder.getAdapterPosition();
        if (position >= 0 && position <= entries.size()) {
            if (isChecked)
                PickerState.getInstance().addSelected(entries.get(position));
            else
                PickerState.getInstance().removeSelected(entries.get(position));
        }
    }

    /**
     * Inner class, so it uses the adapter's entries, context and notifyDataSetChanged directly.
     */
    class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final CheckBox checkBox;
        final Icon fileIcon, optionsIcon;
        final TextView captionView;

        EntryViewHolder(View v) {
            super(v);
            // Assign check box
            checkBox = v.findViewById(R.id.folder_check);

            // Assign file drawable icon
            fileIcon = v.findViewById(R.id.file_drawable);

            // Assign file caption view
            captionView = v.findViewById(R.id.file_caption);

            // Assign options button
            optionsIcon = v.findViewById(R.id.options);
            optionsIcon.setOnClickListener(this::showOptionsMenu);

            // Finally assign item click listener as well
            v.setOnClickListener(this);
        }

        /**
         * On a successful mv the entry is replaced at the same index with a File built from
         * PickerState's current path and the new name, keeping its row position; the list is
         * refreshed either way.
         */
        private void renameEntry(int position, String name) {
            // Rename files on disk as well
            if (ShellFileOps.renameFile(
                    PickerState.getInstance().getCurrentPath(),
                    entries.get(position).getName(),
                    name)
            ) {
                entries.remove(position);
                entries.add(position, new File(PickerState.getInstance().getCurrentPath(), name));
            }

            // Update directory listing
            notifyDataSetChanged();
        }

        /**
         * Removes the row only when the shell delete reports success, then refreshes the listing.
         */
        private void deleteEntry(int position, View view) {
            if (ShellFileOps.deleteFile(
                    PickerState.getInstance().getCurrentPath(),
                    entries.get(position).getName())) {
                entries.remove(position);
            }

            // Update the listing
            notifyDataSetChanged();
        }

        /**
         * which follows the order of the options list built in showOptionsMenu: 0 is rename,
         * prefilled with the current name, and 1 is delete, whose confirmation shows the full
         * path. The position was captured when the menu opened.
         */
        private void onOptionSelected(int position, View v, int which) {
            if (which == 0) {
                // Rename option selected
                EditTextBottomSheet editSheet = new EditTextBottomSheet(context);
                editSheet.setTitle(R.string.rename);
                editSheet.setText(entries.get(position)
                        .getName());
                editSheet.setPositiveButton(android.R.string.ok, name -> renameEntry(position, name));
                editSheet.setNegativeButton(android.R.string.cancel, null);
                editSheet.show();
            }

            if (which == 1) {
                // Delete option selected
                MessageBottomSheet deleteDialog = new MessageBottomSheet(context);
                deleteDialog.setTitle(R.string.delete_title);
                deleteDialog.setMessage(context.getString(R.string.delete_desc,
                                entries.get(position).getAbsolutePath()));
                deleteDialog.setPositiveButton(android.R.string.ok, view -> deleteEntry(position, view));
                deleteDialog.setNegativeButton(android.R.string.cancel, null);
                deleteDialog.show();
            }
        }

        /**
         * Builds a two-item sheet, rename and delete with matching icons, described by the
         * folder's absolute path, and only for rows that still have a valid position.
         */
        private void showOptionsMenu(View v) {
            int position = getAdapterPosition();
            if (position >= 0 && position < entries.size()) {
                List<String> options = Arrays.asList(context.getString(R.string.rename),
                        context.getString(R.string.delete_title));
                List<Integer> icons = Arrays.asList(R.drawable.ic_create,
                        R.drawable.ic_delete);
                SingleChoiceBottomSheet choiceSheet = new SingleChoiceBottomSheet(context);
                choiceSheet.setTitle(R.string.backup_select_options);
                choiceSheet.setCancelable(true);
                choiceSheet.setDescription(entries.get(position).getAbsolutePath());
                choiceSheet.showItems(options, icons, (view, which) -> onOptionSelected(position, view, which));
                choiceSheet.show();
            }
        }

        /**
         * Forwards taps on the whole row with its current position; stale positions are dropped.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Notify listener
            if (position >= 0 && position < entries.size()) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }
}
