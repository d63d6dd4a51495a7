/*
 * Builds SSLSocketFactory objects from an SSLContext initialised with one caller-supplied trust
 * manager and optional key managers and random source. getInstance lazily creates one shared
 * helper, and both shorter overloads delegate to the four-argument one with null key managers and
 * null random, so SSLContext.init uses its defaults for those.
 */
package net.tornerel.androidtoolbox.retrofitservice;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLSocketFactoryHelper {

    /**
     * Stays null until the first getInstance call creates it.
     */
    public static SSLSocketFactoryHelper sslSocketFactoryHelper = null;

    /**
     * Protocol name read by the single-argument overload on each call, so reassigning it changes
     * every later call.
     */
    public static String SSLContextProtocol = "TLS";

    public static SSLSocketFactoryHelper getInstance() {
        if (sslSocketFactoryHelper == null)
            sslSocketFactoryHelper = new SSLSocketFactoryHelper();

        return sslSocketFactoryHelper;
    }

    public SSLSocketFactory getSocketFactory(String sslContextProtocol, KeyManager[] keyManagers,
                                             TrustManager trustManager,
                                             SecureRandom secureRandom) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance(sslContextProtocol);
        // init takes an array, so the single trust manager is wrapped in a one-element array.
        sslContext.init(keyManagers, new TrustManager[]{trustManager}, secureRandom);
        return sslContext.getSocketFactory();
    }

    public SSLSocketFactory getSocketFactory(String sslContextProtocol, X509TrustManager x509TrustManager) throws GeneralSecurityException {
        return getSocketFactory(sslContextProtocol, null, x509TrustManager, null);
    }

    public SSLSocketFactory getSocketFactory(X509TrustManager x509TrustManager) throws GeneralSecurityException {
        return getSocketFactory(SSLContextProtocol, null, x509TrustManager, null);
    }
}
