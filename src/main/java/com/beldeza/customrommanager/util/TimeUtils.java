/*
 * Turns stored numbers into text: a yyyyMMdd number becomes a long English date, and a millisecond
 * timestamp becomes an elapsed-time phrase.
 */
package com.beldeza.customrommanager.util;

import android.content.Context;

import com.beldeza.customrommanager.free.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class TimeUtils {

    public static String formatDate(Context context, long originalDate) {
        // Zero and negative values mean no date, and a number that does not parse is returned as
        // its digits.
        if (originalDate < 1) {
            return context.getString(R.string.not_available);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String formattedDate = null;
        try {
            SimpleDateFormat toFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            formattedDate = toFormat.format(Objects.requireNonNull(simpleDateFormat.parse(String.valueOf(originalDate))));
        } catch (ParseException | NullPointerException ignored) {

        }

        return formattedDate == null ? String.valueOf(originalDate) : formattedDate;
    }

    public static String formatElapsed(Context context, long timestamp) {
        final int[] DIVISORS = {60, 60, 24, 7};
        final int[] UNITS = {
                R.plurals.second, R.plurals.minute, R.plurals.hour, R.plurals.day, R.plurals.week
        };
        // Whole seconds since the timestamp; a timestamp in the future counts as 0 seconds.
        long elapsed = (System.currentTimeMillis() - timestamp) / 1000;

        if (elapsed < 0) {
            elapsed = 0;
        }

        // The loop divides only while the quotient stays nonzero. For example, 7200 s becomes 120
        // minutes, then 2 hours, and since 2/24 is 0 it stops there. Weeks are the last unit, so
        // larger spans keep counting in weeks.
        int unit = 0;

        // Divide to get the highest unit

        while (unit < DIVISORS.length && elapsed / DIVISORS[unit] > 0) {
            elapsed /= DIVISORS[unit];
            unit++;
        }

        return context.getResources().getQuantityString(UNITS[unit], (int) elapsed, elapsed);
    }
}
