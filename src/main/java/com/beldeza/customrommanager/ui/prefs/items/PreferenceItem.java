package com.beldeza.customrommanager.ui.prefs.items;

import java.util.function.Consumer;

/**
 * A switch of a settings list: its title, its summary, its state and what a change does.
 */
public class PreferenceItem {
    public int titleRes;
    public int summaryRes;
    public boolean checked;
    public Consumer<Boolean> onCheckedChange;

    public static PreferenceItem create(Consumer<PreferenceItem> configure) {
        PreferenceItem item = new PreferenceItem();
        configure.accept(item);
        return item;
    }
}
