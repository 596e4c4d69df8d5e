/*
 * Shows the intro pages built by IntroBuilder in a pager that only code can move. Each tap of the
 * next view moves one page. Pages come from the shared AppIntroState. On the page whose index
 * equals the tab index, tapping next requests the permissions listed there, and the result
 * callback does the advancing. Each move reports a 1-based page number to pageListener, which
 * hides the next view on the last page. Leaving from the first page with back stores state 3;
 * finishing through finishIntro stores state 2.
 */
package com.beldeza.customrommanager.components.appintro;

import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.free.R;

public class AppIntroActivity extends IntroBaseActivity {
    private ViewPager pager;
    private IntroPagerAdapter adapter;
    private PageChangeListener pageListener;

    /**
     * Tags the permission request so that onRequestPermissionsResult reacts only to its own
     * results.
     */
    private final int requestCode = 2001;

    /**
     * Receives the 1-based number of the page now shown and the total page count.
     */
    private interface PageChangeListener {
        void onPageChanged(int pageNumber, int totalPages);
    }

    /**
     * Request permissions for page. This is only the case when an explicit request is needed for a permission
     */
    private void requestPermissions() {
        // The tab names set by IntroBuilder.addTabbedPage are passed as the permission strings.
        String[] permissions = AppIntroState.getInstance().getTabNames();

        // No tabbed page was set up, so no request is made.
        if (permissions == null) {
            return;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED) {
                break;

            }
        }

        try {
            ActivityCompat.requestPermissions(AppIntroActivity.this, permissions, requestCode);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(AppIntroActivity.this, "Unable to request permissions", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not read, so the pager moves on whatever was granted. On the last page
        // the intro finishes as a success; otherwise the next page is shown.
        if (requestCode == this.requestCode) {
            // Permissions handled, move to next page
            if (pager.getCurrentItem() == adapter.getCount() - 1) {
                finishIntro(true);
            } else {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                // currentItem already points at the new page here, and adding 1 gives its 1-based
                // number. For example, moving from item 1 to item 2 reports page 3.
                pageListener.onPageChanged(pager.getCurrentItem() + 1, adapter.getCount());
            }
        }
    }

    /**
     * onNextClicked
     * Handles the next button properly.
     * Handles permission requests if needed.
     */
    private void onNextClicked(View view) {
        // The tabbed page waits for the permission result before moving on; any other page moves
        // at once.
        if (AppIntroState.getInstance().getTabIndex() == pager.getCurrentItem()) {
            // Safely request permissions
            requestPermissions();
        } else {
            if (pager.getCurrentItem() == adapter.getCount() - 1) {
                finishIntro(true);
            } else {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                pageListener.onPageChanged(pager.getCurrentItem() + 1, adapter.getCount());
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (pager.getCurrentItem() == 0) {
            // State 3 marks an intro left with back, which IntroBuilder.shouldShowIntro still
            // treats as one to show.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("app_intro_intl", 3).apply();
            super.onBackPressed();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            pageListener.onPageChanged(pager.getCurrentItem() + 1, adapter.getCount());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(ThemeManager.getInstance().getThemeStyle(this));
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_app_intro);

        pager = findViewById(R.id.fullscreen_content);
        adapter = new IntroPagerAdapter(getSupportFragmentManager());
        // The adapter uses the list held in AppIntroState, so the pages must be stored there
        // before this activity starts.
        adapter.setFragments(AppIntroState.getInstance().getFragments());
        pager.setAdapter(adapter);

        View nextView = findViewById(R.id.pagerSwipe);
        pageListener = (pageNumber, totalPages) -> {
            nextView.setVisibility(View.VISIBLE);
            if (pageNumber == totalPages) {
                nextView.setVisibility(View.GONE);
            }
        };
        // Called once for the first page, so the next view is hidden at once when there is only
        // one page.
        pageListener.onPageChanged(pager.getCurrentItem() + 1, adapter.getCount());

        nextView.setOnClickListener(this::onNextClicked);
    }
}
