/*
 * Checks the about screen: it is reached from home's menu, shows the app version, lists entries
 * under each bottom-navigation tab, and opens a library's licence link in a viewer when its row is
 * tapped.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.AboutAppActivity;
import com.beldeza.customrommanager.free.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The h2400dp height gives the lists room to lay out their rows, since texts only reads views that
 * exist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class AboutTest {
    /**
     * Selects the tab, lets the main looper run so the list rebinds, then returns the list's
     * texts.
     */
    private static List<String> tab(Activity about, int tab) {
        ((BottomNavigationView) about.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        AppDriver.idle();
        return AppDriver.texts((RecyclerView) about.findViewById(R.id.recyclerView));
    }

    @Test
    public void aboutShowsItsDestinationsAndOpensALibrary() {
        // Stored before launch so the launcher activity reads it; AppDriver.next then opens the
        // activity it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("app_intro_intl", 2).apply();
        Activity home = AppDriver.next(AppDriver.launch());
        shadowOf(home).clickMenuItem(R.id.menu_about);
        Activity about = AppDriver.next(home);
        assertTrue(about instanceof AboutAppActivity);
        assertTrue(AppDriver.texts(about).contains("v6.6.1.10 (1130490)"));

        assertTrue(tab(about, R.id.navigation_animations).contains("Folder merge"));
        assertTrue(tab(about, R.id.navigation_apps).contains("Custom ROM Manager Pro"));
        List<String> libraries = tab(about, R.id.navigation_libraries);
        assertTrue(libraries.contains("Widgets ktx"));

        RecyclerView rows = about.findViewById(R.id.recyclerView);
        // Each library row shows two texts, so a text's index halved is its row: index 6 means the
        // fourth child.
        rows.getChildAt(libraries.indexOf("Appcompat") / 2).performClick();
        Intent link = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://developer.android.com/license", link.getDataString());
    }
}
