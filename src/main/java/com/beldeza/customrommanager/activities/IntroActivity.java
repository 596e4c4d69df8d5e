/*
 * Builds the first-start intro with IntroBuilder under the preference key firstStart. The pages
 * are a linked about page, a tabbed permissions page fed by getPermissions(), a root access page
 * and a final screen.
 */
package com.beldeza.customrommanager.activities;

import com.beldeza.customrommanager.activities.v4.BaseIntroActivity;
import com.beldeza.customrommanager.components.appintro.IntroBuilder;
import com.beldeza.customrommanager.free.R;

public class IntroActivity extends BaseIntroActivity {
    @Override
    public void setupIntroPages() {
        // Pages show in the order they are added, and show() must come last, after every page is
        // added.
        IntroBuilder.create()
                .setContext(this)
                .setPreferenceKey("firstStart")
                .addLinkPage(
                        getString(R.string.app_name),
                        getString(R.string.intro_about_desc),
                        R.drawable.ic_android_bordered,
                        getString(R.string.intro_about_desc1),
                        "https://www.facebook.com/ExamplePage/posts/100000000000000"
                )
                .addTabbedPage(
                        getString(R.string.intro_perms),
                        getString(R.string.intro_perms_desc),
                        R.drawable.ic_storage_bordered,
                        getPermissions()
                )
                .addSimplePage(
                        getString(R.string.intro_root),
                        getString(R.string.intro_root_desc),
                        R.drawable.ic_root_bordered
                )
                .addFinalScreen()
                .show();
    }
}
