package com.beldeza.customrommanager.util;

import external.shell.core.ShellRunner;

import com.beldeza.customrommanager.constants.AppConfig;

import java.util.List;

public class ShellUtils {
    /**
     * The root probe result is cached after the first check.
     */
    private static boolean rootChecked = false, rootAvailable = false;

    public static void appendToFile(String text, String path) {
        ShellRunner.Root.run("echo " + quote(text) + " >>" + quote(path));
    }

    public static void deleteRecursive(String path) {
        // "--" ends option parsing, so a path starting with "-" is not read as a flag.
        ShellRunner.Root.run("rm -rf -- " + quote(path));
    }

    // Wraps an argument in single quotes so the shell takes it literally
    private static String quote(String s) {
        // Closes the quote, adds an escaped quote and reopens it, so it's becomes 'it'\''s'.
        return "'" + s.replace("'", "'\\''") + "'";
    }

    // Small utility method to get the output lines of a shell command
    public static List<String> runCommand(String command) {
        // AppConfig.rootAvailable picks a root shell or a plain one.
        return AppConfig.rootAvailable ? ShellRunner.Root.run(command) : ShellRunner.Plain.run(command);
    }

    public static  boolean checkRoot() {
        rootChecked = true;
        return rootAvailable = ShellRunner.Root.isAvailable();
    }

    public static boolean isRootAvailable() {
        // checkRoot itself probes again on every call.
        return rootChecked ? rootAvailable : checkRoot();
    }
}
