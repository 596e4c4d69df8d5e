package com.beldeza.customrommanager.design;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.util.FeatureFlags;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds at most one loaded interstitial. The field is null until a load succeeds, and is cleared
 * again when a load fails or when the ad is dismissed.
 */
public class InterstitialAdManager {
    private final Activity activity;
    private final boolean usageDataOptOut;
    private InterstitialAd interstitialAd;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The preference defaults to true, so the user counts as opted out only after turning
        // "collect_usage_data" off.
        usageDataOptOut = !sharedPreferences.getBoolean("collect_usage_data", true);
    }

    private void setFullScreenCallbacks() {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the ad makes showAd do nothing until a later loadAd succeeds.
                interstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Just silently ignore the error
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Unused
            }
        });
    }

    public void loadAd() {
        if (FeatureFlags.isBeta() || AppConfig.adsDisabled) {
            // Don't try to load if ads are disabled or it's a beta build
            return;
        }

        Bundle extraBundle = new Bundle();
        // "rdp" is 1 for opted-out users and 0 otherwise. The value is read once in the
        // constructor, so a changed preference only applies to a new manager.
        extraBundle.putInt("rdp", usageDataOptOut ? 1 : 0);

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extraBundle)
                .build();

        InterstitialAd.load(
                activity,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Don't show ads if it failed to load
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Callbacks are attached only here, after a successful load, because
                        // setFullScreenCallbacks dereferences interstitialAd.
                        setFullScreenCallbacks();
                    }
                }
        );
    }

    public void showAd() {
        if (FeatureFlags.isBeta() || AppConfig.adsDisabled) {
            // Don't try to show if ads are disabled or it's a beta build
            return;
        }

        // With no loaded ad nothing is shown, and showAd does not start a load.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
