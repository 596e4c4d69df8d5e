package com.beldeza.customrommanager.activities;

import com.beldeza.customrommanager.activities.v4.FolderScanConfigActivity;

/**
 * Adds nothing; it exists so this name can be started, as onConfigureClicked does.
 */
public class FileScanConfigureActivity extends FolderScanConfigActivity {
}
