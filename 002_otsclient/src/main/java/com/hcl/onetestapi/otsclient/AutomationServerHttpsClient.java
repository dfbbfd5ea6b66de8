package com.hcl.onetestapi.otsclient;

import com.ghc.oauth.OAuthAccessToken;
import com.ghc.oauth.RefreshTokenParameters;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.otsclient.events.EventSourceManager;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;

/**
 * A simplistic client for automation server REST. Essentially wraps
 * an {@link AutomationServerConnection} and provides convenience utilities to
 * manage authentication.
 */
public class AutomationServerHttpsClient {
	public interface TokenSupplier {
		public String getToken() throws IOException;
	}

	/**
	 * After a failed request, later requests rethrow that same IOException without reaching the
	 * server until delayBeforeRetry ms have passed. A delay of zero or less disables blocking.
	 */
	private static class RequestBlocker {
		private static final long DEFAULT_DELAY_BEFORE_RETRY = 30_000;

		private volatile long timestamp = -1;
		private volatile IOException exception = null;
		private long delayBeforeRetry;

		private RequestBlocker(Long delay) {
			if (delay == null) {
				this.delayBeforeRetry = DEFAULT_DELAY_BEFORE_RETRY;
			} else {
				this.delayBeforeRetry = delay;
			}
		}

		public void setException(IOException exception) {
			if (delayBeforeRetry <= 0) {
				return;
			}

			// A blocked call rethrows the stored exception, and sendRequest's catch passes it back
			// here. Skipping identical instances keeps the first timestamp, so blocked calls never
			// extend the window.
			if (exception == this.exception) {
				return;
			}

			timestamp = System.currentTimeMillis();
			this.exception = exception;
		}

		public void clear() {
			timestamp = -1;
			exception = null;
		}

		public void assertShouldExecute() throws IOException {
			// A timestamp of -1 means nothing is stored. With the 30_000 default, a failure at
			// time t blocks calls until t + 30000. The exception is read once, as another thread may
			// clear it meanwhile.
			IOException stored = exception;
			if (timestamp > 0 && stored != null) {
				if (System.currentTimeMillis() - timestamp < delayBeforeRetry) {
					throw stored;
				}
			}
		}
	}

	private final AutomationServerConnection connection;
	private final URI base;
	private final RefreshTokenParameters refreshParameters;
	private final OAuthAccessToken accessToken = new OAuthAccessToken();

	private final RequestBlocker requestBlocker;

	private final EventSourceManager eventSourceManager;

	/**
	 * Create the client
	 *
	 * @param url  the base url all requests to be executed are relative to.
	 * @param offlineTokenSupplier supplier of the offline token used obtaining rest access tokens
	 */

	public AutomationServerHttpsClient(AutomationServerConnection connection, String url, Supplier<String> offlineTokenSupplier) throws URISyntaxException {
		this(connection, url, offlineTokenSupplier, null);
	}

	/**
	 * Create the client
	 *
	 * @param url  the base url all requests to be executed are relative to.
	 * @param offlineTokenSupplier supplier of the offline token used obtaining rest access tokens
	 * @param blockerDelay delay before the {@link AutomationServerConnection}
	 * is unblocked after first failed request. If <code>null</code>, it is 30 seconds.
	 */
	public AutomationServerHttpsClient(AutomationServerConnection connection, String url, Supplier<String> offlineTokenSupplier, Long blockerDelay) throws URISyntaxException {
		if (!url.endsWith("/")) {
			url += "/";
		}
		base = new URI(url);
		this.refreshParameters = offlineTokenSupplier::get;
		this.connection = connection;

		// Event sources share the cached accessToken, so a token cleared by sendRequest is
		// refreshed for them too.
		this.eventSourceManager = new EventSourceManager(connection, () -> getAccessToken(accessToken, false));

		this.requestBlocker = new RequestBlocker(blockerDelay);
	}

	/**
	 * Executes the request with authorization. After a communication error is
	 * seen, the request fails with IOException and this
	 * {@link AutomationServerHttpsClient} is then blocked for some time
	 * before other requests will proceed, the delay time is specified in the
	 * {@link AutomationServerHttpsClient} constructor.
	 *
	 * @param request the request to execute
	 * @return the response
	 *
	 * @throws java.io.IOException
	 */
	public Response sendRequest(Request request) throws IOException {
		return sendRequest(request, false);
	}

