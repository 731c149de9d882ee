/*
 * Accepts only an 11-digit string starting with 1; null or empty input returns false.
 */
package com.obdarex.sdk.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PhoneUtils {

    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        return pattern.matcher(phoneNumber).matches();
    }
}
