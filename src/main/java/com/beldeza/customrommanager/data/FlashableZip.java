/*
 * Has two uses. An instance opens a zip once to read entries as text and must be closed by the
 * caller, while the static inspectZip opens a zip, checks three entries and closes it. The flags
 * combine by OR, so a flashable zip with a build.prop and a boot image gives 1|2|4 = 7.
 */
package com.beldeza.customrommanager.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * What a zip holds for the recovery, as flags: 1 an updater script (a flashable zip), 2 a
 * build.prop, 4 a boot image.
 */
public class FlashableZip {
    static final String UPDATER_SCRIPT = "META-INF/com/google/android/updater-script";
    static final String BUILD_PROP = "system/build.prop";

    private ZipFile zip;

    /**
     * A zip that cannot be opened reads no scripts.
     */
    public FlashableZip(String path) {
        try {
            zip = new ZipFile(path);
        } catch (IOException e) {
            // A null zip makes every later read return null instead of throwing.
            zip = null;
        }
    }

    /**
     * The entry's name and text, or null when the zip lacks it.
     */
    private String[] readEntry(String name) {
        ZipEntry entry = zip == null ? null : zip.getEntry(name);
        if (entry == null)
            return null;
        try (InputStream in = zip.getInputStream(entry)) {
            // Returns a pair of the name after the last '/' and the text, for example
            // "updater-script" and the script's contents.
            return new String[]{name.substring(name.lastIndexOf('/') + 1), readText(in)};
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The stream's UTF-8 text, read to its end.
     */
    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        // Decoding happens once over all the bytes, so a multi-byte character split across two
        // buffer reads still decodes correctly.
        return out.toString(StandardCharsets.UTF_8.name());
    }

    public String[] readPrimaryScript() {
        return readEntry(UPDATER_SCRIPT);
    }

    public String[] readSecondaryScript() {
        return readEntry(BUILD_PROP);
    }

    public void close() {
        try {
            if (zip != null)
                zip.close();
        } catch (IOException ignored) {
        }
    }

    public static boolean hasFlags(int flags, int flag) {
        // Every bit of flag must be set: hasFlags(3, 1) is true and hasFlags(1, 3) is false.
        return (flags & flag) == flag;
    }

    /**
     * 0 for a file that cannot be read as a zip.
     */
    public static int inspectZip(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            int flags = 0;
            if (zip.getEntry(UPDATER_SCRIPT) != null)
                flags |= 1;
            if (zip.getEntry(BUILD_PROP) != null)
                flags |= 2;
            // Only a boot.img at the zip's top level counts.
            if (zip.getEntry("boot.img") != null)
                flags |= 4;
            return flags;
        } catch (IOException e) {
            // This also covers a missing file or one that is not a zip.
            return 0;
        }
    }
}
