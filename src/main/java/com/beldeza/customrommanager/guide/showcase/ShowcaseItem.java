/*
 * Holds one queued hint. ShowcaseQueue reads the activity, text and button text from the
 * package-private fields to build a message sheet.
 */
package com.beldeza.customrommanager.guide.showcase;

import android.app.Activity;
import android.view.View;

/**
 * A hint about one control of a screen: its text and the text of the button that closes it.
 */
public class ShowcaseItem {
    /**
     * The activity the hint's sheet is opened in.
     */
    final Activity activity;
    final int id;
    final View target;
    final int text;
    final int button;

    public ShowcaseItem(Activity activity, int id, View target, int text, int button) {
        this.activity = activity;
        this.id = id;
        this.target = target;
        this.text = text;
        this.button = button;
    }
}
