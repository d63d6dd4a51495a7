/*
 * Builds SSL socket factories whose connections check server certificates with one caller-supplied
 * trust manager. A shared instance is created on the first getInstance call, and the two shorter
 * overloads pass null key managers and a null random source to the full overload, the shortest
 * also reading the protocol from the static setting.
 */
package net.tornerel.androidtoolbox.imageloader.picasso.helper;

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
    public static SSLSocketFactoryHelper sslSocketFactoryHelper;
    /**
     * Read by the one-argument overload on each call, so changing it affects later factories.
     */
    public static String SSLContextProtocol = "TLS";

    public static SSLSocketFactoryHelper getInstance() {
        if(sslSocketFactoryHelper == null) {
            sslSocketFactoryHelper = new SSLSocketFactoryHelper();
        }
        return sslSocketFactoryHelper;
    }

    public SSLSocketFactory getSocketFactory(String sslContextProtocol, KeyManager[] keyManagers,
                                             TrustManager trustManager, SecureRandom secureRandom) throws NoSuchAlgorithmException, KeyManagementException {
        // Throws NoSuchAlgorithmException when no provider supports the protocol name.
        SSLContext sslContext = SSLContext.getInstance(sslContextProtocol);
        // Null key managers or random source leave the choice to the installed providers.
        sslContext.init(keyManagers, new TrustManager[] {trustManager}, secureRandom);
        return sslContext.getSocketFactory();
    }

    public SSLSocketFactory getSocketFactory(String sslContextProtocol, X509TrustManager trustManager) throws GeneralSecurityException {
        return getSocketFactory(sslContextProtocol, null, trustManager, null);
    }

    public SSLSocketFactory getSocketFactory(X509TrustManager trustManager) throws GeneralSecurityException {
        return getSocketFactory(SSLContextProtocol, null, trustManager, null);
    }
}
