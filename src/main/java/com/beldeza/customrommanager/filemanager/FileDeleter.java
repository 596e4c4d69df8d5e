package com.beldeza.customrommanager.filemanager;

import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.util.Logger;
import com.beldeza.customrommanager.util.ShellUtils;

import java.io.File;

public class FileDeleter {
    /**
     * Deletes a folder and all its data
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static boolean deleteRecursively(File fileOrDirectory) {
        // Children are deleted first because File.delete cannot remove a non-empty directory. The
        // result reflects only the top-level delete; a folder that can't be listed has no
        // children to delete.
        File[] children = fileOrDirectory.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            deleteRecursively(children[i]);
        return fileOrDirectory.delete();
    }

    /**
     * The shell fallback runs only with root. Success is judged by the path no longer existing.
     */
    public static boolean deleteFile(String path) {
        if (new File(path).delete()) {
            return true;
        }

        Logger.error("CRM_FileUtils", "Using shell to delete file");
        if (AppConfig.rootAvailable) {
            ShellUtils.deleteRecursive(quote(path));
        }
        return isMissing(path);
    }

    private static boolean isMissing(String filePath) {
        return !(new File(filePath).exists());
    }

    static boolean isHidden(File file) {
        return file.getName().startsWith(".");
    }

    static boolean isHiddenFile(File file) {
        return isHidden(file);
    }

    private static String quote(String path) {
        // Wraps the path in single quotes for the shell, writing each embedded quote as '\'', e.g.
        // a'b becomes 'a'\''b'.
        return "'" + path.replace("'", "'\\''") + "'";
    }
}
