/*
 * A small working replacement for the app's upload server (upload.php), for this machine only.
 * Start: java stubs/UploadServer.java PORT DIR
 * On 127.0.0.1 it takes POST /upload.php as multipart/form-data, saves the file part under DIR and
 * answers {"status":1,"msg":"","recordset":{"file":"<saved name>","size":<bytes>}}; a request without
 * a file part gets status 0.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("upload server on 127.0.0.1:" + server.getAddress().getPort() + ", saving to " + args[1]);
	}

	public static HttpServer start(int port, File dir) throws IOException {
		dir.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/upload.php", exchange -> {
			try {
				handle(exchange, dir);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange, File dir) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			answer(exchange, 405, "{\"status\":0,\"msg\":\"POST only\",\"recordset\":[]}");
			return;
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
		if (boundary.find()) {
			byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
			// The first delimiter has no line break before it; pretend one so every part looks alike.
			byte[] data = new byte[body.length + 2];
			data[0] = '\r';
			data[1] = '\n';
			System.arraycopy(body, 0, data, 2, body.length);
			int part = indexOf(data, delimiter, 0);
			while (part >= 0) {
				int headersStart = part + delimiter.length + 2;
				int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
				int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
				if (next < 0) {
					break;
				}
				String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
				Matcher filename = FILENAME.matcher(headers);
				if (filename.find()) {
					String name = new File(filename.group(1)).getName().replaceAll("[^A-Za-z0-9._-]", "_");
					if (name.isEmpty() || name.startsWith(".")) {
						name = "upload" + name;
					}
					int size = next - (headersEnd + 4);
					Files.write(new File(dir, name).toPath(), java.util.Arrays.copyOfRange(data, headersEnd + 4, next));
					answer(exchange, 200, "{\"status\":1,\"msg\":\"\",\"recordset\":{\"file\":\"" + name + "\",\"size\":" + size + "}}");
					return;
				}
				part = next;
			}
		}
		answer(exchange, 200, "{\"status\":0,\"msg\":\"no file\",\"recordset\":[]}");
	}

	private static void answer(HttpExchange exchange, int code, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
