package com.drarevo;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Properties;

import play.Play;

/**
 * Starts the SSO stand-in and the example app once for the test JVM, with the README's commands,
 * and sets the Play application root to example/ for the code that runs in the test JVM.
 */
public class TestServers {

	public static final String SSO = "http://127.0.0.1:9100";

	public static final String APP = "http://127.0.0.1:9001";

	private static boolean standIn, app;

	static {
		// This block runs when the class is first used, before any server starts.
		// Play.configuration is replaced by an empty Properties, so code in this JVM sees no
		// settings from it.
		Play.applicationPath = new File("example");
		Play.configuration = new Properties();
	}

	public static synchronized void standIn() throws Exception {
		if (!standIn) {
			start("standin", 9100, "stubs/SsoStandIn.java", "9100", "stubs/users.properties",
					"example/conf/smooth_platform.properties");
			standIn = true;
		}
	}

	public static synchronized void exampleApp() throws Exception {
		standIn();
		if (!app) {
			// --add-opens lets Play reflect into java.lang on newer JDKs, and Maven Surefire's
			// test class path gives the child JVM the same classes as the tests.
			start("example", 9001, "--add-opens", "java.base/java.lang=ALL-UNNAMED", "-cp",
					System.getProperty("surefire.test.class.path"), "-Dapplication.path=example",
					"play.server.Server", "--http.port=9001");
			app = true;
		}
	}

	private static void start(String name, int port, String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = System.getProperty("java.home") + "/bin/java";
		System.arraycopy(args, 0, command, 1, args.length);
		final Process process = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File("target/" + name + ".log")).start();
		// The hook kills the child when the test JVM exits; no other code here stops it.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// The port is polled every 100 ms, at most 600 times (about 60 s plus connect time). The
		// method returns on the first successful connect; a child that exits early ends the wait
		// and leads to the exception.
		for (int i = 0; i < 600 && process.isAlive(); i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException(name + " did not start, see target/" + name + ".log");
	}
}
