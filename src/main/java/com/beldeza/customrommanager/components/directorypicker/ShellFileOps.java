package com.beldeza.customrommanager.components.directorypicker;

import external.shell.core.ShellRunner;

import com.beldeza.customrommanager.constants.AppConfig;

import java.util.List;

/**
 * File operations run through a shell, root or not, as AppConfig.rootAvailable selects.
 */
class ShellFileOps {
    /**
     * Wraps a shell argument in single quotes so that spaces and
     * shell metacharacters are taken literally.
     *
     * @param arg The argument to quote
     * @return The quoted argument
     */
    static String quoteArg(String arg) {
        // Example: it's becomes 'it'\''s'. This closes the quote, adds an escaped quote and
        // reopens.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * This method performs a delete operation on a file.
     *
     * @param parent The parent directory
     * @param fileName Name of the file to delete
     * @return Whether operation was successful
     */
    static boolean deleteFile(String parent, String fileName) {
        List output;
        if (parent == null || fileName == null) {
            return false;
        } else {
            // A slash is added only if the parent lacks one: "/storage/" + "a" and "/storage" +
            // "a" both give "/storage/a".
            String filePath = parent + (parent.endsWith("/") ? "" : "/") + fileName;
            if (AppConfig.rootAvailable) {
                output = ShellRunner.Root.run("rm -rf " + quoteArg(filePath));
            } else {
                output = ShellRunner.Plain.run("rm -rf " + quoteArg(filePath));
            }

            // Success means a non-null, empty output list. Any output line counts as failure.
            return output != null && output.isEmpty();
        }
    }

    /**
     * This method performs a rename operation on a file.
     *
     * @param prefix The parent folder prefix
     * @param oldName The old name of the file
     * @param newName The new name to assign
     * @return Whether operation was successful
     */
    static boolean renameFile(String prefix, String oldName, String newName) {
        List output;
        if (prefix == null || oldName == null || newName == null) {
            return false;
        } else {
            String oldPath = prefix + (prefix.endsWith("/") ? "" : "/") + oldName;
            String newPath = prefix + (prefix.endsWith("/") ? "" : "/") + newName;
            if (AppConfig.rootAvailable) {
                output = ShellRunner.Root.run("mv " + quoteArg(oldPath) + " " + quoteArg(newPath));
            } else {
                output = ShellRunner.Plain.run("mv " + quoteArg(oldPath) + " " + quoteArg(newPath));
            }

            return output != null && output.isEmpty();
        }
    }
}
