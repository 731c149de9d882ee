/*
 * Replacement of the Sina DNS cache (com.sina.util.dnscache; obfuscated names as the app calls
 * them): a small host-to-address cache that resolves through java.net.InetAddress.
 */
package com.sina.util.dnscache;

import java.net.MalformedURLException;
import java.net.URL;

/** URL helpers. */
public class h_2 {

    /** The host of url, or null when url isn't a URL. */
    public static String a(String url) {
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
