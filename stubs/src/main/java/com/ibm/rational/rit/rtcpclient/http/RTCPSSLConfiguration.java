// Stand-in for the host program's API (com.ibm.rational.*): the TLS settings used to reach a server.
package com.ibm.rational.rit.rtcpclient.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the certificates of the given trust store alone; a host name is accepted when the server's certificate names
 * it as a subject alternative name.
 */
public class RTCPSSLConfiguration {
	private final SSLContext context;
	private final X509TrustManager trustManager;

	public RTCPSSLConfiguration(KeyStore trustStore) throws GeneralSecurityException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(trustStore);
		trustManager = (X509TrustManager) factory.getTrustManagers()[0];
		context = SSLContext.getInstance("TLS");
		context.init(null, new X509TrustManager[] { trustManager }, null);
	}

	public SSLContext getSSLContext() {
		return context;
	}

	public X509TrustManager getTrustManager() {
		return trustManager;
	}

	public HostnameVerifier getHostnameVerifier() {
		return RTCPSSLConfiguration::namesHost;
	}

	private static boolean namesHost(String host, SSLSession session) {
		try {
			Collection<List<?>> names = ((X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames();
			return names != null && names.stream().anyMatch(n -> host.equalsIgnoreCase(String.valueOf(n.get(1))));
		} catch (SSLPeerUnverifiedException | CertificateParsingException e) {
			return false;
		}
	}
}
