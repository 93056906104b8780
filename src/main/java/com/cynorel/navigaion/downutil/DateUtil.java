/*
 * Formats and parses dates with a new SimpleDateFormat per call, so no formatter state is shared
 * between callers.
 */
package com.cynorel.navigaion.downutil;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil implements Serializable {
    /** @see java.text.SimpleDateFormat */
    public static String formatDate(final Date date, final String format) {
        final SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    public static Date parseDate(final String date, final String format) {
        final SimpleDateFormat formatter = new SimpleDateFormat(format);
        // Parsing starts at index 0 and returns null when no date can be read there.
        return formatter.parse(date, new ParsePosition(0));
    }

}
