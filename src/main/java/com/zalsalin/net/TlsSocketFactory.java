/*
 * Adapts Apache's SSLSocketFactory to create sockets from its own TLS SSLContext. That context's
 * only trust manager is a DefaultTrustManager, which passes checks to the platform's certificate
 * checks. The superclass still supplies the hostname verifier used when wrapping a socket.
 */
package com.zalsalin.net;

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

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Field initialisers run after super(keystore), so the context exists before the constructor
     * body initialises it with no key managers and default randomness.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore keystore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
    	super(keystore);
        TrustManager trustmanager = new DefaultTrustManager(this);
        sslContext.init(null, new TrustManager[] {
            trustmanager
        }, null);
    }

    @Override
    public final Socket createSocket() throws IOException {
    	return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    	// Layers TLS over an existing connection, then checks the certificate against host. verify
    	// throws an IOException on a mismatch, so a mismatched socket is not returned.
    	SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    	getHostnameVerifier().verify(host, sslSocket);
    	return sslSocket;
    }

}
