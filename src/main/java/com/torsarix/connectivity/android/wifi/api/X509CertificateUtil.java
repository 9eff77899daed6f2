package com.torsarix.connectivity.android.wifi.api;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Reads X.509 certificates as the provisioning server sends them.
 */
public final class X509CertificateUtil {

    private X509CertificateUtil() {
    }

    /**
     * Takes a PEM certificate, or the Base64 of a DER one.
     */
    public static X509Certificate getX509Certificate(String content) throws CertificateException {
        if (content == null) {
            throw new CertificateException("No certificate content");
        }
        byte[] encoded;
        if (content.contains("-----BEGIN")) {
            encoded = content.getBytes(StandardCharsets.US_ASCII);
        } else {
            try {
                encoded = Base64.decode(content, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                throw new CertificateException(e);
            }
        }
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(encoded));
    }
}
