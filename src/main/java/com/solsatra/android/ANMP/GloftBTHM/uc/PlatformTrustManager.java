/*
 * Checks the certificate chains that servers present against the platform's default trusted roots.
 * Each server check builds a fresh default TrustManagerFactory and delegates to the first
 * X509TrustManager it offers. Any setup failure or missing manager is reported as a
 * CertificateException, so the handshake fails.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager {
    final TrustAllSocketFactory factory;

    PlatformTrustManager(TrustAllSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public void checkClientTrusted(X509Certificate certificates[], String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate certificates[], String authType) throws CertificateException {
        // validate the server chain against the platform's trusted roots
        platformTrustManager().checkServerTrusted(certificates, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    /**
     * Passing a null KeyStore to init makes the factory load the platform's default roots. A
     * GeneralSecurityException from getInstance or init is wrapped, so callers only ever see
     * CertificateException.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached only when the factory returns no X509TrustManager, so the server check fails
        // instead of returning normally.
        throw new CertificateException("No X509TrustManager available");
    }
}
