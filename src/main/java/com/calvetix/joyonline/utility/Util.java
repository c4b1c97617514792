package com.calvetix.joyonline.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Util {

    /**
     * Player time: "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    /**
     * WordPress dates ("2026-03-01T10:15:00") and YouTube's publishedAt ("2026-03-01T10:15:00Z");
     * anything after the seconds is not read. Gives "March 01, 2026", or the input if it does not
     * parse.
     */
    public static String parseDatefromServer(String date) {
        return reformat(date, "yyyy-MM-dd'T'HH:mm:ss", "MMMM dd, yyyy");
    }

    /**
     * Podcast pubDate ("Sun, 01 Mar 2026 10:15:00 +0000") to "01 Mar 2026", or the input if it
     * does not parse.
     */
    public static String parseDateToddMMyyyytext(String date) {
        return reformat(date, "EEE, dd MMM yyyy HH:mm:ss Z", "dd MMM yyyy");
    }

    private static String reformat(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.ENGLISH)
                    .format(new SimpleDateFormat(from, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
