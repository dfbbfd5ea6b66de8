// Stand-in for the automation server: a small loopback HTTPS server for 002_otsclient (tokens, REST data, live rule events).
package automationserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves, on 127.0.0.1 only, with the self-signed certificate in {@code server.p12}:
 * <ul>
 * <li>{@code HEAD /}: 200, no authentication;</li>
 * <li>{@code POST /rest/tokens/}: form body {@code refresh_token=<offline token>} gives
 * {@code {"access_token","token_type":"Bearer","expires_in"}};</li>
 * <li>{@code GET /rest/projects/?archived=}, {@code /rest/projects/<id>/secrets/},
 * {@code /rest/projects/<id>/secrets/<collection>/value/?key=}, {@code /rest/spaces}: the data this server holds;</li>
 * <li>{@code GET /sse/live-update/}: the rule events published to this server, and a comment every 20 s.</li>
 * </ul>
 * All but the first two need {@code Authorization: Bearer <access token>}, else 403.
 */
public class AutomationServer implements AutoCloseable {
	private static final char[] STORE_PASSWORD = "changeit".toCharArray();
	/** The rule event types the client listens for, as its code names them. */
	private static final String RULE_EVENT_TYPE = "com.hcl.onetest.execution.rule.";
	private static final long KEEP_ALIVE_MILLIS = 20_000;
	private static final String END_OF_STREAM = "";

	private final ObjectMapper mapper = new ObjectMapper();
	private final HttpsServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final String offlineToken;
	private final long tokenLifeSeconds;
	private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
	private final Map<String, Boolean> projects = new TreeMap<>();
	private final Set<String> spaces = new TreeSet<>();
	private final Map<String, Map<String, String>> secrets = new TreeMap<>();
	private final Set<BlockingQueue<String>> subscribers = ConcurrentHashMap.newKeySet();
	private final AtomicLong eventIds = new AtomicLong();
	private volatile boolean verbose;

	/** Starts the server on 127.0.0.1 at the given port (0: a free one); access tokens live tokenLifeSeconds. */
	public AutomationServer(int port, String offlineToken, long tokenLifeSeconds) throws IOException, GeneralSecurityException {
		this.offlineToken = offlineToken;
		this.tokenLifeSeconds = tokenLifeSeconds;
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore(), STORE_PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/** A trust store holding this server's certificate alone. */
	public static KeyStore trustStore() throws IOException, GeneralSecurityException {
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("server", keyStore().getCertificate("server"));
		return trust;
	}

	private static KeyStore keyStore() throws IOException, GeneralSecurityException {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = AutomationServer.class.getResourceAsStream("server.p12")) {
			store.load(in, STORE_PASSWORD);
		}
		return store;
	}

	public String getUrl() {
		return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public synchronized void addProject(String id, boolean archived) {
		projects.put(id, archived);
	}

	public synchronized void addSpace(String name) {
		spaces.add(name);
	}

	public synchronized void putSecret(String projectId, String collection, String key, String value) {
		secrets.computeIfAbsent(projectId + "/" + collection, k -> new TreeMap<>()).put(key, value);
	}

	/** Sends a rule event (operation: added, updated, removed) to every live-update stream. */
	public void publishRuleEvent(String operation, String ruleId) {
		long id = eventIds.incrementAndGet();
		ObjectNode event = mapper.createObjectNode().put("specversion", "1.0").put("id", String.valueOf(id))
				.put("source", "/rules").put("type", RULE_EVENT_TYPE + operation);
		event.putObject("data").put("ruleId", ruleId);
		String frame = "id: " + id + "\nevent: message\ndata: " + event + "\n\n";
		subscribers.forEach(queue -> queue.add(frame));
	}

	/** Makes every access token handed out so far invalid. */
	public void expireTokens() {
		accessTokens.clear();
	}

	@Override
	public void close() {
		subscribers.forEach(queue -> queue.add(END_OF_STREAM));
		server.stop(0);
		executor.shutdownNow();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			if (verbose) {
				System.out.println(method + " " + exchange.getRequestURI());
			}
			if (path.equals("/") && method.equals("HEAD")) {
				exchange.sendResponseHeaders(200, -1);
			} else if (path.equals("/rest/tokens/") && method.equals("POST")) {
				exchangeToken(exchange);
			} else if (!authorized(exchange)) {
				send(exchange, 403, "text/plain", "Missing or expired access token");
			} else if (path.equals("/sse/live-update/")) {
				stream(exchange);
			} else {
				Object body = restData(path.split("/"), query);
				if (body == null) {
					send(exchange, 404, "text/plain", "Not found: " + path);
				} else {
					send(exchange, 200, "application/json", mapper.writeValueAsString(body));
				}
			}
		}
	}

