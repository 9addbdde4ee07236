/*
 * X509 trust manager that hands server certificate checks and the accepted-issuer list to the
 * platform's default trust manager, which is built from the system CA store. Each call creates a
 * new TrustManagerFactory instead of reusing one.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager
        implements X509TrustManager {
    PlatformTrustManager(IABRequestHandler handler) {
        this.handler = handler;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Validate the server chain against the platform's trusted CAs
        systemTrustManager().checkServerTrusted(chain, authType);
    }

    /**
     * If the system manager can't be obtained, this returns an empty issuer array instead of
     * throwing.
     */
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return systemTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }

    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA store.
            factory.init((KeyStore) null);
            // Uses the first X509TrustManager among the factory's managers. If there is none, or
            // factory setup fails, a CertificateException results, and checkServerTrusted passes
            // it on, so the chain is rejected.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager");
    }

    final IABRequestHandler handler;
}
