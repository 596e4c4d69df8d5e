/*
 * Loads Google Mobile Ads native ads and shows the newest one in the activity's ad card. requestAd
 * builds an AdLoader whose success handler is showNativeAd and whose failure listener swaps the
 * loading placeholder for the failure placeholder. showNativeAd destroys any older ad, keeps the
 * new one in nativeAd, and binds it into a compact layout whose expand button opens a bottom sheet
 * with the full layout of the same ad. destroy releases the held ad, and an ad that arrives after
 * the activity is destroyed is discarded on arrival.
 */
package com.beldeza.customrommanager.design;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeza.customrommanager.activities.base.BaseActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.design.dialogs.BottomSheetDialog;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.FeatureFlags;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

@SuppressLint("InflateParams")
public class NativeAdManager {
    private final BaseActivity activity;
    /**
     * Null until the first successful load. showNativeAd replaces it after destroying the old ad,
     * and destroy releases it.
     */
    private NativeAd nativeAd;
    /**
     * Looked up once here. requestAd, showNativeAd and the failure listener change their
     * visibility, so the activity layout must contain both ids or those calls throw.
     */
    private final View loadPlaceholder, failedPlaceholder;

    public NativeAdManager(BaseActivity activity) {
        this.activity = activity;
        loadPlaceholder = activity.findViewById(R.id.ad_load_placeholder);
        failedPlaceholder = activity.findViewById(R.id.ad_failed_placeholder);

        // This check only changes the card's visibility. requestAd does not consult these flags.
        if (AppConfig.adsDisabled || FeatureFlags.isBeta()) {
            // Hide the card if ads are disabled
            activity.findViewById(R.id.nativeAdCard).setVisibility(View.GONE);
        }
    }

    /**
     * Opens a bottom sheet themed light or dark and binds the same ad object into the expanded
     * layout, with every asset view.
     */
    private void showExpandedAd(NativeAd ad, View v) {
        int style = ThemeManager.getInstance().isDarkTheme(activity) ? R.style.BottomSheetDialogDark : R.style.BottomSheetDialogLight;
        BottomSheetDialog dialog = new BottomSheetDialog(activity, style);
        // Inflated with a null parent because setContentView makes the bottom sheet its parent.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_native_ad_expanded, null);
        bindAdViews(ad, adView);
        dialog.setContentView(adView);
        dialog.show();
    }

