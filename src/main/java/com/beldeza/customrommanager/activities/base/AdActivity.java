/*
 * Runs an activity's ads on top of the header screen: a banner helper, a footer native ad and an
 * interstitial, each created on request and released in onDestroy. The interstitial is loaded by
 * startNativeAd but only shown when the activity is destroyed.
 */
package com.beldeza.customrommanager.activities.base;

import com.beldeza.customrommanager.design.BannerAdHelper;
import com.beldeza.customrommanager.design.InterstitialAdManager;
import com.beldeza.customrommanager.design.NativeAdManager;
import com.beldeza.customrommanager.free.R;

public class AdActivity extends HeaderActivity {
    InterstitialAdManager nativeAd;
    BannerAdHelper bannerAd;
    boolean nativeAdEnabled;

    private NativeAdManager footerAd;

    public void hideAdViews(){
        hideViewById(R.id.banner_holder);
        hideViewById(R.id.nativeAdCard);
    }

    public void showBannerAd(){
        showBannerAdIfRequested(true);
    }

    /**
     * The helper is created even when canShowBannerAd is false, so onResume and onDestroy still
     * reach it; only the load is skipped.
     */
    public void showBannerAdIfRequested(boolean canShowBannerAd) {
        if (bannerAd == null) bannerAd = new BannerAdHelper(this);
        if (canShowBannerAd) bannerAd.loadAdMobAd();
    }

    public void startNativeAd(){
        nativeAdEnabled = true;
        nativeAd = new InterstitialAdManager(this);
        nativeAd.loadAd();
    }

    public void showFooterAd() {
        if (footerAd == null) {
            footerAd = new NativeAdManager(this);
        }

        footerAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Only startNativeAd sets this flag, and it assigns nativeAd in the same call, so the
        // check keeps this call off a null manager.
        if (nativeAdEnabled)
            nativeAd.showAd();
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
