/*
 * Turns script text into HTML one line at a time. Each line is colored by the first pattern it
 * matches: a "#" at the start, a "(", an "=", or a space. Each line ends with a break, and null
 * input gives an empty string.
 */
package com.beldeza.customrommanager.util;

public class ScriptHighlighter {
    public static String highlight(String raw) {
        if (raw == null) {
            return "";
        }

        StringBuilder code = new StringBuilder("<code>");
        String strArr[] = raw.split("\n");

        try {
            for (String s : strArr) {
                if (s.startsWith("#")) {
                    code.append("<span style=\"color: #336600;\"><strong>").append(s).append("</strong></span>");
                } else if (s.contains("(")) {
                    // If the line has no ")", or the last ")" comes before the first "(",
                    // substring throws. The catch then returns the whole raw input unhighlighted.
                    int index1 = s.indexOf("(");
                    int index2 = s.lastIndexOf(")");
                    code.append("<span style=\"color: #ff6622;\"><strong>").append(s.substring(0, index1 + 1)).append("</strong></span>")
                            .append("<span style=\"color: #22bbff;\">").append(s.substring(index1 + 1, index2)).append("</span>")
                            .append("<span style=\"color: #ff6622;\"><strong>").append(s.substring(index2, index2 + 1)).append("</strong></span>")
                            .append("<span style=\"color: #22bbff;\">").append(s.substring(index2 + 1)).append("</span>");
                } else if (s.contains("=")) {
                    // "=" is checked before a space, so "set x=1" splits at "=" into "set x" and
                    // "1".
                    int index = s.indexOf("=");
                    code.append("<span style=\"color: #ff6622;\"><strong>").append(s.substring(0, index)).append("</strong></span>")
                            .append("<span style=\"color: #ffffff;\">").append(s.substring(index, index + 1)).append("</span>")
                            .append("<span style=\"color: #22bbff;\"><strong>").append(s.substring(index + 1)).append("</strong></span>");
                } else if (s.contains(" ")) {
                    // The first space stays with the blue part, so "mount /system" gives "mount"
                    // and " /system".
                    int index = s.indexOf(" ");
                    code.append("<strong><span style=\"color: #ff6622;\">").append(s.substring(0, index)).append("</span></strong>")
                            .append("<span style=\"color: #22bbff;\"><strong>").append(s.substring(index)).append("</strong></span>");
                } else {
                    code.append("<span style=\"color: #ffffff;\">").append(s).append("</span>");
                }

                code.append("<br>");
            }
        } catch (Exception e) {
            return raw;
        }
        code.append("</span></code>");
        return code.toString();
    }
}
