/*
 * Holds the data for one shop card, which ShopAdapter reads directly through package-private
 * fields. The shorter constructor sets the second button's text to 0 and its action to null, and
 * ShopAdapter then hides that button.
 */
package com.beldeza.customrommanager.design.shop;

import java.util.List;

public class ShopItem {
    final int iconRes, captionRes, button1TextRes, button2TextRes;
    final List<String> features;
    final Runnable button1Action, button2Action;
    String customButtonLabel;

    public ShopItem(int icon, int caption, List<String> features, int buttonText, Runnable button) {
        this (icon, caption, features, buttonText, button, 0, null);
    }

    public ShopItem(int icon, int caption, List<String> features, int button1Text, Runnable button1, int button2Text, Runnable button2) {
        iconRes = icon;
        captionRes = caption;
        this.features = features;
        button1TextRes = button1Text;
        button1Action = button1;
        button2TextRes = button2Text;
        button2Action = button2;
    }

    /**
     * Returns this, so it can be chained after the constructor. A non-null label replaces the
     * first button's text resource.
     */
    public ShopItem setCustomButtonLabel(String label) {
        customButtonLabel = label;
        return this;
    }
}
