/*
 * Holds the intro setup in static fields so that IntroBuilder can hand pages, permission tabs and
 * the preference key to the activities it starts. The setters return the shared instance for
 * chaining, and that instance exists once getInstance has run.
 */
package com.beldeza.customrommanager.components.appintro;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

class AppIntroState {
    private static AppIntroState instance;

    private static ArrayList<Fragment> fragments;

    private static String[] tabNames;
    /**
     * Index in the page list of the page that asks for the tab permissions. It stays 0 until
     * setTabs runs.
     */
    private static int tabIndex;

    private static String preferenceKey;

    static AppIntroState getInstance() {
        if (instance == null) {
            instance = new AppIntroState();
        }
        return instance;
    }

    ArrayList<Fragment> getFragments() {
        return fragments;
    }

    int getTabIndex() {
        return tabIndex;
    }

    public String[] getTabNames() {
        return tabNames;
    }

    String getPreferenceKey() {
        return preferenceKey;
    }

    AppIntroState setFragments(ArrayList<Fragment> fragments) {
        AppIntroState.fragments = fragments;
        return instance;
    }

    AppIntroState setTabs(String[] tabNames, int tabIndex) {
        AppIntroState.tabNames = tabNames;
        AppIntroState.tabIndex = tabIndex;
        return instance;
    }

    AppIntroState setPreferenceKey(String preferenceKey) {
        AppIntroState.preferenceKey = preferenceKey;
        return instance;
    }
}
