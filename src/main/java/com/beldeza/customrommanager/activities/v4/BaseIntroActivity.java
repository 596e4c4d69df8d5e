package com.beldeza.customrommanager.activities.v4;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.beldeza.customrommanager.activities.MainActivity;
import com.beldeza.customrommanager.activities.base.BaseActivity;
import com.beldeza.customrommanager.components.appintro.IntroBuilder;

/**
 * The app's start: shows the intro until it is finished, then the home screen.
 */
public abstract class BaseIntroActivity extends BaseActivity {
    public abstract void setupIntroPages();

    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private void openHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (IntroBuilder.shouldShowIntro(this, "firstStart"))
            setupIntroPages();
        else
            openHome();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 420)
            openHome();
    }
}
