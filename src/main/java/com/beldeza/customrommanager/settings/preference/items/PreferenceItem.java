/*
 * Holds the settings of one switch entry as public fields that a caller fills in through create,
 * which hands a fresh item to the configure callback and returns it. PreferenceScreenBuilder turns
 * such an item into a SwitchPreferenceFragment.
 */
package com.beldeza.customrommanager.settings.preference.items;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A switch of a settings list: its title, the preference it keeps (if any), its default, the
 * caption for each state and what a change does.
 */
public class PreferenceItem {
    public int titleResId;
    public String titleText = "";
    public String prefKey;
    public boolean defaultValue;
    /**
     * No-op by default, so an item made without a listener still has one; addSwitch swaps in the
     * caller's listener only when it is non-null.
     */
    public Consumer<Boolean> listener = checked -> { };
    public int captionResId;
    public String captionText = "";
    public int onCaptionResId;
    public String onCaptionText = "";
    public int offCaptionResId;
    public String offCaptionText = "";
    public Function<Boolean, String> captionProvider = checked -> "";

    public static PreferenceItem create(Consumer<PreferenceItem> configure) {
        PreferenceItem item = new PreferenceItem();
        configure.accept(item);
        return item;
    }
}
