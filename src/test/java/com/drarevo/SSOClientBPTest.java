package com.drarevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.net.InetSocketAddress;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import com.drarevo.bp.SSOClientBP;
import com.drarevo.models.BtnPermission;
import com.drarevo.models.DataPermission;
import com.drarevo.models.VerifyRespone;
import com.drarevo.util.smooth.HttpClientUtil;
import com.sun.net.httpserver.HttpServer;

public class SSOClientBPTest {

	private static SSOClientBP client;

	@BeforeClass
	public static void startStandIn() throws Exception {
		TestServers.standIn();
		client = new SSOClientBP(TestServers.SSO);
	}

	@Test
	public void verifyByTempToken() throws Exception {
		VerifyRespone alice = client.verifyByTempToken("temp-alice");
		assertEquals("0000", alice.status);
		assertNotNull(alice.token);
		assertEquals("alice", alice.users.username);
		// The two users have different profiles, which shows that the nested users object is
		// mapped for each reply.
		assertEquals("bob@example.com", client.verifyByTempToken("temp-bob").users.email);
	}

	@Test
	public void keepLoginByToken() throws Exception {
		String token = client.verifyByTempToken("temp-bob").token;
		// Renewing a fresh login token is expected to return that same token and the same user.
		VerifyRespone kept = client.keepLoginByToken(token);
		assertEquals("0000", kept.status);
		assertEquals(token, kept.token);
		assertEquals("bob", kept.users.username);
	}

	@Test
	public void getDataPermissionByToken() throws Exception {
		DataPermission alice = client.getDataPermissionByToken(client.verifyByTempToken("temp-alice").token);
		assertEquals("0000", alice.status);
		assertEquals("张三", alice.name);
		assertEquals("上海", alice.provinceList.get(1).name);
		assertEquals("B01", alice.businfoList.get(0).buscode);
		DataPermission bob = client.getDataPermissionByToken(client.verifyByTempToken("temp-bob").token);
		assertEquals(1, bob.provinceList.size());
		assertEquals("广东", bob.provinceList.get(0).name);
	}

	@Test
	public void verifyFunctionPermission() throws Exception {
		assertEquals("0000", client.verifyFunctionPermission("/example/buttons", client.verifyByTempToken("temp-alice").token).status);
		// bob lacks this URL
		assertNotEquals("0000", client.verifyFunctionPermission("/example/buttons", client.verifyByTempToken("temp-bob").token).status);
	}

	@Test
	public void verifyAccessPermission() throws Exception {
		String alice = client.verifyByTempToken("temp-alice").token;
		// urlStr joins several URLs with |. Access needs all of them, a matching systemId and,
		// when btnCode is given, that button. On success every button of the user is returned, not
		// only the one asked for, so two buttons come back.
		BtnPermission permission = client.verifyAccessPermission("/example/index|/example/buttons", "example", "export", alice);
		assertEquals("0000", permission.code);
		assertEquals("export", permission.funBtnList.get(0).code);
		assertEquals(2, permission.funBtnList.size());
		// A wrong systemId is refused with 1111 even when no button code is given.
		assertEquals("1111", client.verifyAccessPermission("/example/index", "other", null, alice).code);
		// bob has the URL but lacks the button
		String bob = client.verifyByTempToken("temp-bob").token;
		assertEquals("0000", client.verifyAccessPermission("/example/index", "example", "add", bob).code);
		assertEquals("1111", client.verifyAccessPermission("/example/index", "example", "export", bob).code);
	}

	@Test
	public void unknownTokensAreRefused() throws Exception {
		assertNotEquals("0000", client.verifyByTempToken("unknown").status);
		assertNotEquals("0000", client.keepLoginByToken("unknown").status);
		assertNotEquals("0000", client.getDataPermissionByToken("unknown").status);
		assertNotEquals("0000", client.verifyFunctionPermission("/example/index", "unknown").status);
		assertEquals("1111", client.verifyAccessPermission("/example/index", "example", null, "unknown").code);
	}

	/** Asserts the status of each call of a client that cannot get a good answer. */
	private static BtnPermission assertFailures(SSOClientBP failing, String envelopeStatus, String dataStatus) throws Exception {
		// The three VerifyRespone calls share envelopeStatus; the data permission call, which
		// decodes an AES body rather than an envelope, has its own dataStatus.
		assertEquals(envelopeStatus, failing.verifyByTempToken("temp-alice").status);
		assertEquals(envelopeStatus, failing.keepLoginByToken("t").status);
		assertEquals(envelopeStatus, failing.verifyFunctionPermission("/example/index", "t").status);
		assertEquals(dataStatus, failing.getDataPermissionByToken("t").status);
		// The BtnPermission is returned so a caller can also check its msg.
		BtnPermission permission = failing.verifyAccessPermission("/example/index", "example", null, "t");
		assertEquals("1111", permission.code);
		return permission;
	}

	@Test
	public void noVerifyUrlOrNothingListening() throws Exception {
		// With no server URL every call fails with 1112, and the access call's msg names the
		// missing setting.
		assertEquals("SSOServerURL can not be null!", assertFailures(new SSOClientBP(), "1112", "1112").msg);
		// Port 1 on loopback normally refuses connections, so every request fails and the calls
		// report 1113.
		assertFailures(new SSOClientBP("http://127.0.0.1:1"), "1113", "1113");
	}

	@Test
	public void wrongMd5OrUndecodableBody() throws Exception {
		// a good envelope of the stand-in whose md5 no longer matches
		String envelope = HttpClientUtil.httpPost(TestServers.SSO + "/verifyByTempToken",
				Collections.singletonMap("temptoken", "temp-alice"), "utf-8", 5000, 5000);
		// \w+ matches the hex digest and the replacement keeps the JSON valid, so the envelope
		// calls fail on the signature check (1114), while the AES call cannot decode the body at
		// all (1113).
		final byte[] body = envelope.replaceAll("\"md5\":\"\\w+\"", "\"md5\":\"0\"").getBytes("UTF-8");
		// Port 0 lets the system pick a free port, read back through getAddress; the handler sends
		// the same body for every path.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			assertFailures(new SSOClientBP("http://127.0.0.1:" + server.getAddress().getPort()), "1114", "1113");
		} finally {
			// stop(0) closes the server without waiting for open exchanges, and finally runs it
			// even when an assertion fails.
			server.stop(0);
		}
	}
}
