/*
 * Stand-in for the two servers that the cashin app talks to and that can't be had here: the config
 * server (GetConfig, GetAPI) and the payment server chosen in Settings (GetHistoryList,
 * GetTransactionDetails, deviceDetails). It is not the real service, only a small HTTP server on
 * 127.0.0.1 that answers the paths of ApiService from a JSON data file, read anew on each request:
 * stubs/data.json unless -Dstub.data names another, on the port of -Dstub.port (8089 unless set).
 * Any path prefix is accepted, so each ApiUrl of the file may point at this one server.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class StandInServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String[] METHODS = {"bkash", "nagad", "rocket", "upay"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.getInteger("stub.port", 8089), Paths.get(System.getProperty("stub.data", "stubs/data.json")));
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
                answer(exchange, data);
            } catch (RuntimeException e) {
                send(exchange, 500, message(false, e.toString()));
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JsonObject data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.endsWith("/config")) {
            send(exchange, 200, data.getAsJsonObject("config"));
            return;
        }
        if (path.endsWith("/apis")) {
            send(exchange, 200, data.getAsJsonObject("apis"));
            return;
        }
        // The payment server: the key must come under all three of the app's header names.
        JsonObject device = null;
        for (JsonElement element : data.getAsJsonArray("devices")) {
            String key = element.getAsJsonObject().get("key").getAsString();
            if (key.equals(exchange.getRequestHeaders().getFirst("X-Secret-Key"))
                    && key.equals(exchange.getRequestHeaders().getFirst("Payment-Secret-Key"))
                    && key.equals(exchange.getRequestHeaders().getFirst("X-Device-Secret"))) {
                device = element.getAsJsonObject();
            }
        }
        if (device == null) {
            send(exchange, 401, message(false, "Unknown device key"));
        } else if (path.endsWith("/device")) {
            send(exchange, 200, deviceDetails(device, query.getOrDefault("secret", "")));
        } else if (path.endsWith("/transactions/summary")) {
            send(exchange, 200, summary(transactions(device, query), query));
        } else if (path.endsWith("/transactions")) {
            send(exchange, 200, history(transactions(device, query), query));
        } else {
            send(exchange, 404, message(false, "Not found: " + path));
        }
    }

    /**
     * The secret names the wallet type: "p2p" or "manual", as the device's wallets list them.
     */
    private static JsonObject deviceDetails(JsonObject device, String secret) {
        JsonObject wallets = device.getAsJsonObject("wallets");
        if (!wallets.has(secret)) {
            return message(false, "No " + secret + " wallet for this device");
        }
        JsonObject wallet = new JsonObject();
        wallet.add("wallet_number", wallets.get(secret));
        JsonObject details = new JsonObject();
        details.add(secret.equals("p2p") ? "p2p_wallet" : "manual_cashin_device_wallet", wallet);
        JsonObject body = message(true, "OK");
        body.add("data", details);
        return body;
    }

    /**
     * The device's transactions of the asked method and wallet type (empty: any), newest first.
     */
    private static List<JsonObject> transactions(JsonObject device, Map<String, String> query) {
        String method = query.getOrDefault("paymentMethod", "");
        String walletType = query.getOrDefault("walletType", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : device.getAsJsonArray("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            if ((method.isEmpty() || method.equalsIgnoreCase(transaction.get("payment_method").getAsString()))
                    && (walletType.isEmpty() || walletType.equalsIgnoreCase(transaction.get("wallet_type").getAsString()))) {
                list.add(transaction);
            }
        }
        list.sort(Comparator.comparing(StandInServer::createdAt).reversed());
        return list;
    }

    /**
     * The transactions whose created_at date lies in the asked dd/MM/yyyy range, paged.
     */
    private static JsonObject history(List<JsonObject> list, Map<String, String> query) {
        int itemsPerPage = Integer.parseInt(query.getOrDefault("itemsPerPage", "20"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        Predicate<LocalDate> range = range(query);
        JsonArray items = new JsonArray();
        list.stream().filter(transaction -> range.test(date(transaction)))
                .skip((long) (page - 1) * itemsPerPage).limit(itemsPerPage).forEach(items::add);
        JsonObject pageObject = new JsonObject();
        pageObject.add("data", items);
        JsonObject body = message(true, "OK");
        body.add("data", pageObject);
        return body;
    }

    /**
     * Sums against today's date (the week starts on Saturday, as in CalendarManager) and over the
     * asked range, and each method's balance over all dates.
     */
    private static JsonObject summary(List<JsonObject> list, Map<String, String> query) {
        LocalDate today = LocalDate.now();
        LocalDate weekStart = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY));
        JsonObject body = new JsonObject();
        body.addProperty("today_transactions", sum(list, date -> date.equals(today)));
        body.addProperty("yesterday_transactions", sum(list, date -> date.equals(today.minusDays(1))));
        body.addProperty("weekly_transactions", sum(list, date -> !date.isBefore(weekStart) && !date.isAfter(today)));
        body.addProperty("monthly_transactions", sum(list, date -> !date.isBefore(today.withDayOfMonth(1)) && !date.isAfter(today)));
        body.addProperty("transactions_by_date", sum(list, range(query)));
        for (String method : METHODS) {
            List<JsonObject> ofMethod = new ArrayList<>(list);
            ofMethod.removeIf(transaction -> !method.equalsIgnoreCase(transaction.get("payment_method").getAsString()));
            body.addProperty("total_" + method + "_balance", sum(ofMethod, date -> true));
        }
        return body;
    }

    private static double sum(List<JsonObject> list, Predicate<LocalDate> dates) {
        return list.stream().filter(transaction -> dates.test(date(transaction)))
                .mapToDouble(transaction -> transaction.get("amount").getAsDouble()).sum();
    }

    /**
     * startDate and endDate as dd/MM/yyyy, both ends included; an empty one sets no bound.
     */
    private static Predicate<LocalDate> range(Map<String, String> query) {
        LocalDate start = bound(query.getOrDefault("startDate", ""), LocalDate.MIN);
        LocalDate end = bound(query.getOrDefault("endDate", ""), LocalDate.MAX);
        return date -> !date.isBefore(start) && !date.isAfter(end);
    }

    private static LocalDate bound(String date, LocalDate none) {
        return date.isEmpty() ? none : LocalDate.parse(date, DATE);
    }

    private static Instant createdAt(JsonObject transaction) {
        return Instant.parse(transaction.get("created_at").getAsString());
    }

    /**
     * The day of created_at in this machine's time zone.
     */
    private static LocalDate date(JsonObject transaction) {
        return createdAt(transaction).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static JsonObject message(boolean success, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("message", message);
        return body;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
