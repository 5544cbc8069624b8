package com.radish.framelibrary.utils;

/** Stand-in for the radish framelibrary (not served by any registry): empty checks for text. */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
