/*
 * Replacement of the Sina DNS cache (com.sina.util.dnscache; obfuscated names as the app calls
 * them): a small host-to-address cache that resolves through java.net.InetAddress.
 */
package com.sina.util.dnscache;

import android.content.Context;

import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/** The DNS cache: prefetches hosts in the background and rewrites URLs to cached addresses. */
public class b_2 {

    private static final long TTL_MILLIS = 10 * 60 * 1000;
    private static b_2 instance;

    private final ConcurrentHashMap<String, String> addresses = new ConcurrentHashMap<String, String>();
    private final ConcurrentHashMap<String, Long> resolvedAt = new ConcurrentHashMap<String, Long>();

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /** Resolves the hosts on a background thread. */
    public void a(final String[] hosts) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for (String host : hosts) {
                    resolve(host);
                }
            }
        }, "dnscache-prefetch");
        t.setDaemon(true);
        t.start();
    }

    /** The URL with its host replaced by the cached (or now resolved) address; null if none. */
    public g_2[] a(String url) {
        String host = h_2.a(url);
        if (host == null || host.length() == 0) {
            return null;
        }
        String address = resolve(host);
        if (address == null) {
            return null;
        }
        try {
            URL u = new URL(url);
            String hostPart = address.indexOf(':') >= 0 ? "[" + address + "]" : address;
            String authority = u.getPort() == -1 ? hostPart : hostPart + ":" + u.getPort();
            String file = u.getFile() + (u.getRef() != null ? "#" + u.getRef() : "");
            return new g_2[]{new g_2(address, u.getProtocol() + "://" + authority + file)};
        } catch (java.net.MalformedURLException e) {
            return null;
        }
    }

    private String resolve(String host) {
        Long at = resolvedAt.get(host);
        if (at != null && System.currentTimeMillis() - at < TTL_MILLIS) {
            return addresses.get(host);
        }
        try {
            String address = InetAddress.getByName(host).getHostAddress();
            addresses.put(host, address);
            resolvedAt.put(host, System.currentTimeMillis());
            return address;
        } catch (Exception e) {
            return null;
        }
    }
}
