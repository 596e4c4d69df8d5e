/* Plain stand-in for the Audience Network SDK, an ad service: nothing is ever loaded, every load reports no fill. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
}
