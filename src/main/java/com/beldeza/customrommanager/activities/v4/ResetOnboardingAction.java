/*
 * Wraps a settings activity so a builder action item can start its onboarding reset through the
 * standard Supplier interface; get returns null.
 */
package com.beldeza.customrommanager.activities.v4;

import java.util.function.Supplier;

public final class ResetOnboardingAction implements Supplier {
    public final PreferenceSettingsActivity activity;

    public ResetOnboardingAction(PreferenceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        return activity.resetOnboarding();
    }
}
