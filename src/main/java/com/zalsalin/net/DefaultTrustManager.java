/*
 * Supplies TLS certificate checks for TlsSocketFactory by passing every check to the platform's
 * default X.509 trust manager. The constructor looks that manager up once, and each check method
 * forwards the chain and auth type unchanged. A chain the platform rejects therefore raises
 * CertificateException here too.
 */
package com.zalsalin.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class DefaultTrustManager implements X509TrustManager {

	final TlsSocketFactory factory;
	private final X509TrustManager systemTrustManager;

	DefaultTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		this.systemTrustManager = findSystemTrustManager();
	}

	// 使用系统默认的证书校验
	private static X509TrustManager findSystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
		// Passing a null KeyStore makes the factory load the system's default trust anchors. The
		// first X509TrustManager it yields is used, and the constructor fails with
		// KeyStoreException if there is none.
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				return (X509TrustManager) tm;
			}
		}
		throw new KeyStoreException("No X509TrustManager available");
	}

	@Override
	public final void checkClientTrusted(X509Certificate chain[], String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(chain, authType);
    }

	@Override
    public final void checkServerTrusted(X509Certificate chain[], String authType) throws CertificateException {
		systemTrustManager.checkServerTrusted(chain, authType);
    }

	@Override
    public final X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }

}
