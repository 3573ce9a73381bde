/*
 * Stand-in for the app's webservices server: records and prints each device token that the app
 * posts to /device. Run: java stubs/server/webservices/WebservicesServer.java [port], default 18089,
 * the port of the app's base_url.
 */
package webservices;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebservicesServer {

    /** The device tokens received, in order. */
    public final List<String> tokens = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public WebservicesServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/device", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
            String token = form.get("token");
            if (token != null) {
                tokens.add(token);
                System.out.println("device token: " + token + " (webzine " + form.get("webzine") + ")");
            }
            exchange.sendResponseHeaders(token == null ? 400 : 200, -1);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new WebservicesServer(port);
        System.out.println("webservices stand-in listening on 127.0.0.1:" + port);
    }
}
