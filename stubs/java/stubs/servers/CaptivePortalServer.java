package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import static stubs.servers.Http.parse;
import static stubs.servers.Http.readAll;
import static stubs.servers.Http.send;

/**
 * Stand-in for a hotspot's WISPr captive portal (the access gateway), on this machine.
 * <ul>
 * <li>GET /generate_204: 204 while a user is logged in; else a 302 to /portal, whose page carries the
 * WISPr Redirect block (LoginURL, AbortLoginURL).</li>
 * <li>POST /login (UserName, Password): AuthenticationReply 50 with LogoffURL; 100 with
 * FONResponseCode 902 for a wrong account, or with the FON code an account is refused with (e.g.
 * 901, no credit left); 201 with LoginResultsURL and Delay for an account that is still pending.</li>
 * <li>GET /results?id=: AuthenticationPollReply 201 while pending, then 50 with LogoffURL.</li>
 * <li>GET /logoff?user=: ends the user's session; without user (the gateway's own logout page),
 * the sessions opened from the caller's address; LogoffReply 150.</li>
 * </ul>
 */
public class CaptivePortalServer {

    private final HttpServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, Integer> pendingPolls = new ConcurrentHashMap<>();
    private final Map<String, String> pendingUsers = new ConcurrentHashMap<>();
    private final Set<String> online = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> logoffs = new ConcurrentHashMap<>();
    private final Map<String, Integer> refusals = new ConcurrentHashMap<>();
    private final Map<String, String> addresses = new ConcurrentHashMap<>();

    public CaptivePortalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/generate_204", this::probe);
        server.createContext("/portal", this::portal);
        server.createContext("/login", this::login);
        server.createContext("/results", this::results);
        server.createContext("/logoff", this::logoff);
    }

    public CaptivePortalServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The probe URL: what the SDK's check-internet URL points at. */
    public String checkUrl() {
        return baseUrl() + "/generate_204";
    }

    public void addAccount(String username, String password) {
        addAccount(username, password, 0);
    }

    /** An account whose login stays pending for the given number of polls. */
    public void addAccount(String username, String password, int pendingPolls) {
        passwords.put(username, password);
        this.pendingPolls.put(username, pendingPolls);
    }

    /** The account's logins are refused with this FONResponseCode (null: accepted again). */
    public void refuse(String username, Integer fonResponseCode) {
        if (fonResponseCode == null) {
            refusals.remove(username);
        } else {
            refusals.put(username, fonResponseCode);
        }
    }

    public boolean isOnline(String username) {
        return online.contains(username);
    }

    public int logoffCount(String username) {
        return logoffs.getOrDefault(username, 0);
    }

    private void probe(HttpExchange exchange) throws IOException {
        if (!online.isEmpty()) {
            send(exchange, 204, null);
            return;
        }
        exchange.getResponseHeaders().add("Location", base(exchange) + "/portal");
        send(exchange, 302, gateway("<Redirect>" + redirectBody(exchange) + "</Redirect>"));
    }

    private void portal(HttpExchange exchange) throws IOException {
        send(exchange, 200, "<html><head><title>Hotspot</title></head><body>Log in to use the Internet.<!--"
                + gateway("<Redirect>" + redirectBody(exchange) + "</Redirect>") + "--></body></html>");
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String user = form.get("UserName");
        String password = form.get("Password");
        boolean known = user != null && password != null && password.equals(passwords.get(user));
        if (!known || refusals.containsKey(user)) {
            int code = known ? refusals.get(user) : 902;
            send(exchange, 200, gateway("<AuthenticationReply><MessageType>120</MessageType><ResponseCode>100</ResponseCode>"
                    + "<ReplyMessage>Access REJECT</ReplyMessage><FONResponseCode>" + code + "</FONResponseCode></AuthenticationReply>"));
            return;
        }
        if (pendingPolls.getOrDefault(user, 0) > 0) {
            String id = UUID.randomUUID().toString();
            pendingUsers.put(id, user);
            send(exchange, 200, gateway("<AuthenticationReply><MessageType>120</MessageType><ResponseCode>201</ResponseCode>"
                    + "<LoginResultsURL>" + base(exchange) + "/results?id=" + id + "</LoginResultsURL>"
                    + "<Delay>1</Delay></AuthenticationReply>"));
            return;
        }
        online.add(user);
        addresses.put(user, address(exchange));
        send(exchange, 200, gateway("<AuthenticationReply><MessageType>120</MessageType><ResponseCode>50</ResponseCode>"
                + "<LogoffURL>" + logoffUrl(exchange, user) + "</LogoffURL></AuthenticationReply>"));
    }

    private void results(HttpExchange exchange) throws IOException {
        String id = parse(exchange.getRequestURI().getRawQuery()).get("id");
        String user = id == null ? null : pendingUsers.get(id);
        if (user == null) {
            send(exchange, 404, "unknown login");
            return;
        }
        int left = pendingPolls.merge(user, -1, Integer::sum) + 1;
        if (left > 0) {
            send(exchange, 200, gateway("<AuthenticationPollReply><MessageType>140</MessageType><ResponseCode>201</ResponseCode>"
                    + "<Delay>1</Delay></AuthenticationPollReply>"));
            return;
        }
        pendingUsers.remove(id);
        online.add(user);
        addresses.put(user, address(exchange));
        send(exchange, 200, gateway("<AuthenticationPollReply><MessageType>140</MessageType><ResponseCode>50</ResponseCode>"
                + "<LogoffURL>" + logoffUrl(exchange, user) + "</LogoffURL></AuthenticationPollReply>"));
    }

    private void logoff(HttpExchange exchange) throws IOException {
        String user = parse(exchange.getRequestURI().getRawQuery()).get("user");
        for (String session : online) {
            if (user == null ? address(exchange).equals(addresses.get(session)) : session.equals(user)) {
                online.remove(session);
                logoffs.merge(session, 1, Integer::sum);
            }
        }
        send(exchange, 200, gateway("<LogoffReply><MessageType>130</MessageType><ResponseCode>150</ResponseCode></LogoffReply>"));
    }

    private String redirectBody(HttpExchange exchange) {
        return "<AccessProcedure>1.0</AccessProcedure><AccessLocation>stub</AccessLocation><LocationName>Stub hotspot</LocationName>"
                + "<LoginURL>" + base(exchange) + "/login</LoginURL><AbortLoginURL>" + base(exchange) + "/portal</AbortLoginURL>"
                + "<MessageType>100</MessageType><ResponseCode>0</ResponseCode>";
    }

    private String logoffUrl(HttpExchange exchange, String user) throws IOException {
        return base(exchange) + "/logoff?user=" + java.net.URLEncoder.encode(user, "UTF-8");
    }

    private static String address(HttpExchange exchange) {
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    private static String gateway(String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><WISPAccessGatewayParam>" + message + "</WISPAccessGatewayParam>";
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }
}
