/*
 * Turns a Uri into a file system path. External-storage document Uris are mapped from their volume
 * id to a storage root, other content Uris are looked up through their MediaStore DATA column, and
 * file Uris give their path directly. Any other Uri, or one that cannot be resolved, yields null.
 */
package com.beldeza.customrommanager.filemanager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.util.List;

public class PathResolver {

    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageUri(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The part of the document id before the colon names the volume, e.g. "primary" in
                // "primary:Download/a.zip"; a volume's root, "primary:", keeps its empty path.
                final String[] split = docId.split(":", -1);
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    // For a non-primary volume, the first detected storage path that contains the
                    // volume id is used: id 1234-ABCD matches /storage/1234-ABCD. With no match,
                    // the method falls through to null.
                    List<String> values = new StorageDetector(context).detectStorages(false);
                    for (String value : values) {
                        if (value.contains(type)) {
                            return value + "/" + split[1];
                        }
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the DATA value of the first row, or null when there is no cursor, no row, or the
     * query throws one of the caught exceptions.
     */
    private static String queryDataColumn(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Files.FileColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(contentUri, proj, null,
                null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                return cursor.getString(column_index);
            }
        } catch (IllegalArgumentException | SecurityException | NullPointerException ignored) {
        }
        return null;
    }

    private static boolean isExternalStorageUri(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
}