	/**
	 * Executes the request with authorization. After a communication error is
	 * seen, the request fails with IOException and this
	 * {@link AutomationServerHttpsClient} is then blocked for some time
	 * before other requests will proceed, the delay time is specified in the
	 * {@link AutomationServerHttpsClient} constructor.
	 *
	 * @param request the request to execute
	 * @param suppressErrorLogging if set to true, any error that happen during authorization of the
	 * request will not be logged. Set value to true if such errors are ok.
	 * @return the response
	 *
	 * @throws java.io.IOException
	 */
	public Response sendRequest(Request request, boolean suppressErrorLogging) throws IOException {

		try {
			requestBlocker.assertShouldExecute();

			Response response = connection.execute(authorizeRequest(request, suppressErrorLogging));
			// If the retried execute throws, this finally clears the blocker first and the catch
			// below then records the failure, so blocking still starts.
			try {
				int statusCode = response.code();
				// Retries only once, with the cached token dropped. The second response is
				// returned whatever its status.
				if (statusCode == 403 || statusCode == 302 || statusCode == 406 || isUnexpectedResponseContent(request, response)) {
					// the server is indicating the access token has timed out, so reattempt with a new one.
					response.close();

					accessToken.clear();

					response = connection.execute(authorizeRequest(request, suppressErrorLogging));
				}
			} finally {
				// the server was reached, so stop blocking requests
				requestBlocker.clear();
			}
			return response;
		} catch (IOException ioe) {
			// store exception
			requestBlocker.setException(ioe);
			throw ioe;
		}
	}

	/**
	 * A request without an Accept header is never treated as unexpected. Otherwise the match is a
	 * case-insensitive substring test: "application/json" matches "application/json;
	 * charset=utf-8". A response with no content type counts as unexpected.
	 */
	private boolean isUnexpectedResponseContent(Request request, Response response) {
		String requestedContentType = request.header("Accept");
		MediaType responseContentType = response.body().contentType();
		if (requestedContentType == null) {
			return false;
		} else {
			if (responseContentType == null) {
				return true;
			} else {
				return !responseContentType.toString().toLowerCase().contains(requestedContentType.toLowerCase());
			}
		}
	}

	private Request authorizeRequest(Request request, boolean suppressErrorLogging) throws IOException {
		// If no token could be obtained, the header is sent with an empty value.
		return new Request.Builder(request).header("Authorization", getAccessToken(accessToken, suppressErrorLogging))
			.build();
	}

	/**
	 * @return the base uri in use by this client. All requests will be child
	 *                                                                     nodes.
	 */
	public URI getBaseUri() {
		return base;
	}

	/** test connection */
	public void test() throws IOException {
		checkGetAccessToken();
	}

	public Runnable createEventSource(String sseEndpoint, EventSourceManager.Handler handler) {
		return eventSourceManager.getEventSource(base.resolve(sseEndpoint), handler);
	}

	/**
	 * Sends a HEAD to the base URL first, then fetches a token into a fresh OAuthAccessToken, so
	 * the cached token is neither used nor replaced.
	 */
	public void checkGetAccessToken() throws IOException {
		URL url = base.toURL();
		Request request = new Request.Builder().url(url).head().build();
		try (Response response = connection.execute(request)) {
			if (!response.isSuccessful()) {
				throw new IOException("Response from server was: " + response.message());
			}
			if (StringUtils.isBlank(getAccessToken(new OAuthAccessToken(), false))) {
				throw new IOException("Could not obtain access token");
			}
		}
	}

	public void close() {
		connection.close();
		eventSourceManager.close();
	}

	/**
	 * A GHException from token retrieval yields "" instead of an exception, so callers go on with
	 * an empty token.
	 */
	private String getAccessToken(OAuthAccessToken token, boolean suppressErrorLogging) throws IOException {
		try {
			return token.getToken(this::refreshAccessToken, refreshParameters);
		} catch (GHException ghe) {
			if (!suppressErrorLogging) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, null, ghe);
			}
			return "";
		}

	}

	/**
	 * Posts the supplied headers and body to the token endpoint and returns the raw response body.
	 * A non-2xx status becomes a GHException.
	 */
	private String refreshAccessToken(Map<String, String> headerMap, byte[] body) throws IOException, GHException {
		URL url = base.resolve(ApiUris.ACCESS_TOKEN).toURL();
		Request request = new Request.Builder()
				.url(url)
				.headers(Headers.of(headerMap))
				.post(RequestBody.create(body))
				.build();

		try (Response response = connection.execute(request)) {
			if (!response.isSuccessful()) {
				throw new GHException(new StringBuilder("Failed to refesh access token from ").append(url).append(" : ")
						.append(response.code()).append(" ").append(response.message()).toString());
			}
			return response.body().string();
		}
	}
}
