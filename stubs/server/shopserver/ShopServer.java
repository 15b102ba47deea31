/*
 * Stand-in for the shop's web server, which does not exist here: a small working replacement on
 * the JDK's HTTP server. It answers every request that WebserviceHelper and MenuFragment send,
 * one line of JSON a reply, from the catalogue in stubs/server/catalogue.json, and keeps
 * accounts, stock and orders in memory while it runs.
 *
 * Run on its own (from the project root, after a build): see README.md.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Runs a JDK HttpServer on localhost whose single handler sends any path under image/ a generated
 * solid-colour PNG seeded from the path's hash, sends every JSON request body to createOrder
 * whatever the path, and sends form requests to answer, which chooses by path. Multipart bodies
 * are split on their boundary, while URL-encoded bodies are merged with the query string. Products
 * come from the catalogue file, and users and orders are kept in memory. Each reply is one line of
 * JSON; a null reply gives 404, and any exception gives 500 with its text. Work that reads or
 * changes the shared maps and order list runs while holding the server's own lock, and
 * startForTests keeps one shared instance per JVM.
 */
public class ShopServer {

    /** The port that Constant.BASE_URL names. */
    public static final int DEFAULT_PORT = 8089;
    public static final String CATALOGUE = "stubs/server/catalogue.json";

    private final JSONObject catalogue;
    private final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private HttpServer server;

