/*
 * Stand-in for the ad SDK's servers (stat.adsdk.example, interaction.bayimob.com), which cannot be
 * reached here: a plain HTTP server on 127.0.0.1 at a free port. Runs and tests point HTTP at it with
 * the JVM's proxy setting (useAsProxy), so the hosts in the code stay; it routes by path alone.
 */
package com.weltavel.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {

	private final HttpServer server;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	// the path of each request, in order
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	private AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static AdServer start() throws IOException {
		return new AdServer();
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		if (path.equals("/api/V1/init/player")) {
			if (filled(form.get("appkey")) && filled(form.get("s")) && filled(form.get("e"))) {
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				reply(exchange, 201, "{\"status_code\":201,\"message\":\"created\",\"data\":{\"token\":\"" + token + "\"}}");
			} else {
				reply(exchange, 422, "{\"status_code\":422,\"message\":\"appkey, s and e are required\"}");
			}
		} else if (path.equals("/api/V1/advert/initAd")) {
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			if (authorization != null && tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
				reply(exchange, 201, "{\"status_code\":201,\"message\":\"ok\",\"data\":{\"param\":{\"show\":true,\"visit\":false},"
						+ "\"urlData\":[{\"url\":\"http://stat.adsdk.example/ad/" + form.get("place") + "\",\"method\":\"GET\"}]}}");
			} else {
				reply(exchange, 401, "{\"status_code\":401,\"message\":\"unknown token\"}");
			}
		} else if (path.startsWith("/ad/")) {
			exchange.getResponseHeaders().set("Location",
					"http://interaction.bayimob.com/ads/game?adspacekey=" + path.substring("/ad/".length()));
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		} else if (path.equals("/ads/getDeviceId")) {
			reply(exchange, 200, "{\"result\":\"" + UUID.randomUUID() + "\"}");
		} else {
			reply(exchange, 404, "{\"status_code\":404,\"message\":\"not found\"}");
		}
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0)
				form.put(pair.substring(0, index), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
		}
		return form;
	}

	private static boolean filled(String value) {
		return value != null && !value.isEmpty();
	}

	private static void reply(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

}
