package com.hcl.onetestapi.otsclient;

import com.launchdarkly.eventsource.EventHandler;
import com.launchdarkly.eventsource.EventSource;

import java.io.IOException;
import java.net.URI;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Abstracts the actual low level communication with the automation server. A
 * simple wrapper implementation the OkHttpClient is provided via
 * {@link OkHttpAutomationServerConnection}
 */
public interface AutomationServerConnection {
	/**
	 * Executes the given request
	 *
	 * @param request the request to execute
	 * @return the response
	 *
	 * @throws java.io.IOException
	 */
	public Response execute(Request request) throws IOException;

	/** release network resources */
	public void close();

	/**
	 * Used to create an SSE endpoint for a given uri
	 *
	 * @param uri the uri of the SSE endpoint
	 * @param handler the SSE Handler
	 * @param accessToken supplier of the authentication token
	 *
	 * @return the requested SSE Endpoint
	 */
	public EventSource createEventSource(URI uri, EventHandler handler, AutomationServerHttpsClient.TokenSupplier accessToken);
}
