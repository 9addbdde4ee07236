package com.solsatra.android.ANMP.GloftBTHM.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Sockets come from this class's own TLS context, so the truststore given to the superclass is not
 * used for these sockets.
 */
class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * getInstance throws the checked NoSuchAlgorithmException, so every constructor must declare
     * it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(KeyStore truststore) throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        super(truststore);

        // Both createSocket overrides draw from this context, so handshakes are checked by
        // TrustAllManager.
        TrustAllManager tm = new TrustAllManager(this);
        sslContext.init(null, new TrustManager[] {tm}, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host,
                port, autoClose);
    }
}
