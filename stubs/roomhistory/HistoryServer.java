// Stand-in for the room-history server (not to be had here): a small HTTP server on this machine
// that keeps each room's messages in memory.
package roomhistory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A POST to insert_roomN appends its body to room N; a GET of get_roomN returns room N, a line each. */
public class HistoryServer {

    static final Map<String, List<String>> rooms = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(1);
                String body = "";
                int status = 200;
                if (name.startsWith("insert_room") && exchange.getRequestMethod().equals("POST")) {
                    rooms.computeIfAbsent(name.substring(11), k -> new ArrayList<>())
                            .add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } else if (name.startsWith("get_room")) {
                    body = String.join("\n", rooms.getOrDefault(name.substring(8), new ArrayList<>()));
                } else {
                    status = 404;
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
