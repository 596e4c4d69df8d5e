/*
 * Creates folders and moves files through root shell commands via ShellRunner.Root, with each path
 * passed through StringUtils.escape; moveFile ends the target with a slash so it names a folder.
 */
package com.beldeza.customrommanager.filemanager;

import com.beldeza.customrommanager.util.StringUtils;

import external.shell.core.ShellRunner;

public class FileOps {
    public static void makeDirectory(String path) {
        ShellRunner.Root.run("mkdir -p " + StringUtils.escape(path, "\""));
    }

    public static void moveFile(String from, String to) {
        ShellRunner.Root.run("mv " + StringUtils.escape(
                from, "\"") + " " + StringUtils.escape(to.endsWith("/") ? to : to + "/", "\""
        ));
    }
}
