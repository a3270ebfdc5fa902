/*
 * Stand-in for the SSO server ("畅达"), a sign-in service that cannot be had here. Not the real server:
 * a plain HTTP server (JDK only) for the tests and the example app. It answers the five paths that
 * SSOClientBP calls from its user data file and the request, in the wire formats of the client:
 * envelope {"data","md5"} with RSA (the client's smooth_public_key) for the VerifyRespone calls,
 * Base64 of AES (keyed with the MD5 of smooth_md5_key) for DataPermission and BtnPermission.
 *
 * Start: java stubs/SsoStandIn.java <port> stubs/users.properties example/conf/smooth_platform.properties
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SsoStandIn {

	/** user data, then the client's settings (smooth_md5_key, smooth_public_key) */
	static final Properties conf = new Properties();

	/** login token -> user */
	static final Map<String, String> logins = new ConcurrentHashMap<>();

	public static void main(String[] args) throws Exception {
		for (int i = 1; i < args.length; i++) {
			try (Reader reader = Files.newBufferedReader(Paths.get(args[i]), UTF_8)) {
				conf.load(reader);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", SsoStandIn::handle);
		server.start();
		System.out.println("SSO stand-in listening on http://127.0.0.1:" + args[0]);
	}

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				params.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
			}
		}
		String token = params.get("token");
		String user = token == null ? null : logins.get(token);
		String body;
		try {
			switch (exchange.getRequestURI().getPath()) {
			case "/verifyByTempToken":
				user = null;
				for (String name : list("users")) {
					if (conf.getProperty(name + ".temptoken").equals(params.get("temptoken"))) {
						user = name;
						token = UUID.randomUUID().toString();
						logins.put(token, user);
					}
				}
				body = envelope("verifyRespone", verifyRespone(user, token, "1001", "temptoken无效"));
				break;
			case "/keepLoginByToken":
				body = envelope("verifyrespone", verifyRespone(user, token, "1002", "token无效"));
				break;
			case "/verifyFunctionPermission":
				boolean allowed = user != null && list(user + ".urls").contains(params.get("url"));
				body = envelope("verifyrespone", verifyRespone(allowed ? user : null, token, "1003", "无此功能权限"));
				break;
			case "/getDataPermissionByToken":
				body = aes(user == null ? "{\"status\":\"1002\",\"message\":\"token无效\"}"
						: "{\"status\":\"0000\",\"message\":\"success\",\"id\":" + q(conf.getProperty(user + ".id"))
						+ ",\"code\":" + q(conf.getProperty(user + ".code")) + ",\"name\":" + q(conf.getProperty(user + ".name"))
						+ ",\"orgtype\":" + conf.getProperty(user + ".orgtype") + ",\"email\":" + q(conf.getProperty(user + ".email"))
						+ ",\"provinceList\":" + objects(user + ".provinces", "id", "provincecode", "name")
						+ ",\"businfoList\":" + objects(user + ".businesses", "id", "buscode", "name") + "}");
				break;
			case "/verifyAccessPermission":
				String btnCode = params.get("btnCode");
				boolean access = user != null && conf.getProperty(user + ".system").equals(params.get("systemId"))
						&& list(user + ".urls").containsAll(Arrays.asList(params.get("urlStr").split("\\|")));
				if (access && btnCode != null && !btnCode.isEmpty()) {
					access = false;
					for (String button : list(user + ".buttons")) {
						access |= button.split(":")[2].equals(btnCode);
					}
				}
				body = aes(access ? "{\"code\":\"0000\",\"msg\":\"success\",\"funBtnList\":"
						+ objects(user + ".buttons", "id", "name", "code") + "}"
						: "{\"code\":\"1111\",\"msg\":\"无访问权限\"}");
				break;
			default:
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		byte[] bytes = body.getBytes(UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** VerifyRespone JSON for the user, or the given failure status when user is null */
	static String verifyRespone(String user, String token, String status, String message) {
		if (user == null) {
			return "{\"status\":" + q(status) + ",\"message\":" + q(message) + "}";
		}
		return "{\"status\":\"0000\",\"message\":\"验证成功\",\"token\":" + q(token) + ",\"users\":{\"username\":"
				+ q(conf.getProperty(user + ".username")) + ",\"phone\":" + q(conf.getProperty(user + ".phone"))
				+ ",\"email\":" + q(conf.getProperty(user + ".email")) + ",\"token\":" + q(token) + "}}";
	}

	/** {"data": Base64(RSA blocks of {key: json}), "md5": md5hex(data + md5Key)} */
	static String envelope(String key, String json) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.getDecoder().decode(conf.getProperty("smooth_public_key")))));
		byte[] plain = ("{" + q(key) + ":" + q(json) + "}").getBytes(UTF_8);
		int block = cipher.getOutputSize(1) - 11;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < plain.length; i += block) {
			out.write(cipher.doFinal(plain, i, Math.min(block, plain.length - i)));
		}
		String data = Base64.getEncoder().encodeToString(out.toByteArray());
		String md5 = String.format("%032x", new BigInteger(1, md5(data + conf.getProperty("smooth_md5_key"))));
		return "{\"data\":" + q(data) + ",\"md5\":" + q(md5) + "}";
	}

	static String aes(String json) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(conf.getProperty("smooth_md5_key")), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(UTF_8)));
	}

	static byte[] md5(String text) throws Exception {
		return MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
	}

	/** a comma-separated setting as a list */
	static List<String> list(String key) {
		return Arrays.asList(conf.getProperty(key, "").split(","));
	}

	/** "1:a:b,2:c:d" as [{"id":1,"x":"a","y":"b"},...] with the given field names, the first one numeric */
	static String objects(String key, String... names) {
		StringBuilder json = new StringBuilder("[");
		for (String item : list(key)) {
			String[] values = item.split(":");
			for (int i = 0; i < names.length; i++) {
				json.append(i > 0 ? ",\"" : json.length() > 1 ? ",{\"" : "{\"").append(names[i]).append("\":")
						.append(i > 0 ? q(values[i]) : values[i]);
			}
			json.append("}");
		}
		return json.append("]").toString();
	}

	/** a JSON string */
	static String q(String text) {
		return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
