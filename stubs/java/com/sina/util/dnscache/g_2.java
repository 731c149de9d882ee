/*
 * Replacement of the Sina DNS cache (com.sina.util.dnscache; obfuscated names as the app calls
 * them): a small host-to-address cache that resolves through java.net.InetAddress.
 */
package com.sina.util.dnscache;

/** One resolved form of a URL. */
public class g_2 {
    /** the address the host resolved to */
    public final String a;
    /** the URL with its host replaced by that address */
    public final String b;

    g_2(String address, String url) {
        a = address;
        b = url;
    }
}
