package com.beldeza.customrommanager.components.appintro;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * IntroBaseActivity
 * Base activity class for intro activities
 * Currently used for providing finishIntro
 */
public class IntroBaseActivity extends androidx.appcompat.app.AppCompatActivity {

    private String preferenceKey;

    /**
     * Call this to finish the intro screen
     */
    public void finishIntro(boolean success) {
        if (success) {
            // Stores false under the caller's key and sets state 2, so shouldShowIntro no longer
            // shows the intro.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(preferenceKey, false).putInt("app_intro_intl", 2).apply();
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key comes from the state set by IntroBuilder.show.
        preferenceKey = AppIntroState.getInstance().getPreferenceKey();
    }
}
