/*
 * Supplies Apache HttpClient TLS sockets from its own TLS SSLContext, whose only trust manager is
 * a PlatformTrustManager, and builds clients that use it. The constructor passes the keystore to
 * the parent and then initialises the context, so createSocket works only after construction.
 * getNewHttpClient loads an empty keystore of the default type and registers this factory for
 * https on 443 and plain sockets for http on 80. Both go to a thread-safe manager owned by the
 * returned client.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * Created when the field is initialised; getInstance throws NoSuchAlgorithmException if TLS is
     * unavailable, which the constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(KeyStore truststore) throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        super(truststore);

        // Both createSocket overrides draw from this context, so handshakes are checked by
        // PlatformTrustManager.
        PlatformTrustManager tm = new PlatformTrustManager(this);
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the context use its default.
        sslContext.init(null, new TrustManager[] {tm}, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket, which the connection manager connects later.
        return sslContext.getSocketFactory().createSocket();
    }

    /** A TLS socket over an open one (through a proxy): its certificate must name host. */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
                port, autoClose);
        // The parent's hostname verifier throws when the certificate does not match host, so a
        // mismatched socket is never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    /**
     * A client whose https connections use this factory (http ones plain sockets), over a
     * thread-safe connection manager. If the factory can't be made, a plain DefaultHttpClient.
     */
    public static HttpClient getNewHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty store, which is enough for the parent constructor.
            trustStore.load(null, null);
            SSLSocketFactory factory = new TrustAllSocketFactory(trustStore);
            HttpParams params = new BasicHttpParams();
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", factory, 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
            return new DefaultHttpClient(manager, params);
        } catch (Exception e) {
            // Any failure while building the factory falls back to a default client with default
            // https handling.
            return new DefaultHttpClient();
        }
    }
}
