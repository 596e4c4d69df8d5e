/*
 * Formats a byte count with two decimals and a unit name.
 */
package com.beldeza.customrommanager.filemanager;

import com.beldeza.customrommanager.constants.AppConstants;

import java.text.DecimalFormat;

public class SizeFormatter {
    public static String formatSize(long size) {

        return formatScaled(size);
    }

    /**
     * Divides by 1024 until the value drops below 1, keeping the last value that was at least 1.
     * For example, 1536 gives "1.50" with sizeUnits[1], and 0 gives "0.00" with sizeUnits[0].
     */
    private static String formatScaled(double pow) {
        int k = -1;
        double bytes = pow;
        while (pow >= 1) {
            k++;
            bytes = pow;
            pow /= 1024;
        }
        if (k == -1) {
            k = 0;
        }

        return new DecimalFormat("0.00").format(bytes) + " " + AppConstants.sizeUnits[k];
    }
}
