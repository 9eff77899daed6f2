package stubs.servers;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import static stubs.servers.Http.json;
import static stubs.servers.Http.parse;
import static stubs.servers.Http.readAll;

/**
 * Stand-in for the APKB API (access-point knowledge base), on this machine.
 * <ul>
 * <li>POST oauth/token with HTTP Basic client id and secret: grant_type=password (username,
 * password) or grant_type=refresh_token (refresh_token); answers access_token and
 * refresh_token.</li>
 * <li>GET accesspoints?bssid=AA-BB-...: (Bearer token) the details of the access points it knows
 * with that BSSID: bssid, core.ssid, performance.performanceScore.</li>
 * </ul>
 */
public class ApkbServer {

    private final HttpServer server;
    private final String clientId;
    private final String clientSecret;
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Map<String, Object>> accessPoints = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private volatile int detailRequests;

    public ApkbServer(int port, String clientId, String clientSecret) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/oauth/token", this::token);
        server.createContext("/accesspoints", this::accessPoints);
    }

    public ApkbServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void addUser(String username, String password) {
        users.put(username, password);
    }

    /** An access point by its BSSID (any case, ':' or '-'), with its SSID and performance score. */
    public void putAccessPoint(String bssid, String ssid, int performanceScore) {
        String key = bssid.replace(":", "-").toUpperCase();
        Map<String, Object> core = new HashMap<>();
        core.put("ssid", ssid);
        Map<String, Object> performance = new HashMap<>();
        performance.put("performanceScore", performanceScore);
        Map<String, Object> details = new HashMap<>();
        details.put("bssid", key);
        details.put("core", core);
        details.put("performance", performance);
        accessPoints.put(key, details);
    }

    /** Access tokens issued so far stop working; refresh tokens still do. */
    public void expireAccessTokens() {
        accessTokens.clear();
    }

    /** How many access-point requests were answered with details. */
    public int detailRequests() {
        return detailRequests;
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String expected = "Basic " + Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        boolean granted;
        if (!expected.equals(authorization)) {
            granted = false;
        } else if ("password".equals(form.get("grant_type"))) {
            String password = users.get(String.valueOf(form.get("username")));
            granted = password != null && password.equals(form.get("password"));
        } else {
            granted = "refresh_token".equals(form.get("grant_type")) && refreshTokens.remove(String.valueOf(form.get("refresh_token")));
        }
        if (!granted) {
            json(exchange, 401, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.add(access);
        refreshTokens.add(refresh);
        json(exchange, 200, "{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh
                + "\",\"token_type\":\"bearer\",\"expires_in\":3600}");
    }

    private void accessPoints(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !accessTokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
            json(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        String bssid = parse(exchange.getRequestURI().getRawQuery()).get("bssid");
        List<Map<String, Object>> found = new ArrayList<>();
        if (bssid != null && accessPoints.containsKey(bssid.toUpperCase())) {
            found.add(accessPoints.get(bssid.toUpperCase()));
        }
        detailRequests++;
        json(exchange, 200, gson.toJson(found));
    }
}
