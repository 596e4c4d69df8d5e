/* Plain stand-in for the AdMob SDK, an ad service: nothing is ever loaded, every load reports no fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never loads: a no-fill error is posted to the listener on the main thread.
     */
    public void loadAd(AdRequest request) {
        AdListener target = listener;
        if (target != null) LoadAdError.reportNoFill(() -> target.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public void destroy() {
        listener = null;
    }
}
