/*
 * Drives the app in Robolectric to check the shop and the sale notice. Both tests start from
 * home(), which marks the intro as done in the default preferences so that AppDriver's launch goes
 * straight on to the home screen. The purchase test presses buy on the first shop row and checks
 * that no paid state appears in AppConfig or in the preferences. The sale test serves a flag file
 * over HTTPS with FileRepoServer and changes its content between two launches, and the sale dialog
 * must follow that content.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.ShopActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.free.R;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import repo.server.FileRepoServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private static Activity home() {
        Context context = RuntimeEnvironment.getApplication();
        // The intro stores 2 under this key once it is finished, so writing the same value here
        // makes the launcher skip the intro and open the home screen next.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("app_intro_intl", 2).apply();
        return AppDriver.next(AppDriver.launch());
    }

    @Test
    public void shopListsTheProItemAndBuyingLeavesTheAppUnpaid() {
        Activity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_shop);
        Activity shop = AppDriver.next(home);
        assertTrue(shop instanceof ShopActivity);
        assertTrue(AppDriver.texts(shop).contains("Custom ROM Manager Pro"));
        assertTrue(AppDriver.texts(shop).contains("\u2022 No ads"));

        ((RecyclerView) shop.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.button1).performClick();
        AppDriver.idle();
        assertFalse(AppConfig.iapRestoreActive);
        assertFalse(AppConfig.adsDisabled);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(shop).getBoolean("iapra", false));
    }

    @Test
    public void saleSheetShowsOnlyWhileTheServerSaysSo() throws Exception {
        File folder = Files.createTempDirectory("repo").toFile();
        File flag = new File(folder, "app_sale.txt");
        // The folder holds a one-line flag. "1" here makes the home show the sale sheet, and
        // writing "0" later makes it clear appSale.
        Files.write(flag.toPath(), "1".getBytes());
        HttpsServer server = FileRepoServer.start(443, new File("target/repo-server.p12"), "changeit".toCharArray(), folder);
        try {
            home();
            AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Pro version sale"));
            Dialog sale = ShadowDialog.getLatestDialog();
            sale.dismiss();

            Files.write(flag.toPath(), "0".getBytes());
            home();
            AppDriver.waitUntil(() -> !AppConfig.appSale);
            AppDriver.idle();
            // Either no dialog was shown after the dismissed one, or whatever was shown later is
            // already closed.
            assertTrue(ShadowDialog.getLatestDialog() == sale || !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop(0);
        }
    }
}
