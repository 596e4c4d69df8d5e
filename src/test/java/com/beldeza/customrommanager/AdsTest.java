/*
 * Checks the ads' fallback paths when no ad fills under the test runner: the zip list's banner
 * ends on the in-house ad, which opens a store page, and the troubleshooting footer shows its
 * failure view.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.beldeza.customrommanager.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void withNoAdFilledTheBannerShowsAnInHouseAdAndTheFooterSaysSo() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("app_intro_intl", 2).apply();
        Activity home = AppDriver.next(AppDriver.launch());

        // The zip list has a banner: AdMob, then Audience Network twice, then the in-house ad.
        shadowOf(home).clickMenuItem(R.id.menu_all_zips);
        Activity list = AppDriver.next(home);
        ViewGroup banner = list.findViewById(R.id.native_banner_ad_container);
        // The fill attempts finish asynchronously, so the test waits until the banner holds its
        // single child.
        AppDriver.waitUntil(() -> banner.getChildCount() == 1);
        banner.getChildAt(0).performClick();
        Intent store = shadowOf(list).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        // The troubleshooting screen has a native footer ad, which shows its failure placeholder.
        shadowOf(home).clickMenuItem(R.id.menu_troubleshoot);
        Activity troubleshoot = AppDriver.next(home);
        View failed = troubleshoot.findViewById(R.id.ad_failed_placeholder);
        AppDriver.waitUntil(() -> failed.getVisibility() == View.VISIBLE);
        // Once the failure view shows, the loading view is gone.
        assertEquals(View.GONE, troubleshoot.findViewById(R.id.ad_load_placeholder).getVisibility());
    }
}
