/*
 * Describes one official build: the zip type it applies to, the file-name patterns that identify
 * its zips, its web links and search query, and the device codenames it supports.
 * ItemSelector.selectZips asks matches about each indexed zip to collect the build's zips, and the
 * link getters treat an empty string as absent.
 */
package com.beldeza.customrommanager.core.model;

import java.util.List;
import java.util.Locale;

/**
 * An official build of the shipped device list: which zips belong to it (by zip type and file
 * name patterns), its links, and the device codenames it supports.
 */
public class CategoryRule implements Cloneable {
    private final int id;
    private final String key;
    private final String name;
    private final int type;
    private final boolean enabled;
    private final boolean custom;
    private final int version;
    private final String officialSite;
    private final String downloadSite;
    private final String changelogSite;
    private final String googleQuery;
    private final List<String> patterns;
    private final List<String> devices;

    public CategoryRule(int id, String key, String name, int type, boolean enabled, boolean custom, int version,
                        String officialSite, String downloadSite, String changelogSite, String googleQuery,
                        List<String> patterns, List<String> devices) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.type = type;
        this.enabled = enabled;
        this.custom = custom;
        this.version = version;
        this.officialSite = officialSite;
        this.downloadSite = downloadSite;
        this.changelogSite = changelogSite;
        this.googleQuery = googleQuery;
        this.patterns = patterns;
        this.devices = devices;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCustom() {
        return custom;
    }

    public int getVersion() {
        return version;
    }

    public String getOfficialSite() {
        return officialSite;
    }

    public String getDownloadSite() {
        return downloadSite;
    }

    public String getChangelogSite() {
        return changelogSite;
    }

    public String getGoogleQuery() {
        return googleQuery;
    }

    public boolean hasGoogleLookup() {
        // An empty query means no lookup; the query must not be null, since isEmpty is called on
        // it.
        return !googleQuery.isEmpty();
    }

    public boolean hasOfficialLinks() {
        // True when any of the three sites or the search query is set; a changelog site alone is
        // enough.
        return !officialSite.isEmpty() || !downloadSite.isEmpty() || !changelogSite.isEmpty() || hasGoogleLookup();
    }

    public List<String> getDevices() {
        return devices;
    }

    /**
     * A zip belongs to this build when it has the build's zip type and its file name contains
     * one of the patterns, ignoring case.
     */
    public boolean matches(String fileName, int zipType) {
        // The type is checked first, so names are compared only for zips of the build's type.
        if (zipType != type)
            return false;
        // Both sides are lower-cased with Locale.ENGLISH so the result does not depend on the
        // device's language; for example, pattern "LineAge" matches "lineage-17.1-device.zip". An
        // empty pattern matches every name, and an empty pattern list matches none.
        String lowerName = fileName.toLowerCase(Locale.ENGLISH);
        for (String pattern : patterns) {
            if (lowerName.contains(pattern.toLowerCase(Locale.ENGLISH)))
                return true;
        }
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one for one, so the copy shares the patterns and devices
        // lists with this rule.
        return super.clone();
    }
}