	private void exchangeToken(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		if (!offlineToken.equals(form.get("refresh_token"))) {
			send(exchange, 401, "text/plain", "Unknown offline token");
			return;
		}
		String token = UUID.randomUUID().toString();
		accessTokens.put(token, System.currentTimeMillis() + tokenLifeSeconds * 1000);
		ObjectNode reply = mapper.createObjectNode().put("access_token", token).put("token_type", "Bearer")
				.put("expires_in", tokenLifeSeconds);
		send(exchange, 200, "application/json", reply.toString());
	}

	private boolean authorized(HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		Long expiry = header != null && header.startsWith("Bearer ") ? accessTokens.get(header.substring(7)) : null;
		return expiry != null && System.currentTimeMillis() < expiry;
	}

	/** path parts: "", "rest", "projects", id, "secrets", collection, "value" */
	private synchronized Object restData(String[] parts, Map<String, String> query) {
		if (parts.length == 3 && parts[1].equals("rest") && parts[2].equals("spaces")) {
			return spaces;
		}
		if (parts.length < 3 || !parts[1].equals("rest") || !parts[2].equals("projects")) {
			return null;
		}
		if (parts.length == 3) {
			ArrayNode list = mapper.createArrayNode();
			projects.forEach((id, archived) -> {
				if (!query.containsKey("archived") || archived.toString().equals(query.get("archived"))) {
					list.addObject().put("id", id).put("archived", archived);
				}
			});
			return list;
		}
		if (!projects.containsKey(parts[3]) || parts.length < 5 || !parts[4].equals("secrets")) {
			return null;
		}
		String prefix = parts[3] + "/";
		if (parts.length == 5) {
			ArrayNode list = mapper.createArrayNode();
			secrets.keySet().stream().filter(k -> k.startsWith(prefix))
					.forEach(k -> list.addObject().put("name", k.substring(prefix.length())).put("type", "ENVIRONMENT"));
			return list;
		}
		Map<String, String> collection = secrets.get(prefix + parts[5]);
		if (parts.length != 7 || !parts[6].equals("value") || collection == null || !collection.containsKey(query.get("key"))) {
			return null;
		}
		return mapper.createObjectNode().put("key", query.get("key")).put("value", collection.get(query.get("key")));
	}

	private void stream(HttpExchange exchange) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
		exchange.sendResponseHeaders(200, 0);
		BlockingQueue<String> queue = new LinkedBlockingQueue<>();
		subscribers.add(queue);
		try {
			OutputStream out = exchange.getResponseBody();
			for (String frame = ": connected\n\n"; !END_OF_STREAM.equals(frame);
					frame = queue.poll(KEEP_ALIVE_MILLIS, TimeUnit.MILLISECONDS)) {
				out.write((frame == null ? ": keep-alive\n\n" : frame).getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			subscribers.remove(queue);
		}
	}

	private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	private static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<>();
		if (text != null) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}

	/**
	 * Arguments: port, offline token, [access token life in seconds, default 300]. Then reads commands from standard
	 * input, one a line: {@code rule added|updated|removed <ruleId>}, {@code project <id> [archived]},
	 * {@code space <name>}, {@code secret <projectId> <collection> <key> <value>}, {@code expire}, {@code quit}.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: AutomationServer <port> <offline token> [token life seconds]");
			System.exit(2);
		}
		AutomationServer server = new AutomationServer(Integer.parseInt(args[0]), args[1],
				args.length > 2 ? Long.parseLong(args[2]) : 300);
		server.verbose = true;
		System.out.println("Automation server stand-in listening on " + server.getUrl());
		System.out.println("Commands: rule added|updated|removed <ruleId>; project <id> [archived]; space <name>;"
				+ " secret <projectId> <collection> <key> <value>; expire; quit");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("rule") && words.length == 3) {
				server.publishRuleEvent(words[1], words[2]);
			} else if (words[0].equals("project") && words.length >= 2) {
				server.addProject(words[1], words.length > 2 && words[2].equals("archived"));
			} else if (words[0].equals("space") && words.length == 2) {
				server.addSpace(words[1]);
			} else if (words[0].equals("secret") && words.length == 5) {
				server.putSecret(words[1], words[2], words[3], words[4]);
			} else if (words[0].equals("expire")) {
				server.expireTokens();
			} else if (words[0].equals("quit")) {
				server.close();
				return;
			} else if (!words[0].isEmpty()) {
				System.err.println("Unknown command: " + line);
			}
		}
	}
}
