// Stand-in for the host program's API (com.ghc.*): an OAuth access token obtained by exchanging an offline (refresh) token.
package com.ghc.oauth;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ghc.utils.throwable.GHException;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The exchange: the refresher sends a form body {@code refresh_token=<offline token>}
 * and returns the server's JSON reply {@code {"access_token": "...", "token_type": "Bearer", "expires_in": <seconds>}}.
 * {@link #getToken} returns the whole Authorization value ({@code "Bearer <access_token>"}) and keeps it until
 * {@link #clear()} or its expiry.
 */
public class OAuthAccessToken {

	/** Sends the exchange request (headers and body) and returns the reply body. */
	@FunctionalInterface
	public interface Refresher {
		String refresh(Map<String, String> headers, byte[] body) throws IOException, GHException;
	}

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private String value;
	private long expiresAt;

	public synchronized String getToken(Refresher refresher, RefreshTokenParameters parameters) throws IOException, GHException {
		if (value != null && System.currentTimeMillis() < expiresAt) {
			return value;
		}
		String body = "refresh_token=" + URLEncoder.encode(parameters.getRefreshToken(), StandardCharsets.UTF_8);
		String reply = refresher.refresh(Map.of("Content-Type", "application/x-www-form-urlencoded", "Accept", "application/json"),
				body.getBytes(StandardCharsets.UTF_8));
		JsonNode json;
		try {
			json = MAPPER.readTree(reply);
		} catch (IOException e) {
			throw new GHException("Access token reply is not JSON: " + e.getMessage());
		}
		String token = json.path("access_token").textValue();
		if (token == null || token.isEmpty()) {
			throw new GHException("Access token reply holds no access_token");
		}
		long now = System.currentTimeMillis();
		expiresAt = json.has("expires_in") ? now + json.path("expires_in").asLong() * 1000 : Long.MAX_VALUE;
		value = json.path("token_type").asText("Bearer") + " " + token;
		return value;
	}

	public synchronized void clear() {
		value = null;
	}
}
