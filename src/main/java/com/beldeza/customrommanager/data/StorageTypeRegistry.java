package com.beldeza.customrommanager.data;

import android.content.Context;

import com.beldeza.customrommanager.core.model.DeviceType;
import com.beldeza.customrommanager.free.R;

/**
 * The six zip types, 1 to 6: ROMs, GApps, kernels, patches, add-ons and other zips.
 */
public class StorageTypeRegistry {
    private static final int[] names = {R.string.roms, R.string.gapps, R.string.kernels, R.string.patches, R.string.addons, R.string.other_zips};
    private static final int[] icons = {R.drawable.rom, R.drawable.gapps, R.drawable.ic_kernel, R.drawable.ic_patch, R.drawable.ic_addon, R.drawable.utilis};

    private static final StorageTypeRegistry instance = new StorageTypeRegistry();

    private final DeviceType[] types = new DeviceType[names.length];

    public static StorageTypeRegistry getInstance() {
        return instance;
    }

    public void init(Context context) {
        for (int i = 0; i < names.length; i++)
            types[i] = new DeviceType(context.getString(names[i]), icons[i]);
    }

    public DeviceType getType(int index) {
        return types[index - 1];
    }
}
