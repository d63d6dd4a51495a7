/*
 * Turns a stream of X.509 certificates into a trust manager backed by an in-memory key store that
 * holds only those certificates. The store is handed to the platform's default
 * TrustManagerFactory. Callers reach the helper through a shared instance that is created on first
 * use.
 */
package net.tornerel.androidtoolbox.retrofitservice;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertificateHelper {

    public static CertificateHelper certificateHelper = null;

    public static CertificateHelper getInstance() {
        if (certificateHelper == null)
            certificateHelper = new CertificateHelper();

        return certificateHelper;
    }

    public X509TrustManager generateTrustManagerForCertificates(InputStream in) throws GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try {
            // Loading with a null stream and password creates an empty store, which must happen
            // before any entries are set.
            keyStore.load(null, null);
        } catch (IOException e) {
            // Rewrapped so the method declares only GeneralSecurityException.
            throw new KeyStoreException(e);
        }

        int index = 0;
        // Each certificate takes its position as its alias, so a stream with two certificates
        // yields entries 0 and 1; the stream is not closed here.
        for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(in))
            keyStore.setCertificateEntry(Integer.toString(index++), certificate);

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        // Only the first trust manager is used, and the cast fails if it is not an
        // X509TrustManager.
        return (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
    }
}
