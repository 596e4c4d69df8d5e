/*
 * Builds an intro step by step: each add call appends a page fragment with its arguments. show
 * publishes the list, the permission tab and the preference key to AppIntroState, marks the intro
 * as running and starts AppIntroActivity for a result. shouldShowIntro reads the same
 * "app_intro_intl" state: 0 means not started, 1 running, 2 finished and 3 left with back.
 */
package com.beldeza.customrommanager.components.appintro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class IntroBuilder {
    private ArrayList<Fragment> fragments;
    private Context context;
    private String preferenceKey;

    private String[] tabNames;
    private int tabIndex;

    /**
     * The link fields persist between calls, so every add method sets or clears them before
     * addPage reads them.
     */
    private String linkText;
    private String linkUrl;

    public static IntroBuilder create() {
        return new IntroBuilder();
    }

    /**
     * shouldShowIntro
     * A separate function to better handle whether intro should be shown or not.
     */
    public static boolean shouldShowIntro(Context context, String key) {
        // The key defaults to true, so an intro that has never been marked done counts as
        // requested.
        boolean requestedToShow = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
        int state = PreferenceManager.getDefaultSharedPreferences(context).getInt("app_intro_intl", 0);
        // Show only if:
        // - Intro has been requested to be shown
        // - Intro has not been started yet or was left with back
        // We are not interested on whether intro is already running or has been finished.
        return requestedToShow && (state == 0 || state == 3);
    }

    private IntroBuilder addPage(String title, String caption, int resId) {
        // The list is created here when the first page is added; addFinalScreen and addTabbedPage
        // use it without this check.
        if (fragments == null)
            fragments = new ArrayList<>();

        IntroPageFragment fragment = new IntroPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("caption", caption);
        bundle.putInt("image", resId);

        if (linkText != null) {
            bundle.putString("link", linkText);
        }

        if (linkUrl != null) {
            bundle.putString("linkURL", linkUrl);
        }

        fragment.setArguments(bundle);

        fragments.add(fragment);


        return this;
    }

    public void show() {
        // The state must be set before the activity starts, because AppIntroActivity and its base
        // class read it in onCreate.
        AppIntroState.getInstance().setFragments(fragments).setTabs(tabNames, tabIndex).setPreferenceKey(preferenceKey);

        // State 1 marks the intro as running, which makes shouldShowIntro return false until the
        // intro ends with state 2 or 3. The context must be an Activity, since it is cast to start
        // the intro with request code 420.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("app_intro_intl", 1).apply();

        ((Activity) context).startActivityForResult(new Intent(context, AppIntroActivity.class), 420);
    }

    public IntroBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public IntroBuilder addFinalScreen() {
        fragments.add(new FinalScreenFragment());
        return this;
    }

    public IntroBuilder setPreferenceKey(String preferenceKey) {
        this.preferenceKey = preferenceKey;
        return this;
    }

    public IntroBuilder addSimplePage(String title, String caption, int resId) {
        linkText = null;
        linkUrl = null;
        return addPage(title, caption, resId);
    }

    public IntroBuilder addLinkPage(String title, String caption, int resId, String linkText, String url) {
        this.linkText = linkText;
        this.linkUrl = url;
        return addPage(title, caption, resId);
    }

    public IntroBuilder addTabbedPage(String title, String caption, int resId, String[] tabNames) {
        this.tabNames = tabNames;
        // The tabbed page's index is the list size before it is added. For example, after two
        // pages it gets index 2, the third page.
        this.tabIndex = fragments.size();
        linkText = null;
        linkUrl = null;
        return addSimplePage(title, caption, resId);
    }
}
