package com.beldeza.customrommanager.data;

import android.content.Context;
import android.os.Environment;

import com.beldeza.customrommanager.design.dialogs.ProgressBottomSheetTask;
import com.beldeza.customrommanager.filemanager.SizeFormatter;
import com.beldeza.customrommanager.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * For extracting single entries from a zip file
 */

public class BootImageExtractor {
    private ZipFile zipFile;
    private final String archivePath;

    /**
     * If the archive cannot be opened, zipFile stays null, openEntry() returns null and extract()
     * reports nothing. The archive is closed once extract() has read it.
     */
    public BootImageExtractor(String zipPath) {
        archivePath = zipPath;
        try {
            zipFile = new ZipFile(zipPath);
        } catch (IOException e) {
            //TODO: Handle false zipPath
        }
    }

    public void extract(Context context, String fileName, String type, ExtractCallback extractCallback) {
        new ExtractTask(context, fileName, type, extractCallback).execute();
    }

    /**
     * Returns null when the archive is not open, the entry is missing, or opening the stream
     * fails; the caller closes the returned stream.
     */
    public InputStream openEntry(String fileName) {
        if (zipFile == null)
            return null;

        ZipEntry entry = zipFile.getEntry(fileName);

        if (entry != null) {
            InputStream ins = null;
            try {
                ins = zipFile.getInputStream(entry);
            } catch (IOException e) {
                //TODO: Handle improper file name
            }
            return ins;
        }

        return null;
    }

    public interface ExtractCallback {
        void onExtracted(String path);
    }

    private class ExtractTask extends ProgressBottomSheetTask {
        final String outDirName;
        final String entryName;
        final ExtractCallback callback;

        String destination;

        ExtractTask(Context context, String fileName, String out, ExtractCallback callback) {
            super(context);
            this.entryName = fileName;
            this.outDirName = out;
            this.callback = callback;

            // Extract into a folder named after the archive (without its extension)
            try {
                File file = new File(archivePath);

                // Archive "/x/rom.zip" with out "boot" gives <external
                // storage>/CustomROMManager/boot/rom/.
                String desPath = Environment.getExternalStorageDirectory().getPath()
                        + "/CustomROMManager"
                        + "/" + out + "/" + file.getName().substring(0, file.getName().lastIndexOf(".")) + "/";

                destination = desPath;
            } catch (Exception e) {
                //TODO: Handle zipPath error
            }

            // A file name without a dot makes substring throw. The exception is caught, so the
            // output falls back to the type folder without a per-archive subfolder.
            if (destination == null)
                destination = Environment.getExternalStorageDirectory().getPath() + "/CustomROMManager/" + out + "/";
        }


        @Override
        public Object doInBackground(Object... objects) {
            // Without the archive or the entry nothing is extracted, and no path is reported.
            ZipEntry entry = zipFile == null ? null : zipFile.getEntry(entryName);
            if (entry == null)
                return null;

            File outputDir = new File(destination);

            if (!outputDir.exists())
                //noinspection ResultOfMethodCallIgnored
                outputDir.mkdirs();

            // Closing the archive closes the entry's stream too.
            try (ZipFile archive = zipFile; OutputStream os = new FileOutputStream(outputDir + "/" + entryName)) {

                InputStream in = archive.getInputStream(entry);

                final int BUFFER = 16384;
                long total = 0;
                int len;
                byte[] buff = new byte[BUFFER];
                while ((len = in.read(buff)) != -1) {
                    os.write(buff, 0, len);

                    total += len;

                    // Fires when the KiB count is a multiple of 1024. With full 16384-byte reads
                    // that is every 1,048,576 bytes; shorter reads can skip a boundary. A first
                    // read under 1024 bytes also fires, since 0 % 1024 is 0.
                    if ((total / 1024) % 1024 == 0) {
                        // Report progress near each MiB boundary
                        publishProgress((Object) total, (Object) entry.getSize());
                    }
                }
                return destination;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // The callback gets destination only when the entry was extracted.
            super.onPostExecute(result);

            if (callback != null && result != null)
                callback.onExtracted(destination);
        }

        @Override
        public void onPreExecute() {
            setTitle(getContext().getString(R.string.extract_file, entryName));
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Object... values) {
            // Values arrive as boxed longs and are parsed through their string form.
            double prog = Double.parseDouble(values[0] + "");
            double total = Double.parseDouble(values[1] + "");

            setCaptionMain(String.format(Locale.getDefault(), "%.2f%% completed", (prog * 100) / total));
            setCaptionSub(SizeFormatter.formatSize((int) prog) + "/" + SizeFormatter.formatSize((int) total));
        }
    }
}
