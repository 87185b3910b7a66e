package sdkserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's HTTP server, on 127.0.0.1 at a free port: POST form fields in, JSON
 * {code, message, data} out, code 200 on success. uc/login makes a user for an unknown uid (with a password)
 * and returns a known one without it; uc/order makes an order with an MD5 sign for a known sdk_token and an
 * amount above 0; uc/check answers 200 only for an order that markPaid marked. Run main to start one.
 */
public class SdkServer {
    private static final String SIGN_KEY = "stand-in-key";
    private final HttpServer server;
    private final AtomicInteger nextId = new AtomicInteger(10001);
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    private final Set<String> orders = ConcurrentHashMap.newKeySet();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        handle("/v3/uc/login", this::login);
        handle("/v3/uc/order", this::order);
        handle("/v3/uc/check", form -> reply(orders.contains(form.get("order_id")) && paid.contains(form.get("order_id"))
                ? 200 : 201, "unpaid", null));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("SDK server stand-in at " + new SdkServer().url());
    }

    /**
     * The base URL for ZwBaseInfo.gServerUrl.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v3/";
    }

    public void markPaid(String orderId) {
        paid.add(orderId);
    }

    private Map<String, Object> login(Map<String, String> form) {
        if (form.get("sid") == null || form.get("game_id") == null) {
            return reply(400, "sid and game_id are needed", null);
        }
        Map<String, Object> user = users.get(String.valueOf(form.get("uid")));
        if (user != null) {
            Map<String, Object> known = new HashMap<>(user);
            known.remove("password");
            return reply(200, "ok", known);
        }
        int uid = nextId.getAndIncrement();
        user = Map.of("uid", uid, "openid", "uc" + uid, "username", "zw" + uid,
                "password", UUID.randomUUID().toString().substring(0, 8),
                "access_token", UUID.randomUUID().toString(), "sdk_token", UUID.randomUUID().toString());
        users.put(String.valueOf(uid), user);
        return reply(200, "ok", user);
    }

    private Map<String, Object> order(Map<String, String> form) throws Exception {
        boolean knownToken = users.values().stream().anyMatch(user -> user.get("sdk_token").equals(form.get("sdk_token")));
        if (!knownToken || Double.parseDouble(form.getOrDefault("amount", "0")) <= 0) {
            return reply(400, "unknown sdk_token or no amount", null);
        }
        String orderId = "ZW" + nextId.getAndIncrement();
        orders.add(orderId);
        byte[] digest = MessageDigest.getInstance("MD5").digest(("accountId=" + form.get("account_id") + "amount="
                + form.get("amount") + "cpOrderId=" + orderId + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
        return reply(200, "ok", Map.of("order_id", orderId, "sign", String.format("%032x", new BigInteger(1, digest))));
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private interface Route {
        Map<String, Object> answer(Map<String, String> form) throws Exception;
    }

    private void handle(String path, Route route) {
        server.createContext(path, exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2) {
                    form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                }
            }
            byte[] body;
            try {
                body = new Gson().toJson(route.answer(form)).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                body = new Gson().toJson(reply(500, e.toString(), null)).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
