package com.beldeza.customrommanager.design.shop;

import java.util.List;

/**
 * Plain data for one shop card. A null button2Action means the card has no second button.
 */
public class ShopItem {
    final int iconRes, captionRes, button1TextRes, button2TextRes;
    final List<String> features;
    final Runnable button1Action, button2Action;
    String customButtonLabel;

    public ShopItem(int icon, int caption, List<String> f, int buttonT, Runnable button) {
        // Single-button form: the second label is 0 and the second action is null.
        this (icon, caption, f, buttonT, button, 0, null);
    }

    public ShopItem(int icon, int caption, List<String> f, int buttonT1, Runnable button1, int buttonT2, Runnable button2) {
        iconRes = icon;
        captionRes = caption;
        features = f;
        button1TextRes = buttonT1;
        button1Action = button1;
        button2TextRes = buttonT2;
        button2Action = button2;
    }

    /**
     * When set, this label takes the place of button1TextRes. Returns this for chaining.
     */
    public ShopItem setCustomButtonLabel(String s) {
        customButtonLabel = s;
        return this;
    }
}
