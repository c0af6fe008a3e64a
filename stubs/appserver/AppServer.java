// Working replacement for the ride-hailing service's own server, which can't be had here. It answers every
// path the app calls, computing each answer from the request and the data it loaded from a JSON file
// (members with their UUID token, drivers with their cars, orders, messages). The app's URLs keep their
// fixed address: the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=<port> send them here, and
// the path of the absolute request URI picks the answer.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AppServer {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    /** cars farther than this from the asked point are not near */
    private static final double NEAR_METRES = 5000;
    public JsonObject data;
    private final HttpServer server;

    private AppServer(int port, String dataFile) throws IOException {
        load(dataFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AppServer start(int port, String dataFile) throws IOException {
        return new AppServer(port, dataFile);
    }

    /** (re)loads members, drivers, orders and messages from the data file */
    public synchronized void load(String dataFile) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        data = JsonParser.parseString(json).getAsJsonObject();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("app server stand-in on 127.0.0.1:" + args[0] + " with " + args[1]);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (!path.endsWith(".api")) {
                picture(exchange, path.substring(1));
                return;
            }
            JsonObject body = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
            if (path.equals("/app/order/nearest.api")) {
                send(exchange, 200, ok(list(nearest(body))));
            } else if (member(exchange.getRequestHeaders().getFirst("UUID")) == null) {
                JsonObject refused = code(401);
                refused.addProperty("httpCode", 401);
                send(exchange, 200, refused);
            } else {
                answer(exchange, path, body);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, code(400));
        }
    }

    private void answer(HttpExchange exchange, String path, JsonObject body) throws IOException {
        switch (path) {
            case "/app/orderlist/queryorderlist.api": {
                List<String> statuses = Arrays.asList(body.get("orderStatus").getAsString().split(","));
                int page = body.get("page").getAsInt(), pageSize = body.get("pageSize").getAsInt();
                JsonArray orders = new JsonArray();
                for (JsonObject order : objects("orders")) {
                    if (order.get("memberId").getAsString().equals(body.get("memberId").getAsString())
                            && statuses.contains(order.get("orderStatus").getAsString())) {
                        orders.add(order);
                    }
                }
                JsonArray pageOf = new JsonArray();
                for (int i = (page - 1) * pageSize; i < Math.min(orders.size(), page * pageSize); i++) {
                    pageOf.add(orders.get(i));
                }
                JsonObject answer = ok(list(pageOf));
                answer.getAsJsonObject("data").addProperty("total", orders.size());
                send(exchange, 200, answer);
                break;
            }
            case "/app/orderlist/orderdetail.api": {
                JsonObject order = find("orders", body.get("orderId"));
                send(exchange, 200, order == null ? code(404) : ok(order));
                break;
            }
            case "/app/orderlist/membercancleorder.api": {
                JsonObject order = find("orders", body.get("orderId"));
                if (order == null || !order.get("orderStatus").getAsString().equals("1")) {
                    send(exchange, 200, code(451));
                } else {
                    order.addProperty("orderStatus", body.get("orderStatus").getAsString());
                    send(exchange, 200, code(200));
                }
                break;
            }
            case "/app/orderlist/getdriver.api": {
                JsonObject driver = find("drivers", body.get("driverId"));
                send(exchange, 200, driver == null ? code(404) : ok(driver));
                break;
            }
            case "/app/orderlist/driverordersum.api":
                send(exchange, 200, ok(orderSum(body)));
                break;
            case "/app/msg/msgdetail.api": {
                JsonObject message = find("messages", body.get("messageId"));
                if (message == null) {
                    send(exchange, 404, code(404));
                } else {
                    send(exchange, 200, ok(message));
                }
                break;
            }
            default:
                send(exchange, 404, code(404));
        }
    }

    /** the cars within NEAR_METRES of the asked GCJ-02 point, nearest first, as BD-09 degrees x10000 */
    private JsonArray nearest(JsonObject body) {
        double lat = body.get("latitude").getAsDouble(), lon = body.get("longitude").getAsDouble();
        double x = lon, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bdLat = z * Math.sin(theta) + 0.006, bdLon = z * Math.cos(theta) + 0.0065;
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject driver : objects("drivers")) {
            if (metres(bdLat, bdLon, driver) <= NEAR_METRES) {
                near.add(driver);
            }
        }
        near.sort((a, b) -> Double.compare(metres(bdLat, bdLon, a), metres(bdLat, bdLon, b)));
        JsonArray cars = new JsonArray();
        for (JsonObject driver : near) {
            JsonObject car = new JsonObject();
            car.addProperty("driverId", driver.get("id").getAsLong());
            car.addProperty("lat", driver.get("lat").getAsDouble() * 10000);
            car.addProperty("lon", driver.get("lon").getAsDouble() * 10000);
            cars.add(car);
        }
        return cars;
    }

    private static double metres(double lat, double lon, JsonObject driver) {
        double rad = Math.PI / 180, dLat = (driver.get("lat").getAsDouble() - lat) * rad;
        double dLon = (driver.get("lon").getAsDouble() - lon) * rad * Math.cos(lat * rad);
        return 6371000 * Math.sqrt(dLat * dLat + dLon * dLon);
    }

    /** a driver's orders in the asked statuses; dayFlag "1" counts today's only */
    private JsonObject orderSum(JsonObject body) {
        List<String> statuses = Arrays.asList(body.get("orderStatus").getAsString().split(","));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        boolean todayOnly = body.has("dayFlag") && body.get("dayFlag").getAsString().equals("1");
        int total = 0;
        double amount = 0;
        for (JsonObject order : objects("orders")) {
            if (order.get("driverId").getAsString().equals(body.get("driverId").getAsString())
                    && statuses.contains(order.get("orderStatus").getAsString())
                    && (!todayOnly || order.get("createTime").getAsLong() >= today.getTimeInMillis())) {
                total++;
                amount += order.has("amount") ? order.get("amount").getAsDouble() : 0;
            }
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("orderTotal", total);
        sum.addProperty("orderAmount", amount);
        return sum;
    }

    private void picture(HttpExchange exchange, String path) throws IOException {
        for (JsonObject driver : objects("drivers")) {
            if (driver.has("userPicture") && driver.get("userPicture").getAsString().equals(path)) {
                try (InputStream in = AppServer.class.getResourceAsStream("/driver.png")) {
                    byte[] png = in.readAllBytes();
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, png.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(png);
                    }
                    return;
                }
            }
        }
        send(exchange, 404, code(404));
    }

    private JsonObject member(String uuid) {
        for (JsonObject member : objects("members")) {
            if (member.get("uuid").getAsString().equals(uuid)) {
                return member;
            }
        }
        return null;
    }

    private List<JsonObject> objects(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : data.getAsJsonArray(table)) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    private JsonObject find(String table, JsonElement id) {
        for (JsonObject row : objects(table)) {
            if (id != null && !id.isJsonNull() && row.get("id").getAsString().equals(id.getAsString())) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject code(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = code(200);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("list", rows);
        return data;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
