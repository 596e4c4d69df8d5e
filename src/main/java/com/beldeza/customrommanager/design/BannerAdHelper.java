/*
 * Fills the banner area through a chain of ad sources. loadAdMobAd requests an adaptive AdMob
 * banner, and any AdMob failure calls loadFacebookAd for a native banner. A Facebook error calls
 * loadFallbackAd, which uses a BannerAdManager. If that fails, showInHouseAd shows one of four
 * promo cards at random. Each step clears adHolder and/or nativeAdContainer first and shows the
 * load placeholder, and each success hides it again. loadAttempts caps AdMob calls until
 * resetLoadAttempts, destroy releases the ad objects, and when ads are disabled or the build is
 * beta the whole banner holder is hidden.
 */
package com.beldeza.customrommanager.design;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.FeatureFlags;
import com.beldeza.customrommanager.util.LinkOpener;
import com.beldeza.customrommanager.util.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * The Ad Helper for showing ads!
 */
public class BannerAdHelper {
    private final AppCompatActivity activity;
    /**
     * Created once in the constructor and reused for every AdMob attempt. Only its listener and
     * request change between calls.
     */
    private final AdView adView;
    private final RelativeLayout adHolder;
    private final NativeAdLayout nativeAdContainer;
    private final View placeholder;
    /**
     * Replaced on each Facebook attempt, with the previous instance destroyed first.
     */
    private NativeBannerAd nativeAd;
    /**
     * Replaced on each fallback attempt and destroyed in destroy.
     */
    private BannerAdManager adLoader;

    // Info
    private final boolean usageDataDisabled;

    // string-res kind of stuff for in-house ads
    private final int[] titleResIds = new int[] {
            R.string.crm_pro_title,
            R.string.nl_title,
            R.string.pref_edit_title,
            R.string.spend_title,
    };

    /**
     * titleResIds, descriptionResIds, iconResIds, storeUrls and the colors in showInHouseAd are
     * parallel. Each must hold four entries in the same order, because one random index 0 to 3
     * reads all of them.
     */
    private final int[] descriptionResIds = new int[] {
            R.string.crm_pro_desc,
            R.string.nl_desc,
            R.string.pref_edit_desc,
            R.string.spend_desc,
    };

    private final int[] iconResIds = new int[] {
            R.drawable.rom,
            R.drawable.ic_lightbulb_outline,
            R.drawable.ic_format_list_bulleted,
            R.drawable.ic_baseline_money,
    };

    private final String[] storeUrls = new String[] {
            "https://play.google.com/store/apps/details?id=com.example.customrommanager.adfree",
            "https://play.google.com/store/apps/details?id=com.example.nightlight.generic",
            "https://play.google.com/store/apps/details?id=com.example.prefedit",
            "https://play.google.com/store/apps/details?id=com.example.spend"
    };


    /**
     * Load attempts to prevent loop
     */
    private int loadAttempts;

    /**
     * Looks its views up in the activity, so the activity's content view must already be set. The
     * new AdView gets its size and unit id right away.
     */
    public BannerAdHelper(AppCompatActivity activity) {
        this.activity = activity;

        // Ad section
        adView = new AdView(activity);

        ensureAdConfig();

        adHolder = activity.findViewById(R.id.admob_ad_holder);

        placeholder = activity.findViewById(R.id.ad_load_placeholder);
        nativeAdContainer = activity.findViewById(R.id.native_banner_ad_container);

        loadAttempts = 0;
        usageDataDisabled = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("collect_usage_data", true);
    }

    /**
     * Creates an appropriate ad size for the current display
     */
    private AdSize createAdSize() {
        // The adaptive banner API takes the width in dp, so the pixel width is divided by the
        // density.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Truncates. For example, 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private void renderNativeAd(NativeBannerAd nativeAd) {
        // Drops any view registration left from a previous render before the ad is bound to new
        // views.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View nativeAdView = inflater.inflate(R.layout.fb_native_layout, nativeAdContainer, false);
        nativeAdView.setBackgroundColor(Color.parseColor(ThemeManager.getInstance().isDarkTheme(activity) ? "#222222" : "#ffffff"));
        // addView appends, so the container is cleared beforehand by loadFacebookAd.
        nativeAdContainer.addView(nativeAdView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdContainer);
        // The AdOptionsView is placed in a cleared holder, so the ad-choices slot keeps a single
        // child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks, and the icon view is
        // handed over as the ad's icon.
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Fills in only the missing values, so repeated calls keep the size computed first.
     */
    private void ensureAdConfig() {
        if (adView.getAdSize() == null) {
            adView.setAdSize(createAdSize());
        }

        if (adView.getAdUnitId() == null) {
            adView.setAdUnitId(activity.getString(R.string.ad_unit_banner_id));
        }
    }

    private void openStoreLink(int index, View v) {
        LinkOpener.openUrl(activity, storeUrls[index]);
    }

    /**
     * Third step of the chain, reached from the Facebook onError callback.
     */
    private void loadFallbackAd() {
        // A new manager is made on every fallback, the earlier one destroyed, and kept hidden
        // until onAdLoaded shows it.
        if (adLoader != null) adLoader.destroy();
        adLoader = new BannerAdManager(activity);
        adLoader.hide();

        // This check runs after the new manager has already been created and hidden.
        if (AppConfig.adsDisabled || FeatureFlags.isBeta()) {
            activity.findViewById(R.id.banner_holder).setVisibility(View.GONE);
            return;
        }

        placeholder.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.ad_failed_placeholder).setVisibility(View.GONE);
        if (adHolder != null) {
            adHolder.removeAllViews();
        }
        // A failure replaces the native container's content with an in-house card. A success shows
        // the manager's view and hides the placeholder.
        adLoader.loadAd(new AdLoadCallback() {
            @Override
            public void onAdFailed() {
                nativeAdContainer.removeAllViews();
                showInHouseAd(nativeAdContainer);
            }

            @Override
            public void onAdLoaded() {
                adLoader.show();
                adView.setVisibility(View.VISIBLE);
                placeholder.setVisibility(View.GONE);
            }
        });
        // The manager's view is added straight away but stays hidden until onAdLoaded calls show.
        adHolder.addView(adLoader.getAdView());
    }

