/*
 * Keeps the AdActivity ad lifecycle on BaseActivity, without the header: the footer native ad is
 * created lazily, and the banner and footer helpers are destroyed along with the activity.
 */
package com.beldeza.customrommanager.activities.base.legacy;

import com.beldeza.customrommanager.activities.base.BaseActivity;
import com.beldeza.customrommanager.design.BannerAdHelper;
import com.beldeza.customrommanager.design.InterstitialAdManager;
import com.beldeza.customrommanager.design.NativeAdManager;

/**
 * Legacy base activity holding the ad helpers.
 */
public class LegacyAdActivity extends BaseActivity {
    InterstitialAdManager nativeAd;
    BannerAdHelper bannerAd;
    boolean nativeAdEnabled;


    private NativeAdManager footerAd;

    public void showFooterAd() {
        if (footerAd == null) {
            footerAd = new NativeAdManager(this);
        }

        footerAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // nativeAdEnabled and nativeAd are package-private and never set in this class, so other
        // code must set the flag only after nativeAd is assigned.
        if (nativeAdEnabled) nativeAd.showAd();
        super.onDestroy();
        if (bannerAd != null) bannerAd.destroy();
        if (footerAd != null) footerAd.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (bannerAd != null) {
            bannerAd.resetLoadAttempts();
        }
    }
}
