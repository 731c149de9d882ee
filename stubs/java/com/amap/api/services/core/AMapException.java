/*
 * Replacement of the AMap services SDK (com.amap.api.services.*), written from the app's calls:
 * the search server can't be had, so queries are answered from the POI file amap/pois.tsv.
 */
package com.amap.api.services.core;

/** A failed services request. */
public class AMapException extends Exception {
    public static final String ERROR_INVALID_PARAMETER = "无效的参数 - IllegalArgumentException";

    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
