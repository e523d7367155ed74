package com.taltaria.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test helper: starts stubs/server.py on port 80 when nothing listens there, resets it before each
 * test, and waits for the app's replies on the main looper.
 */
public final class StubServer {
	/**
	 * Set only when this class launched the server; a server that was already listening is left
	 * alone and never destroyed here.
	 */
	private static Process sProcess;
	private static JSONObject sData;

	public static synchronized void start() throws Exception {
		if (!listening()) {
			sProcess = new ProcessBuilder("python3", "stubs/server.py")
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			// Kills the launched server when the JVM exits, so it does not outlive the tests.
			Runtime.getRuntime().addShutdownHook(new Thread(sProcess::destroy));
			// Polls up to 100 times with 100 ms sleeps, about 10 seconds; if the server never
			// listens, the loop just ends and the reset below fails with an IOException.
			for (int i = 0; i < 100 && !listening(); i++) {
				Thread.sleep(100);
			}
		}
		reset("");
	}

	/** Forgets stored posts; the server offers version (empty: the data's own). */
	public static void reset(String version) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/stub/reset?version=" + version).openConnection();
		c.setRequestMethod("POST");
		// Reading the code is what sends the request; the body is ignored.
		c.getResponseCode();
		c.disconnect();
	}

	public static JSONObject get(String pathAndQuery) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1" + pathAndQuery).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** stubs/data.json, what the server serves. */
	public static synchronized JSONObject data() throws Exception {
		// Read once and cached for the whole JVM, so changes to the file during a run are not
		// seen.
		if (sData == null) {
			sData = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
		}
		return sData;
	}

	/** Rows of data.json's array where key equals value. */
	public static JSONArray rows(String array, String key, Object value) throws Exception {
		JSONArray all = data().getJSONArray(array), found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			// Both sides are compared as strings, so a numeric 4 in the file matches either 4 or
			// "4"; a row without the key throws JSONException.
			if (String.valueOf(all.getJSONObject(i).get(key)).equals(String.valueOf(value))) {
				found.put(all.getJSONObject(i));
			}
		}
		return found;
	}

	/** Runs the main looper until the condition holds (replies come from other threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds with 25 ms sleeps, about 5 seconds plus looper time, before failing.
		for (int i = 0; i < 200; i++) {
			// Runs the work posted to the main thread, such as callbacks that background replies
			// post, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out waiting");
	}

	private static boolean listening() {
		try (Socket s = new Socket()) {
			// A refused connection, or one that does not connect within 200 ms, counts as nothing
			// listening.
			s.connect(new InetSocketAddress("127.0.0.1", 80), 200);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
