/*
 * Callback that receives the new text whenever a text entry changes.
 */
package com.beldeza.customrommanager.settings.preference;

public interface TextChangeListener {
    void onTextChanged(String text);
}
