package com.beldeza.customrommanager.util.tasks;

import android.content.Context;
import android.os.StatFs;
import android.widget.Toast;

import com.beldeza.customrommanager.core.ItemSelector;
import com.beldeza.customrommanager.data.OrganiseSettings;
import com.beldeza.customrommanager.server.FileServer;
import com.beldeza.customrommanager.server.ServerException;
import com.beldeza.customrommanager.server.ZipOrganiserServer;
import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.design.dialogs.ProgressBottomSheetTask;
import com.beldeza.customrommanager.filemanager.FileOps;
import com.beldeza.customrommanager.free.R;

import java.util.List;

/* Bottom sheet task based zip(s) organise class */
public final class OrganiseTask extends ProgressBottomSheetTask {

    private String destination;

    private OrganiseSettings settings;

    public OrganiseTask(Context context) {
        super(context);
    }

    /**
     * Returns null for invalid settings, false if the destination cannot be queried with StatFs,
     * and true otherwise. onPostExecute shows the error toast for null and false.
     */
    @Override
    public Object doInBackground(Object... voids) {
        if (!settings.isValid()) {
            return null;
        }

        boolean shouldRename = settings.shouldRename();

        // Stage 1: Get the files
        List<String> files = FileServer.getInstance().getFiles();

        // Stage 2: Select
        List<ZipFileInfo> info = ItemSelector.getFilteredFiles(getContext(), files, null, 0, true);

        // Stage 3: Check space before beginning the organise session
        FileOps.makeDirectory(destination);
        // The destination is created first so StatFs has an existing path to query.
        StatFs statFs;
        try {
            statFs = new StatFs(destination);
        } catch (Exception e) {
            return false;
        }

        // Stage 4: Organise
        int index = 1;
        final int total = info.size();

        // The loop stops at the first file larger than the available bytes. That file and all
        // later ones stay where they are.
        for (ZipFileInfo z : info) {

            // Stop if storage is not available; it is read again for each file, as each move
            // to another volume uses some.
            statFs.restat(destination);
            if (statFs.getAvailableBytes() < z.getSize()) {
                break;
            }

            // Update progress
            publishProgress(index++, total, z.getPath());

            // From now on we are moving. If rename is enabled, make the category subdirectory
            String target = settings.targetFolder(z).getPath();

            if (shouldRename) {
                // With rename on, each file goes into a folder named after its category.
                FileOps.makeDirectory(target);
            }

            FileOps.moveFile(z.getPath(), target);
        }

        // index starts at 1 and grows after each publish, so the files handled are one fewer.
        settings.setProcessedCount(index - 1);
        // The file index follows the moves, so the screen counts from where the zips are now.
        FileServer.getInstance().loadFiles(getContext());
        return true;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);

        // Event 1 tells the server the session is done. A ServerException is only printed.
        try {
            // Notify server that we are done
            if (o != null && (boolean) o) {
                ZipOrganiserServer.getInstance().notifyEvent(1);
            } else {
                Toast.makeText(getContext(), R.string.unexpected_error_occurred, Toast.LENGTH_LONG).show();
            }
        } catch (ServerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Get settings
        settings = new OrganiseSettings(getContext());
        // The destination is read here, before doInBackground uses it.
        destination = settings.getDestination();

        // Set title
        setTitle(R.string.organising);
        setCaptionMain(getContext().getString(R.string.default_build_num));
    }

    @Override
    protected void onProgressUpdate(Object... progress) {
        // progress holds (index, total, path) in the order doInBackground publishes them, and the
        // casts depend on that order.
        super.onProgressUpdate(progress);

        setCaptionMain(getContext().getString(
                R.string.organising_progress,
                (int) progress[0],
                (int) progress[1]
        ));

        setCaptionSub((String) progress[2]);
    }
}
