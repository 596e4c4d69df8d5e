/*
 * Pairs a display name with an icon resource, and getIcon can return the colored variant from
 * RomLists in place of the stored one.
 */
package com.beldeza.customrommanager.core.model;

import com.beldeza.customrommanager.constants.RomLists;

/**
 * A zip type as the statistics show it: its name and icon.
 */
public class ZipType {
    private final String name;
    private final int icon;

    public ZipType(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon(boolean colored) {
        return colored ? RomLists.colorizeIcon(icon) : icon;
    }
}
