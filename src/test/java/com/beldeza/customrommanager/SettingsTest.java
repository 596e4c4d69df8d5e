/*
 * Checks the troubleshooting screen and the settings list: the status shown, the language card
 * that opens settings at the language row, the rescan that updates the file index, and the
 * settings for the sanity check, the language and the guides. Helpers find cards, dialog options
 * and settings rows by their visible text, tap them and idle after each tap. Changing the language
 * restarts settings, so later steps work on the restarted activity and check the German texts.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.TroubleshootActivity;
import com.beldeza.customrommanager.activities.v4.PreferenceSettingsActivity;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.server.FileServer;
import com.beldeza.customrommanager.util.ShellUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * A very tall screen keeps every settings row and card laid out so they can be found by child
 * index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SettingsTest {
    private static File storage() {
        return FileIndexTest.storageRoot(RuntimeEnvironment.getApplication());
    }

    /** Taps the card of the troubleshooting grid with this title. */
    private static void tapCard(Activity troubleshoot, String title) {
        RecyclerView cards = troubleshoot.findViewById(R.id.recycler_view);
        // Taps every card whose texts hold the title; idle lets the tap's handling finish before
        // the next step.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (AppDriver.texts(cards.getChildAt(i)).contains(title))
                cards.getChildAt(i).performClick();
        }
        AppDriver.idle();
    }

    /** Chooses the option of the open choice dialog with this label. */
    private static void chooseOption(String label) {
        // The latest dialog must be an AlertDialog with a list; each item is compared with the
        // label as a string.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++) {
            if (label.equals(options.getItemAtPosition(i)))
                options.performItemClick(options.getChildAt(i), i, i);
        }
        AppDriver.idle();
    }

    /** The place in the settings list of the row whose title is this. */
    private static int index(Activity settings, String title) {
        ViewGroup rows = settings.findViewById(R.id.parent_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView rowTitle = rows.getChildAt(i).findViewById(R.id.pref_title);
            // Rows without a pref_title view are skipped.
            if (rowTitle != null && title.equals(rowTitle.getText().toString()))
                return i;
        }
        // A missing title fails the test with its name instead of returning a wrong index.
        throw new AssertionError("no row " + title);
    }

    private static View row(Activity settings, String title) {
        View row = ((ViewGroup) settings.findViewById(R.id.parent_view)).getChildAt(index(settings, title));
        // A switch or a text entry shows in a slot of its own.
        return row instanceof FrameLayout ? ((FrameLayout) row).getChildAt(0) : row;
    }

    @Test
    public void troubleshootingShowsStatusRescansAndOpensTheLanguageSetting() throws Exception {
        Activity home = BuildOverviewTest.homeWithZips("bacon", "lineage-17.1.zip", "notes.zip");
        shadowOf(home).clickMenuItem(R.id.menu_troubleshoot);
        Activity troubleshoot = AppDriver.next(home);
        assertTrue(troubleshoot instanceof TroubleshootActivity);
        // Two zips were written, so the count reads 2.
        assertTrue(AppDriver.texts(troubleshoot).contains("2 zips found"));
        // The expected text follows ShellUtils.isRootAvailable, so the assert holds whether or not
        // root is present.
        assertTrue(AppDriver.texts(troubleshoot).contains(ShellUtils.isRootAvailable()
                ? "Root access is available" : "Root access is not available"));

        tapCard(troubleshoot, "Language");
        chooseOption("Change the language");
        Activity settings = AppDriver.next(troubleshoot);
        assertTrue(settings instanceof PreferenceSettingsActivity);
        // Settings open with the language row focused.
        assertTrue(row(settings, "Language").isFocused());

        // A third zip written before the rescan; the index has to grow to 3.
        FileIndexTest.put(storage(), "Download/crDroid-7.zip", 10);
        tapCard(troubleshoot, "Files");
        chooseOption("Rescan");
        // Rescan finishes the troubleshooting screen, so the scan is awaited from home.
        assertTrue(troubleshoot.isFinishing());
        AppDriver.returnTo(home);
        AppDriver.waitUntil(() -> FileServer.getInstance().getFileCount() == 3);
    }

    @Test
    public void settingsChangeLanguageSanityCheckAndOnboarding() throws Exception {
        Activity home = BuildOverviewTest.homeWithZips("bacon", "lineage-17.1.zip");
        String empty = FileIndexTest.put(storage(), "Download/empty.zip", 0).getPath();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        Activity settings = AppDriver.next(home);
        // The Zip sanity check row sits directly under its Sanity checks heading.
        assertEquals(index(settings, "Sanity checks") + 1, index(settings, "Zip sanity check"));

        // Without the sanity check, the next scan lists the empty zip.
        row(settings, "Zip sanity check").performClick();
        row(settings, "Language").performClick();
        AppDriver.idle();
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The third language in the list is German, as the restarted screen's title shows.
        languages.getChildAt(2).performClick();
        AppDriver.idle();
        // Choosing a language finishes settings and starts it again.
        assertTrue(settings.isFinishing());
        Activity restarted = AppDriver.next(settings);
        assertTrue(restarted instanceof PreferenceSettingsActivity);
        assertTrue(AppDriver.texts(restarted).contains("Einstellungen"));

        // Resetting the guides confirms with the on_board_reset_msg toast.
        row(restarted, "Show the guides again").performClick();
        assertEquals(restarted.getString(R.string.on_board_reset_msg), ShadowToast.getTextOfLatestToast());
        AppDriver.close(restarted);
        AppDriver.returnTo(home);
        shadowOf(home).clickMenuItem(R.id.menu_troubleshoot);
        Activity troubleshoot = AppDriver.next(home);
        // The troubleshooting title shows in German, so the language holds across screens.
        assertTrue(AppDriver.texts(troubleshoot).contains("Fehlerbehebung"));
        tapCard(troubleshoot, "Files");
        chooseOption("Rescan");
        AppDriver.returnTo(home);
        // The empty zip reaches the index because the sanity check was turned off before this
        // rescan.
        AppDriver.waitUntil(() -> FileServer.getInstance().getFiles().contains(empty));
    }
}
