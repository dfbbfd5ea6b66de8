/*
 * Implements the connection on one OkHttpClient, built from the supplied SSL context, trust
 * manager and hostname verifier, with capped concurrency, pooled connections and one-minute
 * timeouts. Plain requests and server-sent event sources share this client, so they also share its
 * pool and SSL settings. Event sources log through java.util.logging and set an Authorization
 * header from the token supplier on each request they build.
 */
package com.hcl.onetestapi.otsclient;

import com.ibm.rational.rit.rtcpclient.http.RTCPSSLConfiguration;
import com.launchdarkly.eventsource.EventHandler;
import com.launchdarkly.eventsource.EventSource;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;

public class OkHttpAutomationServerConnection implements AutomationServerConnection {

	/**
	 * The per-host cap equals the total cap, so a single host may use all 20 request slots.
	 */
	private static final int MAX_REQUESTS_PER_ROUTE = 20;
	private static final int MAX_REQUESTS = 20;
	/**
	 * Idle pooled connections are kept for two minutes before eviction.
	 */
	private static final long KEEP_ALIVE_MILLIS = 120_000;
	private static final int MAX_IDLE_CONNECTIONS = 20;

	private final OkHttpClient client;

	/**
	 * Maps event-source log calls onto java.util.logging: warn to WARNING, info to INFO, error to
	 * SEVERE and both debug forms to FINE.
	 */
	private static final class LoggerAdapter implements com.launchdarkly.eventsource.Logger {

		@Override
		public void warn(String message) {
			Logger.getLogger(OkHttpAutomationServerConnection.class.getName()).warning(message);
		}

		@Override
		public void info(String message) {
			Logger.getLogger(OkHttpAutomationServerConnection.class.getName()).info(message);
		}

		@Override
		public void error(String message) {
			Logger.getLogger(OkHttpAutomationServerConnection.class.getName()).severe(message);
		}

		@Override
		public void debug(String format, Object param1, Object param2) {
			Logger.getLogger(OkHttpAutomationServerConnection.class.getName()).fine(
					() -> formatDebugString(format, param1, param2));
		}

		@Override
		public void debug(String format, Object param) {
			Logger.getLogger(OkHttpAutomationServerConnection.class.getName()).fine(
					() -> StringUtils.replaceOnce(format, "{}", String.valueOf(param)));
		}

		/**
		 * Fills the first two "{}" markers in order; for example, "a {} b {}" with 1 and 2 gives
		 * "a 1 b 2". Any further markers stay as they are, and null parameters appear as "null".
		 */
		private String formatDebugString(String format, Object param1, Object param2) {
			String logMessage = StringUtils.replaceOnce(format, "{}", String.valueOf(param1));
			return StringUtils.replaceOnce(logMessage, "{}", String.valueOf(param2));
		}
	}

	private static final class RequestAuthorizer implements EventSource.RequestTransformer {
		private final AutomationServerHttpsClient.TokenSupplier accessToken;

		private RequestAuthorizer(AutomationServerHttpsClient.TokenSupplier accessToken) {
			this.accessToken = accessToken;
		}

		@Override
		public Request transformRequest(Request request) {
			try {
				return request.newBuilder()
				  .header("Authorization", accessToken.getToken()).build();
			} catch (IOException ex) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, null, ex);
				return request;
			}
		}
	}

	public OkHttpAutomationServerConnection(RTCPSSLConfiguration sslConfig) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.sslSocketFactory(
				sslConfig.getSSLContext().getSocketFactory(), sslConfig.getTrustManager());

		Dispatcher dispatcher = new Dispatcher();
		dispatcher.setMaxRequests(MAX_REQUESTS);
		dispatcher.setMaxRequestsPerHost(MAX_REQUESTS_PER_ROUTE);

		builder.dispatcher(dispatcher);
		builder.connectionPool(new ConnectionPool(MAX_IDLE_CONNECTIONS,
				KEEP_ALIVE_MILLIS, TimeUnit.MILLISECONDS));

		builder.hostnameVerifier(sslConfig.getHostnameVerifier());
		builder.readTimeout(1, TimeUnit.MINUTES);
		builder.connectTimeout(1, TimeUnit.MINUTES);

		client = builder.build();
	}

	@Override
	public Response execute(Request request) throws IOException {
		return client.newCall(request).execute();
	}

	@Override
	public void close() {
		try {
			client.connectionPool().evictAll();
			client.dispatcher().executorService().shutdown();
			if (client.cache() != null) {
				client.cache().close();
			}
		} catch (IOException ex) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, null, ex);
		}
	}

	@Override
	public EventSource createEventSource(URI uri, EventHandler handler, AutomationServerHttpsClient.TokenSupplier accessToken) {
		return new EventSource.Builder(handler, uri)
				.logger(new LoggerAdapter())
				.requestTransformer(new RequestAuthorizer(accessToken))
				.client(client)
				.build();
	}
}
