package com.calvetix.joyonline.Database;

import androidx.room.TypeConverter;

/**
 * Stores the loosely typed image and content fields (a URL, text, or false from the server) as text.
 */
public class Converters {

    @TypeConverter
    public static String fromObject(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    @TypeConverter
    public static Object fromString(String value) {
        return value;
    }
}
