/*
 * Robolectric tests of the first start: the launcher activity, the intro pager and its permission
 * page, the language choice, and the build list on the home screen. introAtFinalScreen() is the
 * shared path. It clicks through the intro pages from whatever activity the launcher opened,
 * checks each step, and leaves the intro on its last page for the tests to finish or leave. State
 * passes between launches through the default shared preferences, which the intro writes and the
 * next launch reads to decide whether to show the intro again.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldeza.customrommanager.activities.IntroActivity;
import com.beldeza.customrommanager.activities.MainActivity;
import com.beldeza.customrommanager.components.appintro.AppIntroActivity;
import com.beldeza.customrommanager.components.appintro.IntroBuilder;
import com.beldeza.customrommanager.core.model.CategoryRule;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.server.OfficialZipServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static ViewPager pager(Activity intro) {
        // fullscreen_content is the intro's ViewPager, and its children are the laid-out pages, so
        // child 0 is the first page.
        return intro.findViewById(R.id.fullscreen_content);
    }

    /** Goes through the intro from the launcher to its final screen. */
    private static Activity introAtFinalScreen(Activity launcher) {
        Activity intro = AppDriver.next(launcher);
        assertTrue(intro instanceof AppIntroActivity);
        // The first page shows its link, and a tap opens it.
        TextView link = pager(intro).getChildAt(0).findViewById(R.id.textViewLink);
        assertEquals("Follow us", link.getText().toString());
        link.performClick();
        // The link fires a VIEW intent to another app, so the test only checks it and takes it off
        // the queue instead of following it.
        assertEquals(Intent.ACTION_VIEW, shadowOf(intro).getNextStartedActivity().getAction());
        View next = intro.findViewById(R.id.pagerSwipe);
        next.performClick();
        assertEquals(1, pager(intro).getCurrentItem());
        // The permissions page asks for storage access and moves on once the user answers.
        next.performClick();
        // The permission page's request must have read storage as its first permission.
        String[] asked = shadowOf(intro).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // Answers as the system would, with every permission granted. Only after this does the
        // next click move past the permission page.
        intro.onRequestPermissionsResult(2001, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        next.performClick();
        AppDriver.idle();
        // Pages run from 0 to 3. After the answer the pager stands on the last page, where the
        // swipe button is hidden.
        assertEquals(3, pager(intro).getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        return intro;
    }

    @Test
    public void firstStartShowsIntroAndLaterStartsGoHome() {
        Activity launcher = AppDriver.launch();
        assertTrue(launcher instanceof IntroActivity);
        Activity intro = introAtFinalScreen(launcher);
        AppDriver.click(intro.getWindow().getDecorView(), R.id.start);
        // Pressing start finishes the intro. Its result is handed to the launcher by hand, since
        // Robolectric does not deliver results on its own. The launcher then finishes and opens
        // the home.
        assertTrue(intro.isFinishing());
        AppDriver.returnResult(intro, launcher);
        assertTrue(launcher.isFinishing());
        assertTrue(AppDriver.next(launcher) instanceof MainActivity);

        // A second launch reads the preferences the intro wrote, so the launcher finishes at once
        // and goes straight to the home.
        Activity again = AppDriver.launch();
        assertTrue(again.isFinishing());
        assertTrue(AppDriver.next(again) instanceof MainActivity);
    }

    @Test
    public void introFinalScreenStoresTheChosenLanguage() {
        Activity intro = introAtFinalScreen(AppDriver.launch());
        AppDriver.click(intro.getWindow().getDecorView(), R.id.language_selection);
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Picks the third row of the language list; index 2 is what the test then expects under
        // pref_language.
        languages.getChildAt(2).performClick();
        AppDriver.click(intro.getWindow().getDecorView(), R.id.start);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(intro);
        assertEquals(2, prefs.getInt("pref_language", 0));
        assertFalse(prefs.getBoolean("firstStart", true));
        // app_intro_intl holds 2 after the intro completes, the same value the other tests write
        // to skip it.
        assertEquals(2, prefs.getInt("app_intro_intl", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
    }

    @Test
    public void introLeftWithBackIsShownAgain() {
        Activity intro = AppDriver.next(AppDriver.launch());
        // Back leaves the intro without pressing start, so the firstStart check still says the
        // intro is due.
        intro.onBackPressed();
        assertTrue(IntroBuilder.shouldShowIntro(intro, "firstStart"));
    }

    @Test
    public void homeListsTheEnabledBuildsAndSelectsOne() {
        // Marks the intro as done, as its final screen would, so the launcher opens the home
        // directly.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putInt("app_intro_intl", 2).apply();
        Activity home = AppDriver.next(AppDriver.launch());
        ListView builds = home.findViewById(R.id.builds);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < builds.getCount(); i++)
            names.add((String) builds.getItemAtPosition(i));
        assertTrue(names.contains("LineageOS"));
        assertTrue(names.contains("Open GApps"));
        // Only enabled builds are listed, and AICP is expected to be off by default.
        assertFalse(names.contains("AICP"));

        // A click on position 0 with no view must still set the selected zip on the shared
        // OfficialZipServer instance.
        builds.performItemClick(null, 0, 0);
        CategoryRule selected = OfficialZipServer.getInstance().getSelectedZip();
        assertNotNull(selected);
        assertEquals(names.get(0), selected.getName());
    }
}
