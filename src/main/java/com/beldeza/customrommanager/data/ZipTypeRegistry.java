/*
 * Maps the zip type numbers 1 to 6 to a ZipType built from a localized name and an icon, held in a
 * single shared instance. init must run before getType, or getType returns null. Calling init
 * again rebuilds every entry with the new context's strings.
 */
package com.beldeza.customrommanager.data;

import android.content.Context;

import com.beldeza.customrommanager.core.model.ZipType;
import com.beldeza.customrommanager.free.R;

/**
 * The six zip types, 1 to 6: ROMs, GApps, kernels, patches, add-ons and other zips.
 */
public class ZipTypeRegistry {
    /**
     * Both arrays run in parallel, so entry i of names pairs with entry i of icons, and they must
     * keep the same length.
     */
    private static final int[] names = {R.string.roms, R.string.gapps, R.string.kernels, R.string.patches, R.string.addons, R.string.other_zips};
    private static final int[] icons = {R.drawable.rom, R.drawable.gapps, R.drawable.ic_kernel, R.drawable.ic_patch, R.drawable.ic_addon, R.drawable.utilis};

    private static final ZipTypeRegistry instance = new ZipTypeRegistry();

    /**
     * Every slot stays null until init fills it.
     */
    private final ZipType[] types = new ZipType[names.length];

    public static ZipTypeRegistry getInstance() {
        return instance;
    }

    public void init(Context context) {
        for (int i = 0; i < names.length; i++)
            types[i] = new ZipType(context.getString(names[i]), icons[i]);
    }

    /**
     * Callers pass 1 to 6, not 0 to 5. For example getType(1) reads types[0]. Passing 0 or 7
     * throws ArrayIndexOutOfBoundsException.
     */
    public ZipType getType(int index) {
        return types[index - 1];
    }
}
