/*
 * Replacement of the AMap services SDK (com.amap.api.services.*), written from the app's calls:
 * the search server can't be had, so queries are answered from the POI file amap/pois.tsv.
 */
package com.amap.api.services.geocoder;

/** The answer to a forward geocode, which the app never asks for. */
public class GeocodeResult {
}
