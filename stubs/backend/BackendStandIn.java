/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver, Gson) that answers the app's four services from a data file
 * (stubs/backend/data.json), checks each request's sign, pages the hot list and serves the
 * product and category logos as small plain images from its own address.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class BackendStandIn {
    public static final String DATA_FILE = "stubs/backend/data.json";
    static final int PAGE_SIZE = 10;

    private final JsonObject data;
    private final HttpServer server;

    /** Serves data on this machine's loopback address at port (0: a free one). */
    public BackendStandIn(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    respond(exchange);
                } catch (Exception e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public static JsonObject load(String path) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void respond(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/logo/")) {
            send(exchange, 200, "image/png", logo(path));
            return;
        }
        Map<String, String> params = new TreeMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        parseForm(body.hasNext() ? body.next() : null, params);
        String self = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] reply = answer(params, self).toString().getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=utf-8", reply);
    }

    private JsonObject answer(Map<String, String> params, String self) throws Exception {
        String sign = params.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : params.entrySet()) {
            signed.append(field.getKey()).append(field.getValue());
        }
        signed.append(data.get("secret").getAsString());
        byte[] digest = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, digest)).equals(sign)) {
            return error(401, "bad sign");
        }
        String service = String.valueOf(params.get("service"));
        JsonElement result;
        if (service.equals("Apply.checkifapply")) {
            JsonElement createTime = data.getAsJsonObject("applications").get(String.valueOf(params.get("member_id")));
            JsonObject application = new JsonObject();
            application.add("create_time", createTime);
            result = createTime == null ? JsonNull.INSTANCE : application;
        } else {
            JsonObject config = data.getAsJsonObject("configs").getAsJsonObject(String.valueOf(params.get("product_id")));
            if (config == null) {
                return error(404, "unknown product_id");
            }
            if (service.equals("Apply.getBasicConfig")) {
                result = config;
            } else if (service.equals("Index.getIndexData")) {
                JsonObject index = new JsonObject();
                index.add("classify", withLogos(data.getAsJsonArray("classify"), 0, Integer.MAX_VALUE, self + "logo/c"));
                result = index;
            } else if (service.equals("Prod.gethotList")) {
                JsonArray products = data.getAsJsonArray("products");
                int page = Integer.parseInt(params.containsKey("page") ? params.get("page") : "1");
                JsonObject hot = new JsonObject();
                hot.addProperty("total", (products.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                hot.add("list", withLogos(products, (page - 1) * PAGE_SIZE, page * PAGE_SIZE, self + "logo/p"));
                result = hot;
            } else {
                return error(404, "unknown service");
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 200);
        reply.add("data", result);
        return reply;
    }

    /** Copies of items[from, to) with a logo address at the stand-in for each. */
    private static JsonArray withLogos(JsonArray items, int from, int to, String logoBase) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(to, items.size()); i++) {
            JsonObject item = items.get(i).getAsJsonObject().deepCopy();
            item.addProperty("logo", logoBase + item.get("id").getAsString() + ".png");
            out.add(item);
        }
        return out;
    }

    private static JsonObject error(int ret, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", ret);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** A plain square whose colour follows the logo's name, so logos tell apart. */
    private static byte[] logo(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((float) (path.hashCode() * 0.618034 % 1), 0.6f, 0.85f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
