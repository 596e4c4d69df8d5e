/*
 * Lets the user browse directories starting at /storage, tick any number of them and return the
 * picked ones as the activity result. loadDirectory lists a folder through a root or plain shell,
 * and onDirectoryListed refills the entries list that the adapter shares, then refreshes the rows
 * and the empty view. Navigation keeps currentPath and parentPath in step and mirrors currentPath
 * into the PickerState singleton, which the adapter reads for rename and delete; ticked folders
 * live there too. Back climbs one level per press, and at the top needs a second press within two
 * seconds to cancel.
 */
package com.beldeza.customrommanager.components.directorypicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.base.BaseActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.design.dialogs.EditTextBottomSheet;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.CollectionUtils;

import external.shell.core.ShellRunner;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirectoryPickerActivity extends BaseActivity {
    private DirectoryPickerAdapter adapter;
    private ArrayList<File> entries;
    /**
     * backPressedOnce arms the double-press exit; showAbsolutePaths chooses between full paths and
     * bare names in the result.
     */
    private boolean backPressedOnce = false, showAbsolutePaths = true;
    /**
     * parentPath becomes null once the walk reaches the filesystem root, which is how
     * navigateToParent knows to stop.
     */
    private String currentPath, parentPath;
    private View emptyView, createFolderButton;
    private TextView subtitleView;

    /**
     * Runs mkdir -p through the root shell on the quoted path, so a name with spaces stays one
     * argument, then relists the current folder so the new entry can appear.
     */
    private void createDirectory(String name) {
        // Do the create dir thing here
        ShellRunner.Root.run("mkdir -p " + ShellFileOps.quoteArg(currentPath + "/" + name));
        loadDirectory(currentPath);
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the result as cancelled and drops any ticked folders so the shared selection does not
     * carry over to the next picker.
     */
    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        PickerState.getInstance().clearSelection();
    }

    /**
     * Returns false without moving when parentPath is null. Otherwise the parent becomes current
     * and the new parent is derived from the old one; e.g. from /storage with parent /, current
     * becomes / and parent becomes null, since File.getParent of / is null.
     */
    private boolean navigateToParent() {
        // Root, don't navigate, don't handle either
        if (parentPath == null)
            return false;

        // Go to parent path
        currentPath = parentPath;
        loadDirectory(currentPath);
        parentPath = new File(parentPath).getParent();
        // Kept in PickerState so the adapter's rename and delete resolve names against the folder
        // being shown.
        PickerState.getInstance().setCurrentPath(currentPath);
        adapter.notifyDataSetChanged();

        updateSubtitle();
        return true;
    }

    private void confirmSelection() {
        Intent result = new Intent();
        // The result goes under picked_dirs either as full paths or as bare names, chosen by the
        // withAbsolutePath extra; the list is copied into a new ArrayList before the shared
        // selection is cleared below.
        if (showAbsolutePaths) {
            result.putStringArrayListExtra("picked_dirs", new ArrayList<>(CollectionUtils.getFilePaths(
                    PickerState.getInstance().getSelected())));
        } else {
            result.putStringArrayListExtra("picked_dirs", new ArrayList<>(CollectionUtils.getFileNames(
                    PickerState.getInstance().getSelected())));
        }

        setResult(RESULT_OK, result);
        // Clear selection
        PickerState.getInstance().clearSelection();
        finish();
    }

    /**
     * Keeps paths of up to five slash-separated tokens and otherwise keeps the first two and last
     * two segments. Because of the leading slash tokens[0] is empty, so
     * /storage/emulated/0/Download/a/b splits into seven tokens and becomes
     * /storage/emulated/.../a/b, while /storage/emulated/0 (four tokens) is returned unchanged.
     */
    private String shortenPath(String path) {
        String[] tokens = path.split("/");
        int minLength = 5;

        if (tokens.length <= minLength) {
            // its acceptable
            return path;
        }

        return "/" + tokens[1] + "/" + tokens[2] + "/.../" + tokens[tokens.length - 2] + "/" + tokens[tokens.length - 1];
    }

    /**
     * Empties entries first, then runs cd into the quoted path followed by ls in one shell
     * session, using root when AppConfig reports it available. The listing is handed to
     * onDirectoryListed together with the path it belongs to.
     */
    private void loadDirectory(String path) {
        // Clear previous entries
        entries.clear();
        // Pick a root or a normal shell depending on the config
        ShellRunner.Builder shellHelper;
        if (AppConfig.rootAvailable) {
            // We need root access here
            shellHelper = new ShellRunner.Builder()
                    .setWantStderr(true).useRoot();
        } else {
            shellHelper = new ShellRunner.Builder()
                    .setWantStderr(true).usePlain();
        }

        shellHelper.open((id, exitCode, output) -> {
            if (exitCode != 0) {
                if (AppConfig.debug) {
                    Log.e("CustomROMManager", "Error in exec command");
                }
            }
        }).addCommand(
                new String[]{"cd " + ShellFileOps.quoteArg(path), "ls"},
                0,
                (id, exitCode, output) -> onDirectoryListed(path, id, exitCode, output));
    }

    /**
     * A negative exit code only logs in debug builds and leaves the list as cleared. Otherwise
     * each ls line other than . and .. is resolved against path, and only names that
     * File.isDirectory confirms are kept, so plain files never appear.
     */
    private void onDirectoryListed(String path, int id, int exitCode, List output) {
        if (exitCode < 0) {
            if (AppConfig.debug) {
                Log.e("CustomROMManager", "Error in exec command");
            }
        } else {
            List<String> entries = (List<String>) output;
            for (String entry : entries) {
                // Avoid special dirs. like . and ..
                if (!entry.equals(".") && !entry.equals("..")) {
                    File temp = new File(path + "/" + entry);
                    if (temp.isDirectory()) {
                        this.entries.add(temp);
                    }
                }
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posted two seconds after the first back press at the top, so a later single press does not
     * exit.
     */
    private void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * Retry just clicks the create-folder button again, reopening the name dialog.
     */
    private void onRetryClicked(View v) {
        createFolderButton.performClick();
    }

    /**
     * An empty name creates nothing and shows a snackbar whose retry action reopens the dialog.
     */
    private void onFolderNameEntered(String folderName) {
        if (!folderName.isEmpty()) {
            // Create directory with the folder name
            createDirectory(folderName);
        } else {
            Snackbar.make(findViewById(R.id.clayout),
                    R.string.create_folder_error, Snackbar.LENGTH_LONG).setAction(
                            R.string.retry,
                            this::onRetryClicked
            ).show();
        }
    }

    /**
     * The sheet is not cancelable, so it closes only through its OK or Cancel buttons; OK passes
     * the typed text to onFolderNameEntered.
     */
    private void showCreateFolderDialog(View v) {
        EditTextBottomSheet editSheet = new EditTextBottomSheet(this);
        editSheet.setCancelable(false);
        editSheet.setTitle(R.string.create_folder_title);
        editSheet.setContent(R.string.create_folder_desc);
        editSheet.setPositiveButton(android.R.string.ok, this::onFolderNameEntered);
        editSheet.setNegativeButton(android.R.string.cancel, null);
        editSheet.show();
    }

    private void onGoBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Descends into the tapped folder: its parent, which is the folder being shown, becomes
     * parentPath, so a back press returns here. Positions outside the list are ignored.
     */
    private void onDirectoryItemClicked(View v, int pos) {
        // Open new directory
        if (pos >= 0 && pos < entries.size()) {
            String parentPath = entries.get(pos).getParent();
            this.parentPath = parentPath;
            currentPath = entries.get(pos).getAbsolutePath();
            loadDirectory(currentPath);
            PickerState.getInstance().setCurrentPath(currentPath);
            adapter.notifyDataSetChanged();

            updateSubtitle();
        }
    }

    private void onFabClicked(View v) {
        confirmSelection();
    }

    /**
     * Shows the placeholder whenever a listing yields no directories.
     */
    private void updateEmptyState() {
        if (entries.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void updateSubtitle() {
        subtitleView.setText(shortenPath(currentPath));
    }

    /**
     * Each press climbs one level; only when navigateToParent cannot climb does the double-press
     * rule apply. A first press arms backPressedOnce, shows a hint and schedules its reset after
     * 2000 ms; a second press inside that window lets the activity close and cancels the result.
     */
    @Override
    public void onBackPressed() {
        if (!navigateToParent()) {
            // We are at the root dir
            if (backPressedOnce) {
                super.onBackPressed();

                // Cancel operation
                cancelAndFinish();
                return;
            }

            backPressedOnce = true;
            Toast.makeText(this, getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(
                    this::resetBackPressed,
                    2000
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyThemeStyle();

        super.onCreate(savedInstanceState);

        Intent args = getIntent();
        args.getIntExtra("customAccent",
                getResources().getColor(R.color.colorAccent));

        setContentView(R.layout.activity_directory_picker);

        // Initialize subtitle
        subtitleView = findViewById(R.id.header_subtitle);

        // Create folder button
        createFolderButton = findViewById(R.id.create_new_folder);
        createFolderButton.setOnClickListener(this::showCreateFolderDialog);

        RecyclerView directoryRecyclerView = findViewById(R.id.recycler_view);
        entries = new ArrayList<>();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Set whether to show absolute paths (true) or not (false) through this flag
        showAbsolutePaths = getIntent().getBooleanExtra("withAbsolutePath", true);
        // Browsing starts at /storage with / as its parent, so one back press reaches / and the
        // next starts the double-press exit.
        currentPath = "/storage"; // Storage is the default directory
        PickerState.getInstance().setCurrentPath(currentPath);
        parentPath = "/";
        loadDirectory(currentPath); // Set content of initial directory

        setTitle(R.string.app_name);
        updateSubtitle();

        // Get the empty view
        emptyView = findViewById(R.id.emptyDir);

        findViewById(R.id.go_back).setOnClickListener(this::onGoBackClicked);

        // Create and setup the adapter
        adapter = new DirectoryPickerAdapter();
        // The adapter keeps a reference to this same entries list, so the clear-and-refill done by
        // loadDirectory is what the RecyclerView shows after each notifyDataSetChanged.
        adapter.setEntries(entries);
        adapter.setContext(this);

        // Handle item click event
        adapter.setItemClickListener(this::onDirectoryItemClicked);

        directoryRecyclerView.setAdapter(adapter);
        directoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The floating button returns the current selection through confirmSelection.
        findViewById(R.id.fab).setOnClickListener(this::onFabClicked);
    }
}
