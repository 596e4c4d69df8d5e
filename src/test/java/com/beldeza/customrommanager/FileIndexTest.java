/*
 * Checks how the app finds zips on storage: the file index loaded by the home screen, the walk of
 * the storage tree done natively or in Java, and the media store query. put and storageRoot are
 * also used by the other tests to lay files where the app looks, under the root that the app's
 * external files folder sits in. Each test writes its files first, runs one search and compares
 * the paths it returns.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.beldeza.customrommanager.filemanager.FileFinder;
import com.beldeza.customrommanager.server.FileServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FileIndexTest {
    private Context context;
    private File storage;

    /** Lays a file under the storage root that the app detects, with the given size. */
    static File put(File storage, String path, int size) throws IOException {
        File file = new File(storage, path);
        // Parent folders are made first so nested paths such as roms/.hidden/inside.zip can be
        // written; an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes, so a size of 0 leaves an empty file.
            out.write(new byte[size]);
        }
        return file;
    }

    static File storageRoot(Context context) {
        // Keeps the part of the path before /Android/data; for /storage/x/Android/data/pkg/files
        // that gives /storage/x. A path without that segment is kept whole.
        return new File(context.getExternalFilesDir(null).getPath().split("/Android/data")[0]);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        storage = storageRoot(context);
    }

    @Test
    public void homeLoadsTheFileIndex() throws Exception {
        File rom = put(storage, "Download/lineage-17.1-bacon.zip", 10);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("app_intro_intl", 2).apply();
        // Launching past the intro is what starts the index load.
        AppDriver.next(AppDriver.launch());
        // Polls up to 100 times at 50 ms, about five seconds, until the index is non-empty; if the
        // load never ends, the assert below fails.
        for (int i = 0; i < 100 && FileServer.getInstance().getFileCount() == 0; i++)
            Thread.sleep(50);
        assertEquals(Collections.singletonList(rom.getPath()), FileServer.getInstance().getFiles());
    }

    @Test
    public void nativeSearchSkipsHiddenExcludedAndEmpty() throws Exception {
        // Only this file passes every filter: empty.zip is empty, the .hidden folder and
        // .hidden.zip are hidden, DCIM is excluded and notes.txt is not a zip.
        String kept = put(storage, "roms/crDroid.zip", 5).getPath();
        String empty = put(storage, "roms/empty.zip", 0).getPath();
        put(storage, "roms/.hidden/inside.zip", 5);
        put(storage, "roms/.hidden.zip", 5);
        put(storage, "DCIM/camera.zip", 5);
        put(storage, "roms/notes.txt", 5);

        // With zip_sanity_check at its default, the native search returns only the kept zip.
        List<String> found = new FileFinder(context, 1).searchNative(Collections.singletonList(storage.getPath()));
        assertEquals(Collections.singletonList(kept), found);

        // Turning off zip_sanity_check lets the empty zip through, while the hidden, excluded and
        // non-zip files stay out.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("zip_sanity_check", false).apply();
        // Compared as a set because the order of the results is not asserted.
        Set<String> withEmpty = new HashSet<>(new FileFinder(context, 1).searchNative(Collections.singletonList(storage.getPath())));
        assertEquals(new HashSet<>(java.util.Arrays.asList(kept, empty)), withEmpty);
        // The Java search finds the same files.
        assertTrue(new HashSet<>(new FileFinder(context, 2).searchJava(storage.getPath(), new java.util.ArrayList<>())).equals(withEmpty));
    }

    @Test
    public void mediaStoreSearchKeepsTheRowAfterOneWithoutAPath() {
        // Three rows with a null path in the middle; the search must skip that row and keep
        // reading.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA});
        rows.addRow(new Object[]{"application/zip", "/sdcard/a.zip"});
        rows.addRow(new Object[]{"application/zip", null});
        rows.addRow(new Object[]{"application/zip", "/sdcard/c.zip"});
        // The media store of the device, holding those rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            // Every query gets the same rows whatever its URI, projection or selection, so the
            // result depends only on how the finder reads the cursor.
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        assertEquals(java.util.Arrays.asList("/sdcard/a.zip", "/sdcard/c.zip"),
                new FileFinder(context, 0).searchMediaStore(context, new java.util.ArrayList<>()));
    }
}
