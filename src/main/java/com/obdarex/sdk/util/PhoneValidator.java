package com.obdarex.sdk.util;

import java.util.regex.Pattern;

/** Whether a number is a mainland China mobile number (11 digits starting with 1 and 3-9). */
public class PhoneValidator {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number.replace(" ", "")).matches();
    }
}
