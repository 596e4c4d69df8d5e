package com.beldeza.customrommanager.filemanager;

import com.beldeza.customrommanager.util.StringUtils;

/**
 * Both operations build shell command lines, with each path passed through StringUtils.escape with
 * a double quote.
 */
public class FileOps {
    public static void makeDirectory(String path) {
        c.a.a.b_2.h_2.c("mkdir -p " + StringUtils.escape(path, "\""));
    }

    public static void moveFile(String from, String to) {
        // The target always ends in "/", so mv treats it as a directory.
        c.a.a.b_2.h_2.c("mv " + StringUtils.escape(
                from, "\"") + " " + StringUtils.escape(to.endsWith("/") ? to : to + "/", "\""
        ));
    }
}
