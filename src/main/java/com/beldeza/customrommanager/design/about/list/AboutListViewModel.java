/*
 * Holds the entries for the about lists and publishes them through LiveData. A caller observes
 * getItems and then calls loadItems with a type: 0 builds the library licence list, 1 the
 * animation credit list and 2 the list of other apps. The library and animation lists are sorted
 * by title through AboutItem's Comparable implementation, while the app list keeps the order in
 * which it was built. Some entries are added only when a FeatureFlags check returns true, so the
 * contents depend on those flags.
 */
package com.beldeza.customrommanager.design.about.list;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.beldeza.customrommanager.util.FeatureFlags;
import com.beldeza.customrommanager.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AboutListViewModel extends ViewModel {
    /**
     * Written only by loadItems through setValue, which has to run on the main thread; observers
     * receive each new list as a whole.
     */
    private final MutableLiveData<List<AboutItem>> items;

    public AboutListViewModel() {
        items = new MutableLiveData<>();
    }

    public LiveData<List<AboutItem>> getItems() {
        return items;
    }

    /**
     * Load the required items depending on type
     */
    public void loadItems(Context context, int type) {
        // A type other than 0, 1 or 2 matches no case, so the LiveData keeps its previous value
        // and observers are not notified; if nothing was loaded before, they receive nothing.
        switch (type) {
            case 0: {
                items.setValue(buildLibraryItems(context));
                break;
            }
            case 1: {
                items.setValue(buildAnimationItems(context));
                break;
            }
            case 2: {
                items.setValue(buildProductItems(context));
            }
        }
    }

    /**
     * Build items list for libraries used
     */
    private List<AboutItem> buildLibraryItems(Context context) {
        // Every entry here uses the three-argument constructor, so color and iconRes are 0 and the
        // list screen shows a letter icon built from the title.
        List<AboutItem> result = new ArrayList<>();

        result.add(new AboutItem("Guava", "Google | Apache 2.0", "https://github.com/google/guava/blob/master/COPYING"));
        result.add(new AboutItem("Appcompat", "Google | Apache 2.0", "https://developer.android.com/license"));
        result.add(new AboutItem("Play core", "Google | Apache 2.0", "https://developer.android.com/license"));
        result.add(new AboutItem("Material design", "Google | Apache 2.0", "https://github.com/material-components/material-components-android/blob/master/LICENSE"));
        result.add(new AboutItem("RecyclerView", "Google | Apache 2.0", "https://developer.android.com/license"));
        result.add(new AboutItem("GridLayout", "Google | Apache 2.0", "https://developer.android.com/license"));
        result.add(new AboutItem("Palette", "Google | Apache 2.0", "https://developer.android.com/license"));
        result.add(new AboutItem("ConstraintLayout", "Google | Apache 2.0", "https://developer.android.com/license"));
        result.add(new AboutItem("Navigation UI", "Google | Apache 2.0", "https://developer.android.com/license"));
        result.add(new AboutItem("Lifecycle", "Google | Apache 2.0", "https://developer.android.com/license"));
        result.add(new AboutItem("Firebase Crashlytics", "Google | Apache 2.0", "https://developer.android.com/license"));
        result.add(new AboutItem("Firebase Analytics", "Google | Apache 2.0", "https://developer.android.com/license"));
        result.add(new AboutItem("Volley", "Google | Apache 2.0", "https://github.com/google/volley/blob/master/LICENSE"));
        result.add(new AboutItem("RxJava", "ReactiveX | Apache 2.0", "https://github.com/ReactiveX/RxJava/blob/3.x/LICENSE"));
        result.add(new AboutItem("Circular Progressbar", "Alex Carter | MIT", "https://code.example/acarter/circular-progress-bar/blob/master/LICENSE"));
        result.add(new AboutItem("Widgets ktx", "Sam Rivera | Apache 2.0", "https://code.example/srivera/widgets-ktx/blob/master/LICENSE"));
        result.add(new AboutItem("Material Showcase View", "Chris Morgan | Apache 2.0", "https://code.example/cmorgan/MaterialShowcaseView/blob/master/LICENSE"));
        result.add(new AboutItem("RecyclerView Swipe Decorator", "Taylor Brooks | Apache 2.0", "https://code.example/tbrooks/RecyclerViewSwipeDecorator/blob/master/LICENSE"));
        result.add(new AboutItem("MPAndroidChart", "Robin Hayes | Apache 2.0", "https://code.example/rhayes/MPAndroidChart/blob/master/LICENSE"));
        result.add(new AboutItem("libsuperuser", "Devon Lake | Apache 2.0", "https://code.example/dlake/libsuperuser/blob/master/LICENSE"));

        // Optional entries are appended before the sort, so they end up in alphabetical position
        // rather than at the end.
        if (FeatureFlags.isEnabledByDefault()) {
            result.add(new AboutItem("Firebase Ads", "Google | Apache 2.0", "https://developer.android.com/license"));
        }

        if (FeatureFlags.isPro()) {
            result.add(new AboutItem("Firebase Performance", "Google | Apache 2.0", "https://developer.android.com/license"));
        }

        // String.compareTo is case-sensitive and compares character codes. MPAndroidChart comes
        // before Material design because P (80) is lower than a (97), and libsuperuser sorts after
        // every capitalised title because l (108) is above Z (90).
        Collections.sort(result);

        return result;
    }

    /**
     * Build items list for animation attributions
     */
    private List<AboutItem> buildAnimationItems(Context context) {
        List<AboutItem> result = new ArrayList<>();

        // Subtitles are empty strings, which the list screen takes as a signal to hide the
        // subtitle line.
        result.add(new AboutItem("Check", "", "https://lottiefiles.com/34638-web-settings"));
        result.add(new AboutItem("Stars", "", "https://lottiefiles.com/36216-star-animation"));
        result.add(new AboutItem("Queue", "", "https://lottiefiles.com/9935-list"));
        result.add(new AboutItem("Backup", "", "https://lottiefiles.com/12818-file-recover"));
        result.add(new AboutItem("Edit", "", "https://lottiefiles.com/27211-edits-formatting"));
        result.add(new AboutItem("Folder search", "", "https://lottiefiles.com/25920-questions"));
        result.add(new AboutItem("Folder merge", "", "https://lottiefiles.com/8094-file-moving"));
        result.add(new AboutItem("Empty", "", "https://lottiefiles.com/10000-empty-box"));
        result.add(new AboutItem("Loading", "", "https://lottiefiles.com/9844-loading-40-paperplane"));
        result.add(new AboutItem("Reboot", "", "https://lottiefiles.com/50691-power-on"));

        if (FeatureFlags.isBeta()) {
            result.add(new AboutItem("Actions", "", "https://lottiefiles.com/38533-timer-icons"));
        }

        // When Actions is present it sorts first, since A is the lowest first letter among these
        // titles.
        Collections.sort(result);

        return result;
    }

    /**
     * Build items list for other products
     */
    private List<AboutItem> buildProductItems(Context context) {
        List<AboutItem> result = new ArrayList<>();

        // Entries here use the five-argument constructor with a color from the theme and a
        // drawable, so the list screen draws that icon in that color instead of a letter.
        if (FeatureFlags.isEnabledByDefault()) {
            result.add(new AboutItem(
                    context.getString(R.string.crm_pro_title),
                    context.getString(R.string.crm_pro_desc),
                    "https://play.google.com/store/apps/details?id=com.example.customrommanager.adfree",
                    ResourcesCompat.getColor(context.getResources(), R.color.colorGreen, context.getTheme()),
                    R.drawable.ic_android)
            );
        }

        // Title and description come from string resources when this method runs, so they follow
        // the locale active at that moment.
        result.add(new AboutItem(
                context.getString(R.string.nl_title),
                context.getString(R.string.nl_desc),
                "https://play.google.com/store/apps/details?id=com.example.nightlight.generic",
                ResourcesCompat.getColor(context.getResources(), R.color.nl_main, context.getTheme()),
                R.drawable.ic_lightbulb_outline)
        );

        result.add(new AboutItem(
                context.getString(R.string.pref_edit_title),
                context.getString(R.string.pref_edit_desc),
                "https://play.google.com/store/apps/details?id=com.example.prefedit",
                ResourcesCompat.getColor(context.getResources(), R.color.pe_main, context.getTheme()),
                R.drawable.ic_list)
        );

        result.add(new AboutItem(
                context.getString(R.string.spend_title),
                context.getString(R.string.spend_desc),
                "https://play.google.com/store/apps/details?id=com.example.spend",
                ResourcesCompat.getColor(context.getResources(), R.color.spend_main, context.getTheme()),
                R.drawable.ic_baseline_money)
        );

        // This list is not sorted: the optional first entry comes first, followed by the three
        // entries that are always added, in the order they were added.
        return result;
    }

    /**
     * A list item
     */
    public static class AboutItem implements Comparable<AboutItem> {
        /**
         * Title is the sort key in compareTo, so it must not be null in any list that gets sorted.
         */
        public final String title;
        public final String subtitle;
        public final String url;
        /**
         * A color of 0 means no color and an iconRes of 0 means no icon; the list screen checks
         * both against 0 before using them.
         */
        public final int color;
        public final int iconRes;

        /**
         * Used for entries without their own look; color and iconRes are fixed at 0.
         */
        public AboutItem(String title, String subtitle, String url) {
            this.title = title;
            this.subtitle = subtitle;
            this.url = url;
            this.color = 0;
            this.iconRes = 0;
        }

        public AboutItem(String title, String subtitle, String url, int color, int iconRes) {
            this.title = title;
            this.subtitle = subtitle;
            this.url = url;
            this.color = color;
            this.iconRes = iconRes;
        }

        @Override
        public int compareTo(AboutItem aboutItem) {
            // Only titles are compared, so items with equal titles rank as equal, and
            // Collections.sort, being stable, keeps them in insertion order.
            return this.title.compareTo(aboutItem.title);
        }

        public String getUrl() {
            return url;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getColor() {
            return color;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }
    }
}
