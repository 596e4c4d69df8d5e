/*
 * Holds the settings of one picker row as public fields filled in through create;
 * PreferenceScreenBuilder reads them when show runs its queued work.
 */
package com.beldeza.customrommanager.ui.prefs.items;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * An entry of a settings list that offers a choice of actions when tapped.
 */
public class PickerItem {
    public int titleRes;
    public String subtitle;
    public boolean selectable;
    /**
     * Called with 0 for the row's title when set; otherwise titleRes gives the title.
     */
    public Function<Integer, String> titleFormatter;
    public List<Integer> optionLabels;
    public List<Integer> optionIcons;
    public Consumer<Integer> onOptionPicked;

    public static PickerItem create(Consumer<PickerItem> configure) {
        PickerItem item = new PickerItem();
        configure.accept(item);
        return item;
    }
}
