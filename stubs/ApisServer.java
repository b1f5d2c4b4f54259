/*
 * A stand-in for the apis.io API, which these machines cannot reach: serves the two calls the app
 * makes (MainGateway and SearchGateway) from a tab-separated file of APIs, on 127.0.0.1.
 *
 *   java stubs/ApisServer.java PORT [DATA]    (DATA defaults to stubs/apis.tsv)
 *
 * GET /api/apis?fields=..&limit=..&sort=..&skip=..        every API
 * GET /api/search?fields=..&limit=..&sort=..&q=..&skip=.. the APIs whose name holds q, any case
 * Both sort ascending by the field that sort names, then apply skip and limit, and answer
 * {"data":[...]} with the fields that fields names.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApisServer {
    static final List<String> COLUMNS = List.of("name", "humanURL", "updatedAt");
    static final List<Map<String, String>> apis = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/apis.tsv"))) {
            String[] cells = line.split("\t");
            Map<String, String> api = new HashMap<>();
            for (int i = 0; i < COLUMNS.size(); i++) {
                api.put(COLUMNS.get(i), cells[i]);
            }
            apis.add(api);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/api/apis", exchange -> answer(exchange, false));
        server.createContext("/api/search", exchange -> answer(exchange, true));
        server.start();
        System.out.println("apis.io stand-in on http://127.0.0.1:" + args[0] + "/api/");
    }

    static void answer(HttpExchange exchange, boolean search) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        String sort = query.getOrDefault("sort", "name");
        String[] fields = query.getOrDefault("fields", String.join(",", COLUMNS)).split(",");
        int skip = Integer.parseInt(query.getOrDefault("skip", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "15"));

        List<String> found = new ArrayList<>();
        apis.stream()
                .filter(api -> !search || api.get("name").toLowerCase(Locale.ROOT).contains(q))
                .sorted(Comparator.comparing(api -> api.getOrDefault(sort, "")))
                .skip(skip).limit(limit)
                .forEach(api -> {
                    List<String> members = new ArrayList<>();
                    for (String field : fields) {
                        if (api.containsKey(field)) {
                            members.add(quote(field) + ":" + quote(api.get(field)));
                        }
                    }
                    found.add("{" + String.join(",", members) + "}");
                });

        byte[] body = ("{\"data\":[" + String.join(",", found) + "]}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
