package com.radish.framelibrary.utils;

import java.util.regex.Pattern;

/** Stand-in for the radish framelibrary (not served by any registry): checks mainland mobile numbers. */
public class CheckFormatUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
