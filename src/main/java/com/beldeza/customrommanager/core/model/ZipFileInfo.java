/*
 * Describes one zip on storage. Its type comes from keyword matching on the lowercased name
 * against the RomLists tables, and its size and yyyyMMdd modification stamp are read once at
 * construction and never refreshed. The version, build date, status and icon are worked out again
 * from the stored file name on every call, by regex or substring checks. The checked flag is the
 * only mutable state, and fromFile is the only way to build one because the constructor is
 * private.
 */
package com.beldeza.customrommanager.core.model;

import com.beldeza.customrommanager.constants.RomLists;
import com.beldeza.customrommanager.free.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A zip file found on the storage: its path, size, date and zip type (1 ROM, 2 GApps, 3 kernel,
 * 4 patch, 5 add-on, 6 other), and what its name tells of a ROM build (version, date, status).
 */
public class ZipFileInfo {
    /**
     * One or two digits, then at least one dot-and-digits group. The lookbehind stops a match from
     * starting inside a longer number, so "lineage-17.1" gives "17.1" while "2017.1" gives no
     * match.
     */
    private static final Pattern VERSION = Pattern.compile("(?<![0-9])(\\d{1,2}(\\.\\d+)+)");
    /**
     * Exactly eight digits starting with 20, with a non-digit or the string edge on both sides, so
     * "-20200131-" matches but a run of nine digits does not.
     */
    private static final Pattern DATE = Pattern.compile("(?<![0-9])(20\\d{6})(?![0-9])");

    private final String path;
    private final String fileName;
    private final int type;
    private final long size;
    private final long time;
    private boolean checked;

    private ZipFileInfo(File file, int type) {
        this.path = file.getAbsolutePath();
        this.fileName = file.getName();
        this.type = type;
        // File.length gives 0 for a missing file, just as the stamp below falls back to 0.
        this.size = file.length();
        // The date as yyyyMMdd digits, e.g. 20200131, as TimeUtils.formatDate reads it.
        this.time = file.exists() ? Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(file.lastModified()))) : 0;
    }

    /**
     * Returns the first keyword, in list order, found in the name, or -1 when none is. Keywords
     * are lowercased here but the name is not, so callers must pass an already lowercased name.
     */
    private static int indexOfKeyword(String name, List<String> keywords) {
        for (int i = 0; i < keywords.size(); i++) {
            if (name.contains(keywords.get(i).toLowerCase(Locale.ENGLISH)))
                return i;
        }
        return -1;
    }

    /**
     * The zip type from the file name: GApps, add-on, kernel and patch names first, then the ROM
     * names; anything else is 6.
     */
    public static ZipFileInfo fromFile(File file) {
        String name = file.getName().toLowerCase(Locale.ENGLISH);
        // The order of the checks sets priority. A name holding both a GApps keyword and a ROM
        // keyword becomes 2, and a ROM name containing "kernel" becomes 3 before the ROM lookup is
        // reached.
        int type = 6;
        if (indexOfKeyword(name, RomLists.gappsNames) >= 0)
            type = 2;
        else if (indexOfKeyword(name, RomLists.addonNames) >= 0)
            type = 5;
        else if (name.contains("kernel"))
            type = 3;
        else if (name.contains("patch"))
            type = 4;
        else if (indexOfKeyword(name, RomLists.romNames) >= 0)
            type = 1;
        return new ZipFileInfo(file, type);
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The file name without ".zip".
     */
    public String getName() {
        // The suffix check ignores case but the result keeps the original case, so "Foo.ZIP" gives
        // "Foo".
        return fileName.toLowerCase(Locale.ENGLISH).endsWith(".zip") ? fileName.substring(0, fileName.length() - 4) : fileName;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    /**
     * Whether the zip is ticked in a list.
     */
    public boolean isFlagged() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isValid() {
        // Asks the disk each time, unlike size and time, which were fixed when the object was
        // built.
        return new File(path).isFile();
    }

    public boolean hasRomInfo() {
        return type == 1;
    }

    /**
     * The version in the name, e.g. "17.1" for lineage-17.1-20200131-NIGHTLY-bacon.zip.
     */
    public String getVersion() {
        Matcher matcher = VERSION.matcher(fileName);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * The build date in the name as yyyyMMdd digits, or 0.
     */
    public long getDate() {
        Matcher matcher = DATE.matcher(fileName);
        // Only the first match counts, so "x-20200131-20200201.zip" gives 20200131.
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }

    /**
     * 1 unofficial, 2 official, 3 a nightly (official) build, 0 unknown.
     */
    public int getStatus() {
        String name = fileName.toUpperCase(Locale.ENGLISH);
        // UNOFFICIAL must be tested first because it contains OFFICIAL; in the other order every
        // unofficial build would report 2. NIGHTLY is only looked at when neither word is present.
        if (name.contains("UNOFFICIAL"))
            return 1;
        if (name.contains("OFFICIAL"))
            return 2;
        return name.contains("NIGHTLY") ? 3 : 0;
    }

    /**
     * The icon of the ROM or GApps build the zip belongs to, or of its zip type.
     */
    public int getRomId() {
        String name = fileName.toLowerCase(Locale.ENGLISH);
        // For a zip made by fromFile, type 1 is set only after a romNames match on this same
        // lowercased name, so the index handed to romIcon is then never -1.
        int rom = indexOfKeyword(name, RomLists.romNames);
        if (type == 1)
            return RomLists.romIcon(rom);
        if (type == 2)
            return R.drawable.gapps;
        // Type 6, and any value outside 1 to 5, falls through to the generic icon.
        return type == 3 ? R.drawable.ic_kernel : type == 4 ? R.drawable.ic_patch : type == 5 ? R.drawable.ic_addon : R.drawable.utilis;
    }
}