    public ShopServer(String cataloguePath) throws IOException, JSONException {
        catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(cataloguePath)), StandardCharsets.UTF_8));
        JSONArray list = catalogue.getJSONArray("products");
        for (int i = 0; i < list.length(); i++) {
            products.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new ShopServer(args.length > 1 ? args[1] : CATALOGUE).start(port);
        System.out.println("Shop server on http://localhost:" + port + "/");
    }

    private static ShopServer running;

    /** Starts one server on the default port for this JVM's tests; false if another already holds it. */
    public static synchronized boolean startForTests() throws Exception {
        if (running != null) {
            return true;
        }
        try {
            running = new ShopServer(CATALOGUE).start(DEFAULT_PORT);
            return true;
        } catch (BindException e) {
            return false;
        }
    }

    public ShopServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("image/")) {
                send(exchange, 200, "image/png", placeholderImage(path.hashCode()));
                return;
            }
            byte[] request = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String query = exchange.getRequestURI().getRawQuery();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            JSONObject reply;
            synchronized (this) {
                if (contentType != null && contentType.startsWith("application/json")) {
                    reply = createOrder(new JSONObject(new String(request, StandardCharsets.UTF_8)), base);
                } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    reply = answer(path, multipart(request, contentType.substring(contentType.indexOf("boundary=") + 9)), base);
                } else {
                    reply = answer(path, urlEncoded(new String(request, StandardCharsets.ISO_8859_1) + "&" + (query == null ? "" : query)), base);
                }
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", (reply.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", (e + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The reply to one form request, or null for an unknown path. */
    JSONObject answer(String path, Map<String, String> form, String base) throws JSONException {
        JSONObject user = users.get(value(form, "user_id"));
        switch (path) {
            case "category_list":
                return status("1", "error", "0").put("data", catalogue.getJSONArray("categories"));
            case "product_list":
                return status("1", "message", "Product list").put("data", productList(null, "id", base));
            case "category_products":
                return status("1", "error", "0").put("data", productList(value(form, "category_name"), "id", base));
            case "search_product": {
                JSONArray found = new JSONArray();
                String keyword = value(form, "keyword").toLowerCase(Locale.ROOT);
                for (JSONObject product : products.values()) {
                    if (keyword.length() > 0 && product.getString("product_name").toLowerCase(Locale.ROOT).contains(keyword)) {
                        found.put(product(product, "product_id", base));
                    }
                }
                return found.length() == 0 ? status("0", "error", "1") : status("1", "error", "0").put("data", found);
            }
            case "product_detail": {
                JSONObject product = products.get(value(form, "product_id"));
                return product == null ? status("0", "error", "1")
                        : status("1", "error", "0").put("data", product(product, "id", base));
            }
            case "station_list": {
                JSONArray stations = new JSONArray();
                JSONArray names = catalogue.getJSONArray("stations");
                for (int i = 0; i < names.length(); i++) {
                    stations.put(new JSONObject().put("post_title", names.getString(i)));
                }
                return status("1", "error", "0").put("data", stations);
            }
            case "pay_token":
                // The app shows the charges on this reply's code "1110", so success is "0".
                return status("0", "error", "0").put("data", new JSONObject()
                        .put("token", "token-" + System.nanoTime())
                        .put("service_charge", catalogue.getString("service_charge"))
                        .put("tax", catalogue.getString("tax")));
            case "register":
                return register(form, base);
            case "login": {
                for (JSONObject candidate : users.values()) {
                    if (candidate.getString("email").equalsIgnoreCase(value(form, "email"))
                            && candidate.getString("password").equals(value(form, "password"))) {
                        return status("1", "message", "Login successful").put("data", new JSONObject()
                                .put("user_id", candidate.getString("user_id"))
                                .put("name", candidate.getString("first_name") + " " + candidate.getString("last_name"))
                                .put("email", candidate.getString("email"))
                                .put("contact", candidate.getString("contact"))
                                .put("image", candidate.getString("image")));
                    }
                }
                return status("0", "message", "Invalid email or password");
            }
            case "forgot_password":
                return findByEmail(value(form, "email")) == null ? status("0", "message", "Email is not registered")
                        : status("1", "message", "A new password has been sent to your email");
            case "logout":
                return user == null ? status("0", "error", "1") : status("1", "error", "0");
            case "user_detail": {
                if (user == null) {
                    return status("0", "error", "1");
                }
                JSONObject data = new JSONObject().put("user_id", user.getString("user_id"));
                for (String key : ADDRESS_KEYS) {
                    data.put(key, user.optString(key, key.equals("name")
                            ? user.getString("first_name") + " " + user.getString("last_name") : ""));
                }
                return status("1", "error", "0").put("data", data);
            }
            case "add_address":
                if (user == null) {
                    return status("0", "error", "1");
                }
                for (String key : ADDRESS_KEYS) {
                    user.put(key, value(form, key));
                }
                return status("1", "error", "0");
            case "change_password":
                if (user == null || !user.getString("password").equals(value(form, "old_password"))) {
                    return status("0", "message", "Old password is not correct");
                }
                user.put("password", value(form, "new_password"));
                return status("1", "message", "Password changed");
            case "order_list": {
                JSONArray list = new JSONArray();
                for (JSONObject order : orders) {
                    if (order.getString("user_id").equals(value(form, "user_id"))) {
                        list.put(order.getJSONObject("listing"));
                    }
                }
                return status("1", "error", "0").put("data", list);
            }
            case "update_nonce":
                for (JSONObject order : orders) {
                    if (order.getString("order_id").equals(value(form, "order_id"))) {
                        order.put("paid", true).put("nonce", value(form, "nonce"));
                        return status("1", "message", "Payment successful").put("data",
                                new JSONObject().put("order_id", order.getString("order_id")));
                    }
                }
                return status("0", "message", "Order not found");
            default:
                return null;
        }
    }

    private static final String[] ADDRESS_KEYS = {"name", "company", "city", "country", "postcode", "address1", "address2"};

    private JSONObject register(Map<String, String> form, String base) throws JSONException {
        if (value(form, "email").length() == 0 || findByEmail(value(form, "email")) != null) {
            return status("0", "message", "Email is already registered");
        }
        String id = String.valueOf(users.size() + 1);
        JSONObject user = new JSONObject().put("user_id", id);
        for (String key : new String[]{"email", "password", "contact", "first_name", "last_name"}) {
            user.put(key, value(form, key));
        }
        user.put("image", form.containsKey("image") && form.get("image").length() > 0 ? base + "image/user" + id + ".png" : "");
        users.put(id, user);
        JSONObject data = new JSONObject();
        for (String key : new String[]{"user_id", "first_name", "last_name", "email", "contact", "image"}) {
            data.put(key, user.getString(key));
        }
        return status("1", "message", "Registration successful").put("data", data);
    }

    /**
     * Takes the stock of an order, or names every product that is short of it and takes none.
     */
    synchronized JSONObject createOrder(JSONObject request, String base) throws JSONException {
        JSONArray lines = request.getJSONArray("product");
        JSONArray shortOf = new JSONArray();
        BigDecimal amount = BigDecimal.ZERO;
        int quantity = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject product = products.get(lines.getJSONObject(i).getString("product_id"));
            int wanted = Integer.parseInt(lines.getJSONObject(i).getString("quantity"));
            int stock = product == null ? 0 : Integer.parseInt(product.getString("stock_quantity"));
            if (wanted > stock) {
                shortOf.put(new JSONObject().put("product_id", lines.getJSONObject(i).getString("product_id"))
                        .put("message", "Only " + stock + " left in stock")
                        .put("available_stock_quantity", String.valueOf(stock))
                        .put("product_name", product == null ? "unknown product" : product.getString("product_name")));
            } else {
                amount = amount.add(new BigDecimal(product.getString("price")).multiply(BigDecimal.valueOf(wanted)));
                quantity += wanted;
            }
        }
        if (shortOf.length() > 0 || lines.length() == 0) {
            return new JSONObject().put("success", "0").put("data", shortOf);
        }
        JSONArray ordered = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject product = products.get(lines.getJSONObject(i).getString("product_id"));
            int left = Integer.parseInt(product.getString("stock_quantity"))
                    - Integer.parseInt(lines.getJSONObject(i).getString("quantity"));
            product.put("stock_quantity", String.valueOf(left));
            ordered.put(new JSONObject().put("product_id", product.getString("id"))
                    .put("quantity", lines.getJSONObject(i).getString("quantity")));
        }
        String orderId = String.valueOf(1000 + orders.size() + 1);
        String money = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        String userId = request.optString("user_id");
        orders.add(new JSONObject().put("order_id", orderId).put("user_id", userId)
                .put("station", request.optString("station")).put("tips", request.optString("tips"))
                .put("paid", false)
                .put("listing", new JSONObject()
                        .put("amount", money)
                        .put("quantity", String.valueOf(quantity))
                        .put("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date()))
                        .put("image", base + "image/product" + ordered.getJSONObject(0).getString("product_id") + ".png")
                        .put("product_data", new JSONObject().put("user_id", userId).put("product", ordered))));
        return new JSONObject().put("success", "1")
                .put("data", new JSONObject().put("order_id", orderId).put("amount", money));
    }

    /** Products of one category, or of all when category is null, as the lists carry them. */
    private JSONArray productList(String category, String idKey, String base) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject product : products.values()) {
            if (category == null || product.getString("category").equals(category)) {
                list.put(product(product, idKey, base));
            }
        }
        return list;
    }

    private static JSONObject product(JSONObject product, String idKey, String base) throws JSONException {
        String stock = product.getString("stock_quantity");
        JSONObject item = new JSONObject().put(idKey, product.getString("id"))
                .put("in_stock", Integer.parseInt(stock) > 0 ? "true" : "false")
                .put("managing_stock", "true")
                .put("stock_quantity", stock)
                .put("image", base + "image/product" + product.getString("id") + ".png");
        for (String key : new String[]{"product_name", "title", "sku", "price", "sale_price", "regular_price"}) {
            item.put(key, product.getString(key));
        }
        return item;
    }

    private JSONObject findByEmail(String email) throws JSONException {
        for (JSONObject user : users.values()) {
            if (user.getString("email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject status(String success, String key, String text) throws JSONException {
        return new JSONObject().put("success", success).put(key, text);
    }

    private static String value(Map<String, String> form, String key) {
        return form.containsKey(key) ? form.get(key) : "";
    }

    private static Map<String, String> urlEncoded(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** The parts of a multipart/form-data body; a file part's value is its content. */
    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> form = new HashMap<String, String>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int nameAt = part.indexOf("name=\"");
            int split = part.indexOf("\r\n\r\n");
            if (nameAt < 0 || split < 0) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(split + 4);
            form.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A 64 by 64 PNG of one solid colour, picked by seed. */
    static byte[] placeholderImage(int seed) throws IOException {
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (80 + (seed & 0x7f));
                raw[i++] = (byte) (80 + ((seed >> 8) & 0x7f));
                raw[i++] = (byte) (80 + ((seed >> 16) & 0x7f));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(png, data.length);
        png.write(name);
        png.write(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            out.write(value >>> shift);
        }
    }
}
