/*
 * Runs one scripted session through the automation server client and prints each step, with the
 * offline token supplied by a lambda over the second argument. An IOException ends the run early
 * with exit status 1, and the client is closed on both paths before the program exits.
 */
package example;

import automationserver.AutomationServer;
import com.hcl.onetestapi.otsclient.ApiUris;
import com.hcl.onetestapi.otsclient.AutomationServerHttpsClient;
import com.hcl.onetestapi.otsclient.AutomationServerUtils;
import com.hcl.onetestapi.otsclient.OkHttpAutomationServerConnection;
import com.hcl.onetestapi.otsclient.events.LiveUpdateEventSource;
import com.ibm.rational.rit.rtcpclient.http.RTCPSSLConfiguration;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Plays the host against a running automation server: connection test, a REST call, live rule events for a while,
 * the same REST call again, the server title, close. Arguments: server URL, offline token, [seconds to listen for
 * events, default 30].
 */
public class OtsClientExample {
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: OtsClientExample <server url> <offline token> [seconds]");
			System.exit(2);
		}
		// The listening time defaults to 30 seconds; a non-numeric third argument fails here with
		// NumberFormatException.
		int seconds = args.length > 2 ? Integer.parseInt(args[2]) : 30;
		RTCPSSLConfiguration ssl = new RTCPSSLConfiguration(AutomationServer.trustStore());
		AutomationServerHttpsClient client = new AutomationServerHttpsClient(
				new OkHttpAutomationServerConnection(ssl), args[0], () -> args[1]);
		int status = 0;
		try {
			client.test();
			System.out.println("Connection test passed");

			// The project list URL is resolved against the client's base URI; the same request
			// object is sent before and after listening.
			Request projects = new Request.Builder().url(client.getBaseUri().resolve(ApiUris.PROJECTS).toURL()).build();
			printProjects(client, projects);

			LiveUpdateEventSource events = new LiveUpdateEventSource(client)
					.onRuleEvent(e -> System.out.println("Rule event: " + e.getOperation() + " " + e.getRuleId()))
					.onError(t -> System.out.println("Event stream error: " + t));
			events.start();
			System.out.println("Listening for rule events for " + seconds + " s");
			// The 1000L factor makes the product long, so large second counts do not overflow int.
			Thread.sleep(seconds * 1000L);
			events.stop();
			printProjects(client, projects);

			System.out.println("Server title: " + AutomationServerUtils.getServerName());
		} catch (IOException e) {
			System.out.println("Failed: " + e);
			status = 1;
		} finally {
			// Runs on success and after an IOException, so the client is closed before
			// System.exit; other exceptions also pass through here on their way out of main.
			client.close();
			System.out.println("Closed");
		}
		System.exit(status);
	}

	private static void printProjects(AutomationServerHttpsClient client, Request projects) throws IOException {
		// try-with-resources closes the response once its body has been read as a string.
		try (Response response = client.sendRequest(projects)) {
			System.out.println("GET " + ApiUris.PROJECTS + ": " + response.code() + " " + response.body().string());
		}
	}
}
