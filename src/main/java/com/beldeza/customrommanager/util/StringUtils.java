/*
 * Quotes text for use on a shell command line.
 */
package com.beldeza.customrommanager.util;

/**
 * Helpers for building shell command lines.
 */
public class StringUtils {
    /**
     * Wraps the text in the quote, escaping what the shell would read inside it: for a double
     * quote that is the quote itself, "\", "$" and "`".
     */
    public static String escape(String text, String quote) {
        // Backslashes are doubled first, so the ones added before quotes stay single: a"b with a
        // double quote becomes "a\"b".
        String escaped = text.replace("\\", "\\\\").replace(quote, "\\" + quote);
        if (quote.equals("\""))
            escaped = escaped.replace("$", "\\$").replace("`", "\\`");
        return quote + escaped + quote;
    }
}
