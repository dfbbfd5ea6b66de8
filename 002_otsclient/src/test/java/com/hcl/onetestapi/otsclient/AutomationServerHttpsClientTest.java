package com.hcl.onetestapi.otsclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import automationserver.AutomationServer;
import com.hcl.onetestapi.otsclient.events.LiveUpdateEventSource;
import com.hcl.onetestapi.otsclient.events.RuleServerEvent;
import com.ibm.rational.rit.rtcpclient.http.RTCPSSLConfiguration;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AutomationServerHttpsClientTest {
	private AutomationServer server;
	private AutomationServerHttpsClient client;
	private final BlockingQueue<RuleServerEvent> received = new LinkedBlockingQueue<>();

	@BeforeEach
	void start() throws Exception {
		server = new AutomationServer(0, "offline-1", 300);
		server.addProject("p1", false);
		server.addProject("p2", true);
		client = client(server.getUrl(), "offline-1");
	}

	@AfterEach
	void stop() {
		client.close();
		server.close();
	}

	private static AutomationServerHttpsClient client(String url, String offlineToken) throws Exception {
		RTCPSSLConfiguration ssl = new RTCPSSLConfiguration(AutomationServer.trustStore());
		return new AutomationServerHttpsClient(new OkHttpAutomationServerConnection(ssl), url, () -> offlineToken);
	}

	private String getProjects() throws IOException {
		Request request = new Request.Builder().url(client.getBaseUri().resolve(ApiUris.PROJECTS).toString()).build();
		try (Response response = client.sendRequest(request)) {
			return response.code() + " " + response.body().string();
		}
	}

	/** Starts the event source and waits until the stream delivers. */
	private LiveUpdateEventSource listen() throws InterruptedException {
		LiveUpdateEventSource events = new LiveUpdateEventSource(client).onRuleEvent(received::add);
		events.start();
		do {
			server.publishRuleEvent("added", "warm-up");
		} while (received.poll(200, TimeUnit.MILLISECONDS) == null);
		Thread.sleep(200);
		received.clear();
		return events;
	}

	private String next() throws InterruptedException {
		RuleServerEvent event = received.poll(5, TimeUnit.SECONDS);
		return event == null ? null : event.getOperation() + " " + event.getRuleId();
	}

	@Test
	void connectionTestPassesOnlyWithTheRightTokenAndARunningServer() throws Exception {
		client.test();

		IOException wrongToken = assertThrows(IOException.class, () -> client(server.getUrl(), "wrong").test());
		assertEquals("Could not obtain access token", wrongToken.getMessage());

		int freePort;
		try (ServerSocket socket = new ServerSocket(0)) {
			freePort = socket.getLocalPort();
		}
		assertThrows(ConnectException.class, () -> client("https://127.0.0.1:" + freePort, "offline-1").test());
	}

	@Test
	void restCallReturnsTheServersDataAndRetriesWithANewTokenAfter403() throws Exception {
		assertEquals("200 [{\"id\":\"p1\",\"archived\":false}]", getProjects());

		server.expireTokens();
		assertEquals("200 [{\"id\":\"p1\",\"archived\":false}]", getProjects());
	}

	@Test
	void liveUpdatesDeliverTheThreeRuleOperationsIgnoreOthersAndEndOnStopAndOnClose() throws Exception {
		LiveUpdateEventSource events = listen();
		server.publishRuleEvent("added", "r1");
		server.publishRuleEvent("renamed", "r1");
		server.publishRuleEvent("updated", "r1");
		server.publishRuleEvent("removed", "r1");
		assertEquals("ADDED r1", next());
		assertEquals("UPDATED r1", next());
		assertEquals("REMOVED r1", next());

		events.stop();
		server.publishRuleEvent("added", "r2");
		assertNull(received.poll(500, TimeUnit.MILLISECONDS));

		listen();
		client.close();
		server.publishRuleEvent("added", "r3");
		assertNull(received.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	void closeEndsASourceWhoseStreamTheServerEnded() throws Exception {
		listen();
		server.close();
		Thread.sleep(1000);
		client.close();
		Thread.sleep(1000);
		assertFalse(Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.isAlive() && t.getName().startsWith("okhttp-eventsource-stream")));
	}

	@Test
	void serverNameComesFromTheBundle() {
		assertEquals("Test Automation Server", AutomationServerUtils.getServerName());
	}
}
