/*
 * Wraps one banner ad view from the com.facebook.ads SDK with a height of 50. The view is created
 * once in the constructor and reused until destroy. loadAd passes only load errors and successful
 * loads on to the caller's AdLoadCallback, and show and hide only change the view's visibility.
 */
package com.beldeza.customrommanager.design;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BannerAdManager {
    private final AdView adView;
    public BannerAdManager(Context context) {
        adView = new AdView(context, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
    }

    public void destroy() {
        adView.destroy();
    }

    public AdView getAdView() {
        return adView;
    }

    public void hide() {
        adView.setVisibility(View.GONE);
    }

    public void loadAd(AdLoadCallback callback) {
        // Click and impression events are received but not forwarded. callback is only called when
        // a result arrives, so a null callback throws at that point and not here.
        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                callback.onAdFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                callback.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build();

        adView.loadAd(loadAdConfig);
    }

    public void show() {
        adView.setVisibility(View.VISIBLE);
    }
}
