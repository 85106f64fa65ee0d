// Stand-in for the app's product server (not available): answers a GET on any path with the JSON
// array of the products in a file whose "typecode" equals the request's typecode and whose title
// contains its keywords, when those are given. The file holds a JSON array of flat objects.
// Run: java stubs/server/ProductServer.java PRODUCTS.json PORT
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductServer {

	private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args[0], Integer.parseInt(args[1]));
		System.out.println("ProductServer on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** Port 0 takes a free port. */
	public static HttpServer start(final String file, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			String typecode = query.get("typecode");
			String keywords = query.get("keywords");
			StringJoiner out = new StringJoiner(",", "[", "]");
			Matcher m = OBJECT.matcher(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
			while (m.find()) {
				String product = m.group();
				if ((typecode == null || typecode.equals(field(product, "typecode")))
						&& (keywords == null || field(product, "title").contains(keywords))) {
					out.add(product);
				}
			}
			byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		return server;
	}

	/** The string value of a field of a flat JSON object, "" when it has none. */
	private static String field(String object, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(object);
		return m.find() ? m.group(1) : "";
	}
}
