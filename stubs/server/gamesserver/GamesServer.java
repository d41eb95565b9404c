// Stand-in for the games server, which can't be had here (README: "Stand-ins"). It answers the two
// paths that the app posts to with JSON made from a plain data file: java stubs/server/gamesserver/GamesServer.java PORT [FILE]
package gamesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GamesServer {

    /** Serves the data file on 127.0.0.1:port (0 picks a free port); the file is read on each request. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Properties p = new Properties();
            try (Reader in = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
                p.load(in);
            }
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/winmillion/fruitsmatch/")) {
                List<String> keys = new ArrayList<>();
                for (String key : new String[] {"banner", "interstitial", "rewarded", "app_link", "dev_link"}) {
                    if (p.containsKey(key)) {
                        keys.add(quote(key) + ":" + quote(p.getProperty(key)));
                    }
                }
                reply(exchange, 200, "{" + String.join(",", keys) + "}");
            } else if (path.equals("/games/moregames/")) {
                List<String> games = new ArrayList<>();
                for (int id = 1; p.containsKey("game." + id + ".name"); id++) {
                    String g = "game." + id + ".";
                    games.add("{\"id\":" + id + ",\"name\":" + quote(p.getProperty(g + "name"))
                            + ",\"description\":" + quote(p.getProperty(g + "description"))
                            + ",\"url\":" + quote(p.getProperty(g + "url"))
                            + ",\"image\":" + quote(p.getProperty(g + "image")) + "}");
                }
                reply(exchange, 200, "{\"games\":[" + String.join(",", games) + "]}");
            } else {
                reply(exchange, 404, "not found");
            }
        });
        server.start();
        return server;
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < ' ') {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/games.properties");
        start(port, data);
        System.out.println("Games server stand-in on http://127.0.0.1:" + port);
    }
}
