package com.beldeza.customrommanager;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.appcoins.migrator.InitialSetup;
import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.data.InstallationHistory;
import com.facebook.ads.AudienceNetworkAds;

import androidx.multidex.MultiDex;

public class CustomApplication extends Application {
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs once the base context is attached and before onCreate, so classes from secondary
        // dex files can already be loaded there.
        MultiDex.install(this);
    }

    /**
     * Function that tries to start POA
     */
    public void launchPOA() {
        InitialSetup.startPOA(this, getApplicationContext());
    }

    @Override
    public void onCreate() {

        // The wallet context is set before startPOA runs, and both run before super.onCreate().
        setApplicationContextSDK();
        launchPOA();
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        // The queue v2 switch of the settings is kept under this key; the flag starts from it.
        AppConfig.useInstallationQueueV2 = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_use_installation_queue_v2", false);
        InstallationHistory.getInstance().load(this);
    }

    /**
     * Function that sets application context in WalletUtils
     */
    public void setApplicationContextSDK() {
        WalletUtils.setContext(getApplicationContext());
    }

}
