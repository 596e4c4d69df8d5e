/*
 * Checks the statistics screen over three zips placed by BuildOverviewTest.homeWithZips for the
 * bacon device. Every list on the screen fills asynchronously, so each step waits for its
 * RecyclerView to reach the expected row count before reading it. The tall screen qualifier lets
 * all rows be laid out, so getChildCount counts them all.
 */
package com.beldeza.customrommanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.StatisticsActivity;
import com.beldeza.customrommanager.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class StatisticsTest {
    @Test
    public void statisticsShowVolumesCardsAndTheTypesCategories() throws Exception {
        Activity home = BuildOverviewTest.homeWithZips("bacon", "lineage-17.1.zip", "lineage-18.1.zip", "crDroid-7.zip");
        shadowOf(home).clickMenuItem(R.id.menu_statistics);
        Activity statistics = AppDriver.next(home);
        assertTrue(statistics instanceof StatisticsActivity);
        RecyclerView volumes = statistics.findViewById(R.id.storageOptionsRecyclerView);
        // Expects two storage rows, one of them the All storage entry checked below.
        AppDriver.waitUntil(() -> volumes.getChildCount() == 2);

        RecyclerView types = statistics.findViewById(R.id.stats_type_recycler_view);
        AppDriver.waitUntil(() -> types.getChildCount() == 6);
        // Choosing the first type card fills detailsRV with one row per category found among the
        // zips, LineageOS and crDroid.
        types.getChildAt(0).findViewById(R.id.valueRadioButtonCard).performClick();
        RecyclerView categories = statistics.findViewById(R.id.detailsRV);
        AppDriver.waitUntil(() -> categories.getChildCount() == 2);

        List<String> texts = AppDriver.texts(statistics);
        assertTrue(texts.toString(), texts.contains("All storage"));
        // The three zips' count and size, 16 + 16 + 13 bytes, in the cards.
        assertTrue(texts.toString(), texts.contains("3"));
        assertTrue(texts.toString(), texts.contains("45.00 B"));
        List<String> rows = AppDriver.texts(categories);
        // The two lineage zips of 16 bytes each give 32.00 B. The single crDroid zip of 13 bytes
        // is shown with the singular "file".
        assertTrue(rows.toString(), rows.contains("LineageOS") && rows.contains("32.00 B in 2 files"));
        assertTrue(rows.toString(), rows.contains("crDroid") && rows.contains("13.00 B in 1 file"));
    }
}