    /**
     * The parameter shadows the field of the same name, and every caller passes that field.
     */
    private void showInHouseAd(FrameLayout nativeAdContainer) {
        int[] colors = new int[] {
                ResourcesCompat.getColor(activity.getResources(), R.color.colorGreen, activity.getTheme()),
                ResourcesCompat.getColor(activity.getResources(), R.color.nl_main, activity.getTheme()),
                ResourcesCompat.getColor(activity.getResources(), R.color.pe_main, activity.getTheme()),
                ResourcesCompat.getColor(activity.getResources(), R.color.spend_main, activity.getTheme()),
        };

        nativeAdContainer.removeAllViews();
        // Math.random() is in [0,1), so the value is in [0,100) and the remainder is below 4,
        // which gives an index from 0 to 3. For example, 0.537 gives 53.7, then 1.7, then 1.
        int index = (int) ((Math.random() * 100) % 4);

        View inHouseAd = View.inflate(activity, R.layout.in_house_ad_layout, null);
        inHouseAd.setBackgroundColor(colors[index]);

        AppCompatImageView icon = inHouseAd.findViewById(R.id.app_icon);
        TextView title = inHouseAd.findViewById(R.id.app_name);
        TextView desc = inHouseAd.findViewById(R.id.app_desc);

        icon.setImageResource(iconResIds[index]);
        title.setText(titleResIds[index]);
        desc.setText(descriptionResIds[index]);

        // The lambda captures this card's index, so a click opens the entry that matches the card
        // shown.
        inHouseAd.setOnClickListener(v -> openStoreLink(index, v));
        nativeAdContainer.addView(inHouseAd);
    }

    /**
     * Second step of the chain, reached from an AdMob failure or once loadAttempts passes 256.
     * Both containers are cleared and the AdMob view is hidden before the new native ad is
     * requested.
     */
    private void loadFacebookAd() {
        adHolder.removeAllViews();
        nativeAdContainer.removeAllViews();

        adView.setVisibility(View.GONE);

        if (nativeAd != null) nativeAd.destroy();
        nativeAd = new NativeBannerAd(activity, "YOUR_FB_PLACEMENT_ID");
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) { }

            @Override
            public void onError(Ad ad, AdError adError) {
                loadFallbackAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad that is no longer the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                renderNativeAd(nativeAd);
                placeholder.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) { }

            @Override
            public void onLoggingImpression(Ad ad) { }
        };

        NativeAdBase.NativeLoadAdConfig config = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
        // A synchronous exception from loadAd skips the fallback manager and shows the in-house
        // card at once.
        try {
            nativeAd.loadAd(config);
        } catch (Exception e) {
            Logger.error("CRM_BannerAdHelper", "Could not load fb ad");
            e.printStackTrace();
            showInHouseAd(nativeAdContainer);
        }
    }

    /**
     * Releases whichever ad objects exist. nativeAd and adLoader stay null if their paths never
     * ran.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        if (adView != null) {
            adView.destroy();
        }

        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    /**
     * Loads admob ads
     */
    public void loadAdMobAd() {
        // Entry point of the chain. It hides the banner, clears both containers, counts the
        // attempt and starts an AdMob request.
        if (adView.getAdUnitId() == null || adView.getAdSize() == null) {
            ensureAdConfig();
        }

        adView.setVisibility(View.GONE);

        // When disabled, the banner holder is hidden and the call returns before the attempt is
        // counted.
        if (AppConfig.adsDisabled || FeatureFlags.isBeta()) {
            activity.findViewById(R.id.banner_holder).setVisibility(View.GONE);
            return;
        }

        placeholder.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.ad_failed_placeholder).setVisibility(View.GONE);
        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
        }
        if (adHolder != null) {
            adHolder.removeAllViews();
        }

        // Prevent loop
        if (++loadAttempts > 256) {
            loadFacebookAd();
            return;
        }

        // Replaced on every call, so only the latest listener handles results for the shared
        // AdView.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Any AdMob failure falls through to Facebook. Success is handled in onAdLoaded, which
                // reveals the banner and hides the placeholder.
                loadFacebookAd();
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                placeholder.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }
        });

        Bundle extras = new Bundle();
        // 1 when the user turned off usage data collection, otherwise 0.
        extras.putInt("rdp", usageDataDisabled ? 1 : 0);

        // If configuration is still missing after ensureAdConfig, nothing is requested and the
        // placeholder stays visible.
        if (adView.getAdSize() == null || adView.getAdUnitId() == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();


        adView.loadAd(adRequest);
        // Added after the load starts but left GONE until onAdLoaded makes it visible.
        adHolder.addView(adView);
    }

    /**
     * Lets later loadAdMobAd calls use AdMob again after the 256-call cap has sent them to
     * Facebook.
     */
    public void resetLoadAttempts() {
        loadAttempts = 0;
    }
}
