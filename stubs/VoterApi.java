/*
 * Reads the whole data file once at start, turning each row after the header into a map keyed by
 * the header's columns, then answers every request from that in-memory list on a server bound to
 * the loopback address. Each request's query string is decoded into a map, each voter is kept or
 * dropped by matches, and the JSON is built by hand, with only backslashes and double quotes
 * escaped.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the voter-lookup web API, which can't be had here: GET /api/getVoters over the
 * voters in a tab-separated file (stubs/voters.tsv, a header row of the API's keys, then a voter a
 * row). `epic_no` matches EPIC_NO; without it `door_no` matches C_HOUSE_NO, `name` is a
 * case-insensitive part of the English name and `gender` matches GENDER (an empty one: any).
 * The answer is {"voters":[...]} with every key of the file. JDK only:
 * `java stubs/VoterApi.java [port] [data file]`.
 */
public final class VoterApi {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Path.of(args.length > 1 ? args[1] : "stubs/voters.tsv"));
        System.out.println("Voter API stand-in: http://127.0.0.1:" + port + "/api/getVoters");
    }

    public static HttpServer start(int port, Path data) throws IOException {
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        String[] keys = lines.get(0).split("\t");
        List<Map<String, String>> voters = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, String> voter = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                voter.put(keys[i], values[i]);
            }
            voters.add(voter);
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/getVoters", exchange -> {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            StringBuilder json = new StringBuilder("{\"voters\":[");
            for (Map<String, String> voter : voters) {
                if (!matches(voter, query)) {
                    continue;
                }
                json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
                for (int i = 0; i < keys.length; i++) {
                    json.append(i == 0 ? "" : ",").append(quote(keys[i])).append(':').append(quote(voter.get(keys[i])));
                }
                json.append('}');
            }
            byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static boolean matches(Map<String, String> voter, Map<String, String> query) {
        if (query.containsKey("epic_no")) {
            return voter.get("EPIC_NO").equals(query.get("epic_no"));
        }
        String fullName = (voter.get("FM_NAME_EN") + " " + voter.get("LASTNAME_EN")).toLowerCase(Locale.ROOT);
        String gender = query.getOrDefault("gender", "");
        return voter.get("C_HOUSE_NO").equals(query.get("door_no"))
                && fullName.contains(query.getOrDefault("name", "").toLowerCase(Locale.ROOT))
                && (gender.isEmpty() || voter.get("GENDER").equals(gender));
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
