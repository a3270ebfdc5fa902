package com.drarevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

import com.drarevo.conf.ResourceConfig;
import com.drarevo.util.secret.HttpUtils;

import play.libs.WS;
import play.mvc.Http;

/**
 * The example app (a Play 1.4.4 server) guarded by AuthenticationController, used over HTTP.
 */
public class ExampleAppTest {

	/**
	 * The app sends this text when it refuses access: as a bare body to HTML clients, and as the
	 * msg of a {"success":false} object to JSON clients.
	 */
	private static final String DENIED = "You do not have permission to operate this page. If necessary, please contact the administrator!";

	/** PLAY_SESSION cookie of the last reply */
	private String session;

	/**
	 * JUnit runs this before any test in the class; the TestServers flags make the starts happen
	 * once per JVM, even when the other test class has already started the servers.
	 */
	@BeforeClass
	public static void startApp() throws Exception {
		TestServers.exampleApp();
	}

	/**
	 * The \A delimiter makes Scanner return the whole body as one token, and an empty body gives
	 * "". getInputStream throws for statuses of 400 and above, so the denial replies compared
	 * below must arrive with a success status.
	 */
	private String get(String path, String cookie, String accept) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(TestServers.APP + path).openConnection();
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		if (accept != null) {
			conn.setRequestProperty("Accept", accept);
		}
		Scanner body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		List<String> cookies = conn.getHeaderFields().get("Set-Cookie");
		for (String c : cookies == null ? Collections.<String>emptyList() : cookies) {
			if (c.startsWith("PLAY_SESSION=")) {
				// split(";")[0] drops attributes such as Path, leaving the name=value pair that a
				// Cookie header needs; a reply with no PLAY_SESSION keeps the previous value.
				session = c.split(";")[0];
			}
		}
		return body.hasNext() ? body.next() : "";
	}

	@Test
	public void verifyInterceptorSetsPermissions() throws Exception {
		// The temptoken in the query makes the interceptor sign alice in; index should then render
		// her data permission, including her name and a province.
		String data = get("/?temptoken=temp-alice", null, null);
		assertTrue(data, data.contains("\"name\":\"张三\"") && data.contains("\"name\":\"北京\""));
		// the login token kept in the session is enough from now on
		String buttons = get("/buttons", session, null);
		assertTrue(buttons, buttons.startsWith("{\"code\":\"0000\"") && buttons.contains("\"code\":\"export\""));
		// a menu of several URLs sets no buttons, so alice's, left on the app's one thread, must not reach bob
		assertEquals("null", get("/menus?temptoken=temp-bob", null, null));
	}

	@Test
	public void verifyInterceptorDenies() throws Exception {
		assertEquals("temptoken is null.Please refresh the page.", get("/", null, null));
		assertEquals("Please refresh the page.", get("/?temptoken=unknown", null, null));
		get("/?temptoken=temp-bob", null, null);
		// bob's cookie is copied now, because each later get may overwrite session.
		String bob = session;
		// Only the Accept header differs between these calls: an HTML Accept gets the bare
		// message, and both JSON forms get an object shaped like Result.
		assertEquals(DENIED, get("/buttons", bob, "text/html,application/xhtml+xml"));
		assertEquals("{\"success\":false,\"msg\":\"" + DENIED + "\"}", get("/buttons", bob, "application/json, text/javascript"));
		assertEquals("{\"success\":false,\"msg\":\"" + DENIED + "\"}", get("/buttons", bob, "application/json"));
	}

	@Test
	public void findAllProvince() throws Exception {
		String provinces = get("/provinces?temptoken=temp-bob", null, null);
		assertTrue(provinces, provinces.contains("\"name\":\"北京\"") && provinces.contains("\"name\":\"上海\"")
				&& provinces.contains("\"name\":\"广东\""));
	}

	@Test
	public void resourceConfigReadsTheAppSettings() {
		// This runs in the test JVM, after startApp has loaded TestServers and its static block
		// has pointed Play.applicationPath at example/.
		assertEquals("example", ResourceConfig.getValue("smooth_system_id"));
	}

	@Test
	public void httpUtilsPostsInsideARequest() {
		// as Play's WS plugin does when an app starts
		new WS().onApplicationStart();
		// The status starts at 500 so the test can show that httpPost copies each reply's status
		// into the current Play response: 200 for a known path, 404 with an empty body for an
		// unknown one, and null when nothing listens on port 1.
		Http.Response.current.set(new Http.Response());
		Http.Response.current().status = 500;
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", "unknown");
		assertTrue(HttpUtils.httpPost(TestServers.SSO + "/keepLoginByToken", 10, params).contains("\"md5\""));
		assertEquals(200, (int) Http.Response.current().status);
		assertEquals("", HttpUtils.httpPost(TestServers.SSO + "/nothing", 10, params));
		assertEquals(404, (int) Http.Response.current().status);
		assertNull(HttpUtils.httpPost("http://127.0.0.1:1/keepLoginByToken", 10, params));
	}
}