    private void showNativeAd(NativeAd ad) {
        // An ad that arrives after the activity is destroyed is destroyed and never stored or
        // bound to views.
        if (activity.isDestroyed()) {
            ad.destroy();
            return;
        }

        // Only the newest ad is kept. The previous one is destroyed before the field is
        // overwritten.
        if (nativeAd != null) {
            // Example: a second successful load destroys the first ad here, then stores and binds
            // the new one.
            nativeAd.destroy();
        }

        nativeAd = ad;
        RelativeLayout adContainer = activity.findViewById(R.id.nativeAdPlaceholder);
        // Only the loading placeholder is hidden here, because requestAd already hid the failure
        // placeholder.
        loadPlaceholder.setVisibility(View.GONE);

        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_native_ad, null);
        bindCompactAdViews(ad, adView);
        // Clearing the container first keeps exactly one ad view in it after a reload.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    /**
     * Each optional asset is set and registered on the ad view only when present. Missing media
     * and icon are GONE, while the other missing assets are INVISIBLE and keep their space. The
     * headline is always set and registered.
     */
    private void bindAdViews(NativeAd ad, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        Button ctaView = adView.findViewById(R.id.ad_call_to_action);
        ImageView iconView = adView.findViewById(R.id.ad_app_icon);
        TextView priceView = adView.findViewById(R.id.ad_price);
        RatingBar starRatingView = adView.findViewById(R.id.ad_stars);
        TextView storeView = adView.findViewById(R.id.ad_store);
        TextView advertiserView = adView.findViewById(R.id.ad_advertiser);

        headlineView.setText(ad.getHeadline());
        adView.setHeadlineView(headlineView);

        if (ad.getMediaContent() == null) {
            mediaView.setVisibility(View.GONE);
        } else {
            mediaView.setVisibility(View.VISIBLE);
            mediaView.setMediaContent(ad.getMediaContent());
            adView.setMediaView(mediaView);
        }

        if (ad.getBody() == null) {
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(ad.getBody());
            adView.setBodyView(bodyView);
        }

        if (ad.getCallToAction() == null) {
            ctaView.setVisibility(View.INVISIBLE);
        } else {
            ctaView.setVisibility(View.VISIBLE);
            ctaView.setText(ad.getCallToAction());
            adView.setCallToActionView(ctaView);
        }

        if (ad.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(ad.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
            adView.setIconView(iconView);
        }

        if (ad.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(ad.getPrice());
            adView.setPriceView(priceView);
        }

        if (ad.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            storeView.setText(ad.getStore());
            adView.setStoreView(storeView);
        }

        if (ad.getStarRating() == null) {
            starRatingView.setVisibility(View.INVISIBLE);
        } else {
            // getStarRating() is unboxed only after the null check above, since unboxing null would throw.
            starRatingView.setRating(ad.getStarRating().floatValue());
            starRatingView.setVisibility(View.VISIBLE);
            adView.setStarRatingView(starRatingView);
        }

        if (ad.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            advertiserView.setText(ad.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
            adView.setAdvertiserView(advertiserView);
        }

        // Called last, after every asset view that is present has been registered on adView.
        adView.setNativeAd(ad);
    }

    /**
     * Compact version that binds only the headline, call to action, icon and advertiser, plus an
     * expand button that opens the full version of the same ad.
     */
    private void bindCompactAdViews(NativeAd ad, NativeAdView adView) {
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        Button ctaView = adView.findViewById(R.id.ad_call_to_action);
        ImageView iconView = adView.findViewById(R.id.ad_app_icon);
        TextView advertiserView = adView.findViewById(R.id.ad_advertiser);

        headlineView.setText(ad.getHeadline());
        adView.setHeadlineView(headlineView);

        if (ad.getCallToAction() == null) {
            ctaView.setVisibility(View.INVISIBLE);
        } else {
            ctaView.setVisibility(View.VISIBLE);
            ctaView.setText(ad.getCallToAction());
            adView.setCallToActionView(ctaView);
        }

        if (ad.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(ad.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
            adView.setIconView(iconView);
        }

        if (ad.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            advertiserView.setText(ad.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
            adView.setAdvertiserView(advertiserView);
        }

        adView.setNativeAd(ad);

        // Looked up after setNativeAd and made visible no matter which assets were present.
        View expand = adView.findViewById(R.id.ad_expand);
        // Explicitly set visible
        expand.setVisibility(View.VISIBLE);
        expand.setOnClickListener(v -> showExpandedAd(ad, v));
    }

    /**
     * Shows the loading placeholder, hides the failure one, and starts one load. Success goes to
     * showNativeAd, and failure swaps the placeholders back.
     */
    private void requestAd() {
        loadPlaceholder.setVisibility(View.VISIBLE);
        failedPlaceholder.setVisibility(View.GONE);
        AdLoader.Builder builder = new AdLoader.Builder(activity, "YOUR_NATIVE_AD_UNIT_ID");
        builder.forNativeAd(
                this::showNativeAd
        );

        // Video assets start muted. The options reach the loader through NativeAdOptions before
        // build.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Nothing is retried here. nativeAd and any ad view already in the container stay
                // as they were.
                failedPlaceholder.setVisibility(View.VISIBLE);
                loadPlaceholder.setVisibility(View.GONE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only the ad currently held is destroyed. An ad that arrives later goes through the
     * isDestroyed check in showNativeAd.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Each call makes a new request, and a successful one replaces the ad on screen.
     */
    public void loadAd() {
        requestAd();
    }
}
