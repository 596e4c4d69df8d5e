package com.beldeza.customrommanager.components.appintro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Serves the intro pages from the shared fragment list. The count is the list size, or 0 before
 * setFragments is called.
 */
class IntroPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    IntroPagerAdapter(FragmentManager fm) {
        // Only the page on screen reaches the resumed state; pages next to it stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        if (fragments != null) {
            if (i < fragments.size()) {
                return fragments.get(i);
            } else {
                // An index past the end of the list gets a new page fragment with no arguments.
                return new IntroPageFragment();
            }
        }
        return new IntroPageFragment();
    }

    void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }
}
