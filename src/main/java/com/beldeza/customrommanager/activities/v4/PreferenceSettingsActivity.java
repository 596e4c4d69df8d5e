/*
 * Builds the settings screen by feeding categories, switches, lists, seek bars, a text input and
 * an action into one PreferenceScreenBuilder bound to parent_view. onCreate creates the builder
 * and then calls addAllPreferences, whose call order sets the order of sections on screen. Change
 * callbacks push values into AppConfig fields or into singletons such as InstallationHistory.
 * Theme, font and language choices can restart the activity with its original intent. When the
 * launching intent sets preference_action to preference_action_language, the language entry
 * receives a focus bundle.
 */
package com.beldeza.customrommanager.activities.v4;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.constants.AppConstants;
import com.beldeza.customrommanager.data.DeviceInfo;
import com.beldeza.customrommanager.data.InstallationHistory;
import com.beldeza.customrommanager.ui.preferences.PreferenceScreenBuilder;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.locale.LanguageManager;
import com.beldeza.customrommanager.util.BatteryUtils;
import com.beldeza.customrommanager.free.R;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Activity to show settings
 */
public class PreferenceSettingsActivity extends AdActivity {
    public LinearLayout parentView;
    /**
     * Created in createPreferenceBuilder; every add method uses it, so it must exist before
     * addAllPreferences runs.
     */
    public PreferenceScreenBuilder preferenceBuilder;

    /**
     * Shows the threshold with a percent sign, so a value of 15 is shown as 15%.
     */
    private void setBatteryThresholdText(TextView holder, int newValue) {
        holder.setText(getString(R.string.battery_threshold_desc, newValue + "%"));
    }

    /**
     * Updates the summary to the chosen entry; the restart runs only when the builder passes false
     * as the last argument.
     */
    private void applyListSelection(List<String> options, TextView holder, int index, boolean valueChanged) {
        holder.setText(options.get(index));
        if (!valueChanged) {
            restartActivity();
        }
    }

    private void applyDarkThemeSelection(List<String> options, TextView holder, int index, boolean valueChanged) {
        // ThemeManager is notified before the optional restart, so it has seen the change by the
        // time the activity is recreated.
        ThemeManager.getInstance().onThemeChanged();
        holder.setText(options.get(index));
        if (!valueChanged) {
            restartActivity();
        }
    }

    private void applyFontSizeSelection(List<String> options, TextView holder, int index, boolean valueChanged) {
        holder.setText(options.get(index));
        if (!valueChanged) {
            restartActivity();
        }
    }

    /**
     * Applies the new limit to InstallationHistory right away, not only to the label.
     */
    private void setInstallationMaxCountText(TextView holder, int newValue) {
        InstallationHistory.getInstance().setMaxEntries(newValue);
        holder.setText(getString(R.string.installation_manager_max_count_msg, newValue));
    }

    private void createPreferenceBuilder() {
        preferenceBuilder = new PreferenceScreenBuilder(getSupportFragmentManager(), R.id.parent_view);
    }

