/*
 * Tests HttpRequest.readContentFromGet against a local HTTP server that is started fresh for each
 * test. The server answers /text with a UTF-8 body that includes non-ASCII text. It answers /busy
 * with 404 the first time and the body after that, and everything else with 404.
 */
package com.brareno.app.hanting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	private HttpServer server;
	private String base;
	private int busyCalls;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and base is built from the port that was
		// actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// For /busy, the first request makes busyCalls 1, which is not above 1, so it gets
			// 404. The second request makes it 2 and succeeds.
			boolean found = path.equals("/text") || (path.equals("/busy") && ++busyCalls > 1);
			byte[] body = (found ? "hello 你好" : "not here").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getReturnsTheBody() throws Exception {
		assertEquals("hello 你好", HttpRequest.readContentFromGet(base + "/text"));
	}

	@Test
	public void triesAgainAfterAServerError() throws Exception {
		assertEquals("hello 你好", HttpRequest.readContentFromGet(base + "/busy", 2));
		// Exactly two requests reached /busy: one failed attempt and one that succeeded.
		assertEquals(2, busyCalls);
	}

	@Test
	public void notFoundAndNullUrlThrow() {
		assertThrows(Exception.class, () -> HttpRequest.readContentFromGet(base + "/missing", 2));
		Exception e = assertThrows(Exception.class, () -> HttpRequest.readContentFromGet(null, 2));
		assertEquals("request url is null", e.getMessage());
	}
}
