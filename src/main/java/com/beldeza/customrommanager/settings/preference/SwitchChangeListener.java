/*
 * Callback that receives the new checked state whenever a switch changes.
 */
package com.beldeza.customrommanager.settings.preference;

public interface SwitchChangeListener {
    void onSwitchChanged(boolean checked);
}