    /**
     * For each key k in AppConstants.prefKeys, writes false under onboarding_k in one batch and
     * then confirms with a toast. It returns null typed as Void so ResetOnboardingAction can pass
     * it back as a Supplier result.
     */
    private Void clearOnboardingFlags() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        for (String prefKey : AppConstants.prefKeys) {
            editor.putBoolean("onboarding_" + prefKey, false);
        }
        editor.apply();
        Toast.makeText(this, R.string.on_board_reset_msg, Toast.LENGTH_SHORT).show();
        return null;
    }

    public Void resetOnboarding() {
        return clearOnboardingFlags();
    }

    /**
     * Sets AppConfig.settingsChanged, then relaunches with getIntent(), so extras such as
     * preference_action survive the restart; the fade replaces the default transition.
     */
    public void restartActivity() {
        AppConfig.settingsChanged = true;
        finish();
        startActivity(getIntent());
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void refreshPreferences() {
        preferenceBuilder.refresh();
    }

    /**
     * Marker bundle passed as the last addList argument for the entry that should receive focus.
     */
    public Bundle createFocusBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("preference_action", "fragment_focus");
        return bundle;
    }

    public void addAppPreferences() {
        preferenceBuilder.addCategory(getString(R.string.app));
        addThemePreferences();
        addLanguagePreference();
        addUsageDataPreferences();
        // The switch is off by default, and each toggle copies its value into
        // AppConfig.useInstallationQueueV2.
        preferenceBuilder.addSwitch(getString(R.string.pref_installation_queue_v2_title), "pref_use_installation_queue_v2",
                false, getString(R.string.pref_installation_queue_v2_desc), getString(R.string.pref_installation_queue_v2_desc), enabled -> AppConfig.useInstallationQueueV2 = enabled, null, null);
        // This action item runs clearOnboardingFlags through ResetOnboardingAction.
        preferenceBuilder.addAction(getString(R.string.on_board_reset_title), getString(R.string.on_board_reset_desc), new ResetOnboardingAction(this));
    }

    public void addBackupPreferences() {
        preferenceBuilder.addCategory(getString(R.string.backup));
        preferenceBuilder.addSwitch(getString(R.string.last_backup_partition_save_title), "save_last_backup_partitions",
                true, getString(R.string.last_backup_partition_save_desc), getString(R.string.last_backup_partition_save_desc), null, null, null);
    }

    public void addBatteryPreferences() {
        // Without battery support, the whole section, header included, is left out.
        if (!BatteryUtils.canCheckBattery()) {
            return;
        }

        preferenceBuilder.addCategory(getString(R.string.section_battery));
        preferenceBuilder.addSwitch(getString(R.string.battery_safety_switch_title), "batt_safe_switch",
                true, getString(R.string.battery_safety_switch_desc), getString(R.string.battery_safety_switch_desc), null, null, null);
        // Each seek bar change rewrites the summary through setBatteryThresholdText.
        preferenceBuilder.addSeekBar(getString(R.string.battery_threshold_title), "batt_min_threshold",
                10, 60, 15, (number, value) -> setBatteryThresholdText(number, value), null, null);
    }

    /**
     * The call order here is the order of sections on screen.
     */
    public void addAllPreferences() {
        addAppPreferences();
        addDevicePreferences();
        addRecoveryPreferences();
        addInstallationPreferences();
        addSanityPreferences();
        addBatteryPreferences();
        addBackupPreferences();
    }

    public void addUsageDataPreferences() {
        preferenceBuilder.addSwitch(getString(R.string.usage_data_title), "collect_usage_data",
                true, getString(R.string.usage_data_positive), getString(R.string.usage_data_negative), null, null, null);
        preferenceBuilder.addSwitch(getString(R.string.crash_collection_title), "collect_crash_data",
                true, getString(R.string.crash_collection_positive), getString(R.string.crash_collection_negative), null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyThemeStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        findHeaderViews();
        setTitle(R.string.settings);
        setHeaderIcon(R.drawable.ic_settings);
        parentView = findViewById(R.id.parent_view);
        createPreferenceBuilder();
        addAllPreferences();
        showFooterAd();
    }

    public void addDevicePreferences() {
        preferenceBuilder.addCategory(getString(R.string.device));
        // The initial value is the current device codename, and any submitted edit sets
        // AppConfig.deviceCodenameChanged.
        preferenceBuilder.addTextInput(getString(R.string.device_codename), DeviceInfo.getDeviceCodename(this),
                "deviceCodename", value -> AppConfig.deviceCodenameChanged = true, null, null);
    }

    public void addLanguagePreference() {
        List<String> entries = LanguageManager.getLanguages(this);
        String currentValue = getString(R.string.language);
        // Title and summary both show the current language name; the focus bundle is attached only
        // when the launching intent asked for the language entry.
        preferenceBuilder.addList(currentValue, currentValue, "pref_language", entries, 0, null,
                (holder, index, changed) -> applyListSelection(entries, holder, index, changed), "preference_action_language", isExtraEqual("preference_action", "preference_action_language") ? createFocusBundle() : null);
    }

    public void addRecoveryPreferences() {
        preferenceBuilder.addCategory(getString(R.string.recovery));
        List<String> options = Arrays.asList(getString(R.string.script_write_type_single_desc),
                getString(R.string.script_write_type_all_desc));
        // Entries show short titles while the summary shows the description at the same index, so
        // both lists must keep the same order and length.
        preferenceBuilder.addList(getString(R.string.script_write_type_title), getString(R.string.script_write_type_title), "recovery_script_write_type", Arrays.asList(getString(R.string.script_write_type_single_title), getString(R.string.script_write_type_all_title)), 0, null,
                (holder, index, changed) -> holder.setText(options.get(index)), null, null);
        // Entries and summary both come from AppConstants.recoveryScripts, so the summary repeats
        // the chosen script path.
        preferenceBuilder.addList(getString(R.string.script_path_title), getString(R.string.script_path_title), "recovery_script_path", AppConstants.recoveryScripts, 0, null,
                (holder, index, changed) -> holder.setText(AppConstants.recoveryScripts.get(index)), null, null);
    }

    public void addSanityPreferences() {
        preferenceBuilder.addCategory(getString(R.string.section_sanity));
        preferenceBuilder.addSwitch(getString(R.string.zip_sanity_check_title), "zip_sanity_check",
                true, getString(R.string.zip_sanity_check_desc), getString(R.string.zip_sanity_check_desc), enabled -> AppConfig.zipSanityCheck = enabled, null, null);
        preferenceBuilder.addSwitch(getString(R.string.backup_sanity_check_title), "backup_sanity_check",
                true, getString(R.string.backup_sanity_check_desc), getString(R.string.backup_sanity_check_desc), null, null, null);
    }

    public void addThemePreferences() {
        addThemePreferencesWithSelection(0);
    }

    /**
     * defaultIndex picks the initial dark-theme entry among default, enabled and disabled;
     * addThemePreferences passes 0.
     */
    public void addThemePreferencesWithSelection(int defaultIndex) {
        List<String> themeEntries = Arrays.asList(getString(R.string.key_default), getString(R.string.enabled), getString(R.string.disabled));
        List<String> fontSizeEntries = Arrays.asList(getString(R.string.normal), getString(R.string.small));
        preferenceBuilder.addList(getString(R.string.pref_title_dark_theme), getString(R.string.pref_title_dark_theme), "dark_theme_v2", themeEntries, defaultIndex, null,
                (holder, index, changed) -> applyDarkThemeSelection(themeEntries, holder, index, changed), null, null);
        preferenceBuilder.addList(getString(R.string.font_size), getString(R.string.font_size), "font_size", fontSizeEntries, 0, null,
                (holder, index, changed) -> applyFontSizeSelection(fontSizeEntries, holder, index, changed), null, null);
    }

    public void addInstallationPreferences() {
        preferenceBuilder.addCategory(getString(R.string.section_installation));
        preferenceBuilder.addSwitch(getString(R.string.pref_title_monitor), "installation_manager_enabled",
                true, getString(R.string.pref_description_monitor), getString(R.string.pref_description_monitor), enabled -> InstallationHistory.getInstance().setEnabled(enabled), null, null);
        // Each seek bar change updates both the InstallationHistory limit and the summary.
        preferenceBuilder.addSeekBar(getString(R.string.monitor_installation_title), "installation_manager_count",
                5, 200, 50, (number, value) -> setInstallationMaxCountText(number, value), null, null);
    }

    /**
     * Returns false for a null key or a missing extra; Objects.equals also lets a null value match
     * a stored extra that reads back as null.
     */
    public boolean isExtraEqual(String key, String value) {
        return key != null && getIntent().hasExtra(key) && Objects.equals(getIntent().getStringExtra(key), value);
    }
}
