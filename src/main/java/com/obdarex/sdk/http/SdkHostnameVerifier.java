/*
 * Shared singleton hostname verifier that checks the name a TLS connection was made to against the
 * first peer certificate. A name given as an IP address is checked against one fixed host name
 * instead. Matching uses the certificate's DNS subject alternative names when it has any, and
 * otherwise its subject common name, with single-label wildcards. An SSLException while reading
 * the session makes verification fail.
 */
package com.obdarex.sdk.http;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class SdkHostnameVerifier implements HostnameVerifier {
    public static final SdkHostnameVerifier INSTANCE = new SdkHostnameVerifier();

    private SdkHostnameVerifier() {}

    @Override
    public boolean verify(String host, SSLSession session) {
        // Starts false, so a null host or an SSLException from the session returns false.
        boolean ifCertValidate = false;
        try {
            // 验证服务器证书域名
            X509Certificate cer = (X509Certificate) session.getPeerCertificates()[0];
            if (host != null && isIpAddress(host)) {
                // requests resolved through the DNS cache connect by address
                ifCertValidate = verifyCertificate("vendor.example", cer);
            } else if (host != null) {
                ifCertValidate = verifyCertificate(host, cer);
            }
        } catch (SSLException e) {
        }

        return ifCertValidate;
    }

    public boolean verifyCertificate(String host, X509Certificate certificate) {
        return verifyHostName(host, certificate);
    }

    private static boolean isIpAddress(String host) {
        if (host.isEmpty()) {
            return false;
        }
        if (host.indexOf(':') != -1) {
            return true;
        }
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            if (c != '.' && (c < '0' || c > '9')) {
                return false;
            }
        }
        return true;
    }

    private boolean verifyHostName(String hostName, X509Certificate certificate) {
        hostName = hostName.toLowerCase(Locale.US);
        boolean hasDns = false;
        // Type 2 is the dNSName kind of subject alternative name, so IP-address entries are never
        // consulted.
        List<String> altNames = getSubjectAltNames(certificate, 2);
        for (String altName : altNames) {
            hasDns = true;
            if (matchHostname(hostName, altName)) {
                return true;
            }
        }
        // fall back to the subject's common name only when there are no DNS alt names
        if (!hasDns) {
            X500Principal principal = certificate.getSubjectX500Principal();
            // The common name is matched only when the certificate lists no dNSName entries, and a
            // missing CN fails verification.
            String cn = new DnParser(principal).getValue("cn");
            if (cn != null) {
                return matchHostname(hostName, cn);
            }
        }
        return false;
    }

    /**
     * Each alternative-name entry is a list of type then value. Only entries of the requested type
     * with a non-null string value are kept, and a missing extension or a parse failure yields an
     * empty list.
     */
    private static List<String> getSubjectAltNames(X509Certificate cert, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<?> altNames = cert.getSubjectAlternativeNames();
            if (altNames == null) {
                return Collections.emptyList();
            } else {
                for (Object o : altNames) {
                    List entry = (List) o;
                    if (entry != null && entry.size() >= 2) {
                        Integer altNameType = (Integer) entry.get(0);
                        if (altNameType != null && altNameType.intValue() == type) {
                            String altName = (String) entry.get(1);
                            if (altName != null) {
                                result.add(altName);
                            }
                        }
                    }
                }
                return result;
            }
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchHostname(String host, String hostName) {
        // Both names are rejected when empty, when they start with a dot or when they end with two
        // dots. Both then get a trailing dot, so "a.com" and "a.com." compare equal.
        if (host != null && host.length() != 0 && !host.startsWith(".") && !host.endsWith("..")) {
            if (hostName != null && hostName.length() != 0 && !hostName.startsWith(".") && !hostName.endsWith("..")) {
                if (!host.endsWith(".")) {
                    host = host + '.';
                }

                if (!hostName.endsWith(".")) {
                    hostName = hostName + '.';
                }

                // A pattern with '*' must start with "*." and have no other '*'. It must not be
                // just "*.", and it must be no longer than the host. The text after the star must
                // equal the host's tail, and the part of the host before that tail must contain no
                // dot. For example, *.example.com. matches api.example.com. but not
                // a.b.example.com. or example.com.
                hostName = hostName.toLowerCase(Locale.US);
                // a wildcard only stands for a single leftmost label
                return !hostName.contains("*") ? host.equals(hostName) : (!hostName.startsWith("*.") || hostName.indexOf(42, 1) != -1 || host.length() < hostName.length() || "*.".equals(hostName) ? false : (!hostName.substring(1).equals(host.substring(host.length() - hostName.length() + 1)) ? false : host.lastIndexOf(46, host.length() - hostName.length()) == -1));
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
