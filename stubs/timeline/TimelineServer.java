/*
 * Stand-in for the Twitter timeline service, which these machines can't reach. It serves
 * GET /1/statuses/user_timeline.json?screen_name=NAME on 127.0.0.1 with that user's tweets as a
 * JSON array. Nothing here posts tweets to it, so every timeline it serves is empty.
 * Start: java -cp target/classes timeline.TimelineServer PORT
 */
package timeline;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class TimelineServer {
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/1/statuses/user_timeline.json", exchange -> {
			System.err.println("timeline asked: " + exchange.getRequestURI().getQuery());
			byte[] body = "[]".getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("timeline stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}
}
