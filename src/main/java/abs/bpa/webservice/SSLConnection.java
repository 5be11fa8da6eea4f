/*
 * Provides the TLS pieces that RetrofitClient hands to OkHttp: a trust manager taken from the
 * platform's default TrustManagerFactory, and an SSLContext socket factory built on it. Both are
 * created on first request and cached in static fields. getSocketFactory obtains its trust manager
 * through getTrustManager, so the factory and the trust manager passed beside it are the same
 * instance.
 */
package abs.bpa.webservice;

import abs.bpa.essential.BulkPackingAssistantLog;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SSLConnection {

	private static SSLSocketFactory socketFactory;
	private static X509TrustManager trustManager;
	private SSLConnection() {
	}

	static SSLSocketFactory getSocketFactory() {
		// If init throws, the error is logged, the field stays null and null is returned; the next
		// call tries again.
		if (socketFactory == null) {
			X509TrustManager tm = getTrustManager();
			try {
				SSLContext sslcontext = SSLContext.getInstance("TLS");
				sslcontext.init(null, new X509TrustManager[] { tm }, new SecureRandom());
				socketFactory = sslcontext.getSocketFactory();
			} catch (NoSuchAlgorithmException | KeyManagementException e) {
				BulkPackingAssistantLog.e("allowAllSSL", "", e);
			}
		}
		return socketFactory;
	}
	
	static X509TrustManager getTrustManager() {
		if(trustManager==null)
			trustManager = createPlatformTrustManager();
		return trustManager;
	}

	private static X509TrustManager createPlatformTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			factory.init((KeyStore) null);
			// Returns the first X509TrustManager found. If there is none, or the lookup fails, it
			// throws IllegalStateException instead of returning null.
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager)
					return (X509TrustManager) tm;
			}
		} catch (NoSuchAlgorithmException | KeyStoreException e) {
			BulkPackingAssistantLog.e("SSLConnection", "", e);
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	/**
	 * Trust manager that accepts every certificate chain.
	 */
	public static class FakeX509TrustManager implements X509TrustManager {
		/**
		 * A single shared empty array, so getAcceptedIssuers reports no issuers without allocating
		 * on each call.
		 */
		private static final X509Certificate[] _AcceptedIssuers = new X509Certificate[] {};

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return _AcceptedIssuers;
		}

	}

}
