/*
 * Builds a lookup table that turns each HttpRequestCode constant into a small case number, so code
 * elsewhere in the package can branch on SWITCH_MAP[code.ordinal()] instead of on the enum itself.
 * The array is sized from values(), so every ordinal has a slot. The static block fills 21
 * constants with 1 through 21 once, when the class is initialized, and every other slot keeps 0.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;

/**
 * Switch 映射表
 */
class HttpRequestCodeSwitchMap {

    // maps the ordinal of each request code to its case index
    static final int[] SWITCH_MAP = new int[HttpRequestCode.values().length];

    static {
        // a missing constant is skipped and keeps index 0
        try {
            // Each assignment sits in its own try so that a constant absent at run time throws
            // NoSuchFieldError only for its own entry, and the rest are still filled; for example,
            // if FEEDPUBLISH is absent, FEEDPULLDATA still maps to 2.
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDPUBLISH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDPULLDATA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDPULLDATAMORE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDDETAIL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDUSERLIST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDDELETE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDPRAISE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDCOMMENT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDCOMMENTDELETE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDVOTEUPDATE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDSCHEDULEVIEW.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDSCHEDULECHOOSE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDVOTEADDOPTION.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDSCHEDULEDELETE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDNOTIFYGET.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDNOTIFYSCHEVOTEGET.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDSHARE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDNOREAD.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDNOTICEALL.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDNOTICEALLMORE.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            // Case numbers follow the order of these blocks rather than the enum ordinals, so
            // FEEDREPORT reads as 21 wherever it sits in the enum, and every stored value lies
            // between 0 and 21.
            SWITCH_MAP[HttpRequestCode.HTTPREQUESTCODE_FEEDREPORT.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
    }
}
