/*
 * Each constant pairs a date/time pattern string with a UTC flag, set once in the constructor and
 * read through the static getters.
 */
package com.brasaren.android;

public enum TimeFormat
{
    TIME_WITH_MSEC_NO_HOURS("mm:ss.SSS", false),
    TIME("HH:mm:ss", false),
    DATE_REVERSED("yyyy.MM.dd", false),
    DATE_REVERSED_DASH_UTC("yyyy-MM-dd", true),
    DATE_TIME_NO_SECS("dd.MM.yyyy HH:mm", false),
    DATE_TIME_UTC("dd.MM.yyyy HH:mm:ss", true);

    private String pattern;
    private boolean utc;

    /**
     * Takes the constant as an argument instead of being an instance method; a null format throws
     * NullPointerException.
     */
    public static String getPattern(TimeFormat format)
    {
        return format.pattern;
    }

    public static boolean getUtc(TimeFormat format)
    {
        return format.utc;
    }

    TimeFormat(String pattern, boolean utc)
    {
        this.pattern = pattern;
        this.utc = utc;
    }
}
