// Stand-in for the two servers the app talks to, on one loopback port, state kept in memory: the union server (token
// verification and the simulated channel's test endpoints) and the game's login server. Runs and tests point the JVM's
// HTTP proxy setting (http.proxyHost/http.proxyPort) at it, so the app's host names stay as they are.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
    private final Map<String, String> passwords = new HashMap<>();     // account -> password
    private final Map<String, String> loginTokens = new HashMap<>();   // token from /channel/login.do -> account
    private final Map<String, String> unionTokens = new HashMap<>();   // user -> union token
    private final Map<String, String> orders = new HashMap<>();        // order id -> "unpaid" or the money paid
    private final Map<String, String> gameAccounts = new HashMap<>();  // union token -> game account

    /** Starts the server on 127.0.0.1 (port 0: a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new StubServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on 127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String reply;
        try {
            reply = route(path, form);
        } catch (JSONException e) {
            reply = "{\"code\":0,\"msg\":\"server error\"}";
        }
        System.out.println("[stub server] " + path + " " + form.keySet() + " -> " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String route(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "/union/verify.do": {
                String token = form.get("token");
                if (isEmpty(token) || isEmpty(form.get("appId"))) {
                    return fail("token and appId are required");
                }
                String user = !isEmpty(form.get("extension")) ? form.get("extension")
                        : loginTokens.getOrDefault(token, token);
                String unionToken = unionTokens.computeIfAbsent(user, u -> UUID.randomUUID().toString());
                return ok("token", unionToken, "userId", user);
            }
            case "/channel/register.do": {
                String username = form.get("username");
                if (isEmpty(username) || isEmpty(form.get("password"))) {
                    return fail("username and password are required");
                }
                if (passwords.containsKey(username)) {
                    return fail("username " + username + " is taken");
                }
                passwords.put(username, form.get("password"));
                return ok("username", username);
            }
            case "/channel/login.do": {
                String password = passwords.get(form.get("username"));
                if (password == null || !password.equals(form.get("password"))) {
                    return fail("wrong username or password");
                }
                String token = UUID.randomUUID().toString();
                loginTokens.put(token, form.get("username"));
                return ok("token", token);
            }
            case "/channel/order.do": {
                if (isEmpty(form.get("gameOrderId")) || isEmpty(form.get("gameId")) || isEmpty(form.get("money"))) {
                    return fail("gameOrderId, gameId and money are required");
                }
                String orderId = "SQ" + (orders.size() + 1);
                orders.put(orderId, "unpaid");
                return ok("orderId", orderId, "gameOrderId", form.get("gameOrderId"));
            }
            case "/channel/recharge.do": {
                String orderId = form.get("orderId");
                if (!orders.containsKey(orderId) || isEmpty(form.get("money"))) {
                    return fail("unknown order " + orderId);
                }
                orders.put(orderId, form.get("money"));
                return ok("orderId", orderId, "paid", form.get("money"));
            }
            case "/apil/loginsqgh732":
                return gameLogin(form.get("data"));
            default:
                return fail("unknown path " + path);
        }
    }

    /** The game's login: data is the Base64 of {"protocol","package","token"}; the answer is encoded the same way. */
    private String gameLogin(String data) throws JSONException {
        try {
            JSONObject request = new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
            String token = request.optString("token");
            if (request.optString("protocol").isEmpty() || request.optString("package").isEmpty() || token.isEmpty()) {
                throw new IllegalArgumentException("protocol, package and token are required");
            }
            String account = gameAccounts.computeIfAbsent(token, t -> "G" + (gameAccounts.size() + 1));
            JSONObject result = new JSONObject().put("code", 1).put("account", account).put("token", token)
                    .put("protocol", request.getString("protocol")).put("package", request.getString("package"));
            return Base64.getEncoder().encodeToString(result.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException e) {
            // Plain JSON: it does not decode as the game's encoding.
            return fail("bad login request: " + e.getMessage());
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String ok(String... pairs) throws JSONException {
        JSONObject data = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return new JSONObject().put("code", 1).put("data", data).toString();
    }

    private static String fail(String message) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", message).toString();
    }
}
