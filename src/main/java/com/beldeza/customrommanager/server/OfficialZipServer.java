/*
 * Process-wide holder of the official zip rules loaded by DeviceListLoader, plus one selected rule
 * kept as a clone. ensureLoaded loads only when the list is empty. The getters return either
 * filtered lists or the held list itself, and stopServer clears the list when the server is
 * running.
 */
package com.beldeza.customrommanager.server;

import android.content.Context;

import com.beldeza.customrommanager.data.DeviceListLoader;
import com.beldeza.customrommanager.core.model.CategoryRule;
import com.beldeza.customrommanager.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Server for official ROMs. It handles just official ROMs.
 */
public class OfficialZipServer extends BaseServer {

    private static OfficialZipServer instance;

    private final String tag = "CRM_OfficialZipServer";

    // Selected ZIP
    private CategoryRule selectedZip;

    // Official ROMs
    private List<CategoryRule> zips;

    private OfficialZipServer() {
        zips = new ArrayList<>();
    }

    public static OfficialZipServer getInstance() {
        if (instance == null) {
            instance = new OfficialZipServer();
        }

        return instance;
    }

    // Fetch all enabled zips
    private synchronized List<CategoryRule> getEnabledZips() {
        // An empty list is returned as it is; otherwise a new list holds only the enabled rules.
        return zips.isEmpty() ? zips : zips.stream().filter(CategoryRule::isEnabled).collect(Collectors.toList());
    }

    // Load the zip list
    private synchronized void loadZips(Context context) {
        // Replaces the whole list with what the loader returns.
        zips = DeviceListLoader.create().withContext(context).loadDevices();
    }

    @Override
    protected void stop() {
        Logger.info(tag, "Stopping OfficialZipServer");
        if (instance != null)
            zips.clear();
        super.stop();
    }

    public void stopServer() {
        if (!isRunning()) {
            Logger.error(tag, "Trying to stop a non-running server?");
            return;
        }

        stop();
    }

    // Get all zips
    public synchronized List<CategoryRule> getZips() {
        // Returns the held list itself, not a copy.
        return zips;
    }

    // Get selected zip
    public synchronized CategoryRule getSelectedZip() {
        return selectedZip;
    }

    // Get zips with provided ids
    public synchronized List<CategoryRule> getZipsByIds(List<Integer> ids, boolean filterOnlyEnabled) {
        // When the held list is empty, that same list is returned and both filters are skipped.
        return zips.isEmpty() ? zips : (filterOnlyEnabled ? getEnabledZips() : zips)
                .stream()
                .filter(deviceCategory -> ids.contains(deviceCategory.getId()))
                .filter(deviceCategory -> filterOnlyEnabled || !deviceCategory.isEnabled())
                .collect(Collectors.toList());
    }

    /**
     * Loads zips if zip list is empty
     */
    public void ensureLoaded(Context context) {
        // An empty load result leaves the list empty, so the next call loads again.
        if (zips.isEmpty()) {
            loadZips(context);
        }
    }

    public boolean hasZips() {
        return zips.size() > 0;
    }

    public synchronized void setSelectedZip(CategoryRule zip) {
        // Cleared first, so a null argument or a failed clone leaves no selection.
        selectedZip = null;
        if (zip == null)
            return;

        // Clone the object to avoid mess around
        try {
            // A clone keeps later changes to the caller's object from reaching the selection.
            selectedZip = (CategoryRule) zip.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error(tag, "Failed to clone");
            e.printStackTrace();
        }
    }
}
