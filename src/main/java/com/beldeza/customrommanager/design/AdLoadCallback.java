/*
 * Callback through which a banner ad loader reports whether its ad failed to load or loaded.
 */
package com.beldeza.customrommanager.design;

public interface AdLoadCallback {
    void onAdFailed();
    void onAdLoaded();
}
