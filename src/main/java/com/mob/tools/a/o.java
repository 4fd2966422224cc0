/*
 * Apache SSLSocketFactory whose sockets come from its own TLS SSLContext. Both createSocket
 * overloads are replaced, and the truststore is passed only to the superclass constructor.
 */
package com.mob.tools.a;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class o extends SSLSocketFactory {

	SSLContext a = SSLContext.getInstance("TLS");

	public o(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		TrustManager[] tm = null;
		// Null key managers and a null trust-manager array make init fall back to the platform's
		// default managers. A fresh SecureRandom supplies the randomness.
		a.init(null, tm, new SecureRandom());
	}

	@Override
	public Socket createSocket() throws IOException {
		return a.getSocketFactory().createSocket();
	}
	
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket to host and port. autoClose decides whether
		// closing the TLS socket also closes the one beneath it.
		SSLSocket sslSocket = (SSLSocket) a.getSocketFactory().createSocket(socket, host, port, autoClose);
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
	
}
