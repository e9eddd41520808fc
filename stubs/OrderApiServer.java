/*
 * Stand-in for the shop's order API server, which can't be had here. Loads users.json and
 * orders.json from a folder (stubs/ by default), keeps their state while it runs, answers the
 * four calls the downloader makes, and serves the folder's images/ at /images/.
 * Start: java -cp target/quickorderdownloader.jar stubs/OrderApiServer.java PORT [FOLDER]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderApiServer {

    private final HttpServer server;
    private final JSONArray users;
    private final JSONArray orders;
    private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();

    public static void main(String[] args) throws IOException {
        OrderApiServer api = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs"));
        System.out.println("Order API stand-in on http://localhost:" + api.getPort());
    }

    public static OrderApiServer start(int port, File folder) throws IOException {
        return new OrderApiServer(port, folder);
    }

    private OrderApiServer(int port, final File folder) throws IOException {
        users = new JSONArray(read(new File(folder, "users.json")));
        orders = new JSONArray(read(new File(folder, "orders.json")));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/v1/auth/login", exchange -> {
            Map<String, String> form = form(exchange);
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (user.getString("username").equals(form.get("username")) && user.getString("password").equals(form.get("password"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, user);
                    send(exchange, 200, new JSONObject().put("status", 1).put("token", token).put("brandid", user.getString("brandid")));
                    return;
                }
            }
            send(exchange, 200, new JSONObject().put("status", 0).put("message", "Invalid username or password"));
        });
        server.createContext("/api/v1/productOrder/getDownload", exchange -> {
            if (user(form(exchange)) == null) {
                send(exchange, 200, new JSONObject().put("status", 0).put("message", "Invalid token"));
                return;
            }
            JSONArray items = new JSONArray();
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = new JSONObject(orders.getJSONObject(i).toString());
                if (order.getBoolean("complete_download")) {
                    continue;
                }
                String base = order.optString("image_base_url");
                if (base.startsWith("/")) {
                    order.put("image_base_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + base);
                }
                items.put(order);
            }
            send(exchange, 200, new JSONObject().put("status", 1).put("items", items));
        });
        server.createContext("/api/v1/productOrder/completeDownload", exchange -> mark(exchange, "complete_download", true));
        server.createContext("/api/v1/productOrder/startDownload", exchange -> mark(exchange, "start_download", false));
        server.createContext("/images/", exchange -> {
            File image = new File(folder, exchange.getRequestURI().getPath());
            if (!image.isFile()) {
                send(exchange, 404, new JSONObject().put("status", 0).put("message", "Not found"));
                return;
            }
            send(exchange, 200, "image/jpeg", Files.readAllBytes(image.toPath()));
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void mark(HttpExchange exchange, String field, boolean value) throws IOException {
        Map<String, String> form = form(exchange);
        if (user(form) != null) {
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                if (order.getString("_id").equals(form.get("order_id"))) {
                    order.put(field, value);
                    send(exchange, 200, new JSONObject().put("status", 1));
                    return;
                }
            }
        }
        send(exchange, 200, new JSONObject().put("status", 0).put("message", "Invalid token or order"));
    }

    private JSONObject user(Map<String, String> form) {
        return tokens.get(form.get("token"));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        send(exchange, status, "application/json", answer.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }
}
