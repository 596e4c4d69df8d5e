/*
 * Picks an icon and a display label for a storage entry. The id ALL stands for all storages, the
 * path equal to the primary external storage directory is internal, and anything else is treated
 * as an SD card. From Android N the label comes from the StorageVolume description.
 */
package com.beldeza.customrommanager.filemanager;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.beldeza.customrommanager.free.R;

import java.io.File;

public class StorageLabels {
    /**
     * Read once when the class loads; isInternal compares ids to it by exact string.
     */
    private static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static int iconFor(String id) {
        if ("ALL".equals(id)) {
            return R.drawable.ic_storage;
        }

        if (isInternal(id)) {
            return R.drawable.ic_phone_android;
        }

        return R.drawable.ic_sd_storage;
    }

    public static String labelFor(Context context, String mountPoint) {
        if ("ALL".equals(mountPoint)) {
            return context.getString(R.string.all_storage);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return labelFallback(context, mountPoint);
        }

        // Any failure, including a null volume for a path that is on no known volume, falls back
        // to the internal or SD card string.
        try {
            StorageManager storageManager = context.getSystemService(StorageManager.class);
            StorageVolume volume = storageManager.getStorageVolume(new File(mountPoint));
            return volume.getDescription(context);
        } catch (Exception ignored) {
            return labelFallback(context, mountPoint);
        }
    }

    private static boolean isInternal(String id) {
        return id.equals(externalRoot);
    }

    private static String labelFallback(Context context, String id) {
        return context.getString(isInternal(id) ? R.string.internal_storage : R.string.sd_card);
    }
}
