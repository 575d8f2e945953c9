// Stands in for the two servers the app talks to and this machine cannot reach: the RTOT task
// server (GET /rtot/get, /rtot/event) and the remote config plist (/config.plist). Tasks come
// from DATA/rtot-tasks.json, the plist from DATA/config.plist, both read on every request.
// Run: mvn -q exec:java [-Dexec.args="PORT DATA"] (defaults 8765, stubs/data).
package com.tormerio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
        start(port, dataDir);
        log("LocalServer on http://127.0.0.1:" + port + " serving " + dataDir.getAbsolutePath());
    }

    /**
     * Starts serving on 127.0.0.1; stop it with stop(0).
     */
    public static HttpServer start(int port, final File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/rtot/get", exchange -> {
            Map<String, String> query = logRequest(exchange);
            try {
                JSONArray capacity = new JSONArray(query.containsKey("capacity") ? query.get("capacity") : "[]");
                JSONArray tasks = new JSONArray(read(new File(dataDir, "rtot-tasks.json")));
                JSONArray data = new JSONArray();
                for (int i = 0; i < tasks.length(); i++) {
                    JSONObject task = tasks.getJSONObject(i);
                    for (int j = 0; j < capacity.length(); j++) {
                        if (capacity.getString(j).equals(task.optString("task"))) {
                            data.put(task);
                            break;
                        }
                    }
                }
                send(exchange, 200, "application/json", meta().put("data", data).toString().getBytes("UTF-8"));
            } catch (JSONException e) {
                send(exchange, 400, "text/plain", e.toString().getBytes("UTF-8"));
            }
        });
        server.createContext("/rtot/event", exchange -> {
            logRequest(exchange);
            send(exchange, 200, "application/json", meta().toString().getBytes("UTF-8"));
        });
        server.createContext("/config.plist", exchange -> {
            logRequest(exchange);
            send(exchange, 200, "application/xml", Files.readAllBytes(new File(dataDir, "config.plist").toPath()));
        });
        server.start();
        return server;
    }

    private static JSONObject meta() {
        try {
            return new JSONObject().put("meta", new JSONObject().put("code", 200));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * Prints the request and returns its decoded query params.
     */
    private static Map<String, String> logRequest(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + query);
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
