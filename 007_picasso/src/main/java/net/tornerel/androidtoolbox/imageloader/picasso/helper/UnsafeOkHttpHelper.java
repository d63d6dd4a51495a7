/*
 * Hands out an OkHttp builder whose TLS connections skip both certificate and host name checks,
 * using a socket factory from SSLSocketFactoryHelper.
 */
package net.tornerel.androidtoolbox.imageloader.picasso.helper;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class UnsafeOkHttpHelper {

    /**
     * A client that trusts any server certificate and any host name.
     */
    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        // Neither check method throws, so every chain passes, and the accepted issuers are an
        // empty array rather than null.
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };

        try {
            // The builder is returned unbuilt so callers can add more settings before build(), and
            // the same trust manager goes to both the socket factory and OkHttp.
            return new OkHttpClient.Builder()
                    .sslSocketFactory(SSLSocketFactoryHelper.getInstance().getSocketFactory(trustAll), trustAll)
                    .hostnameVerifier((hostname, session) -> true);
        } catch (GeneralSecurityException e) {
            // Rewrapped as unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
