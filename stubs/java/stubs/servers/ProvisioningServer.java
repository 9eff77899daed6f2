package stubs.servers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static stubs.servers.Http.json;
import static stubs.servers.Http.readAll;
import static stubs.servers.Http.send;

/**
 * Stand-in for the provisioning server and the configuration server, on this machine.
 * <ul>
 * <li>POST {provisioning,configuration}/oauth/token: client-credentials grant with HTTP Basic
 * client id and secret; answers a JWT access token whose "exp" is its expiry.</li>
 * <li>GET roaming-rest/hsps/{id}/ and hsps/{id}/vnps/ (Bearer provisioning token): the HSP and its
 * VNPs as held.</li>
 * <li>GET ces-configuration-server-rest/clients/{id}/connection_manager_sdk_config (Bearer
 * configuration token): the configuration JSON encrypted with AES-256-GCM, the key being the
 * SHA-256 of the secret the server is given: Base64 (no padding) of [12][IV][ciphertext+tag].</li>
 * <li>SIM-based identification at the host's root (Bearer provisioning token), JSON
 * SimBasedIdentification: POST /msisdns {id, operatorsInfo} keeps the number and makes the
 * validation code its SMS would carry ({@link #validationCode}); PUT /msisdns/{id} {validationCode}
 * with that code answers {id, username, secret}, the account the number keeps; a wrong code 403, an
 * unknown number 404.</li>
 * </ul>
 * An unknown client, token or HSP gets 401 or 404.
 */
public class ProvisioningServer {

    private static final String PROVISIONING = "/roaming-rest/";
    private static final String CONFIGURATION = "/ces-configuration-server-rest/";
    private static final long TOKEN_LIFETIME_MILLIS = 3600_000L;

    private final HttpServer server;
    private final Map<String, String> clients = new ConcurrentHashMap<>();
    private final Map<String, Long> tokenExpiries = new ConcurrentHashMap<>();
    private final Map<String, String> hsps = new ConcurrentHashMap<>();
    private final Map<String, String> vnps = new ConcurrentHashMap<>();
    private final Map<String, String> configurations = new ConcurrentHashMap<>();
    private final Map<String, String> validationCodes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> msisdnAccounts = new ConcurrentHashMap<>();
    private final byte[] configurationKey;
    private final SecureRandom random = new SecureRandom();

    public ProvisioningServer(int port, String configurationSecret) throws IOException, GeneralSecurityException {
        configurationKey = MessageDigest.getInstance("SHA-256").digest(configurationSecret.getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext(PROVISIONING, exchange -> handle(exchange, PROVISIONING));
        server.createContext(CONFIGURATION, exchange -> handle(exchange, CONFIGURATION));
        server.createContext("/msisdns", this::msisdns);
    }

    public ProvisioningServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String provisioningUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PROVISIONING;
    }

    public String configurationUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONFIGURATION;
    }

    /** An OAuth client of the provisioning server. */
    public void addProvisioningClient(String clientId, String secret) {
        clients.put(PROVISIONING + clientId, secret);
    }

    /** An OAuth client of the configuration server, with the configuration JSON it gets. */
    public void addConfigurationClient(String clientId, String secret, String configurationJson) {
        clients.put(CONFIGURATION + clientId, secret);
        configurations.put(clientId, configurationJson);
    }

    /** The HSP (JSON) and its VNPs (a JSON list), under the HSP's id. */
    public void putHsp(String hspId, String hspJson, String vnpsJson) {
        hsps.put(hspId, hspJson);
        vnps.put(hspId, vnpsJson);
    }

    /** Every token issued so far expires now. */
    public void expireTokens() {
        tokenExpiries.replaceAll((token, expiry) -> 0L);
    }

    /** The validation code last made for the number (sent by SMS, here kept), or null. */
    public String validationCode(String msisdn) {
        return validationCodes.get(msisdn);
    }

    private void handle(HttpExchange exchange, String realm) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(realm.length());
        if (path.equals("oauth/token") && exchange.getRequestMethod().equals("POST")) {
            token(exchange, realm);
            return;
        }
        if (!authorized(exchange, realm)) {
            return;
        }
        String[] parts = path.split("/");
        String body = null;
        if (realm.equals(PROVISIONING) && parts.length == 2 && parts[0].equals("hsps")) {
            body = hsps.get(parts[1]);
        } else if (realm.equals(PROVISIONING) && parts.length == 3 && parts[0].equals("hsps") && parts[2].equals("vnps")) {
            body = vnps.get(parts[1]);
        } else if (realm.equals(CONFIGURATION) && parts.length == 3 && parts[0].equals("clients")
                && parts[2].equals("connection_manager_sdk_config") && configurations.containsKey(parts[1])) {
            send(exchange, 200, encrypt(configurations.get(parts[1])));
            return;
        }
        if (body == null) {
            json(exchange, 404, "{\"error\":\"not_found\"}");
        } else {
            json(exchange, 200, body);
        }
    }

    /** Answers 401 unless the request carries a Bearer token of the realm that has not expired. */
    private boolean authorized(HttpExchange exchange, String realm) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Long expiry = authorization == null || !authorization.startsWith("Bearer ") ? null
                : tokenExpiries.get(realm + authorization.substring("Bearer ".length()));
        if (expiry == null || expiry < System.currentTimeMillis()) {
            json(exchange, 401, "{\"error\":\"invalid_token\"}");
            return false;
        }
        return true;
    }

    private void msisdns(HttpExchange exchange) throws IOException {
        if (!authorized(exchange, PROVISIONING)) {
            return;
        }
        String[] parts = exchange.getRequestURI().getPath().split("/");
        JsonObject body = new JsonParser().parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        if (exchange.getRequestMethod().equals("POST") && parts.length == 2 && body.has("id")) {
            String msisdn = body.get("id").getAsString();
            validationCodes.put(msisdn, String.format("%06d", random.nextInt(1_000_000)));
            json(exchange, 201, body.toString());
        } else if (exchange.getRequestMethod().equals("PUT") && parts.length == 3 && validationCodes.containsKey(parts[2])) {
            if (!body.has("validationCode") || !validationCodes.get(parts[2]).equals(body.get("validationCode").getAsString())) {
                json(exchange, 403, "{\"error\":\"invalid_validation_code\"}");
                return;
            }
            validationCodes.remove(parts[2]);
            JsonObject account = msisdnAccounts.computeIfAbsent(parts[2], msisdn -> {
                JsonObject created = new JsonObject();
                created.addProperty("id", msisdn);
                created.addProperty("username", "sim" + msisdn.replaceAll("\\D", ""));
                created.addProperty("secret", UUID.randomUUID().toString());
                return created;
            });
            json(exchange, 200, account.toString());
        } else {
            json(exchange, 404, "{\"error\":\"not_found\"}");
        }
    }

    private void token(HttpExchange exchange, String realm) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String[] client = authorization == null || !authorization.startsWith("Basic ") ? new String[0]
                : new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        if (client.length != 2 || !client[1].equals(clients.get(realm + client[0]))) {
            json(exchange, 401, "{\"error\":\"invalid_client\"}");
            return;
        }
        long expiry = System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS;
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String token = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(("{\"client_id\":\"" + client[0] + "\",\"jti\":\"" + UUID.randomUUID()
                + "\",\"exp\":" + expiry / 1000 + "}").getBytes(StandardCharsets.UTF_8)) + ".stub";
        tokenExpiries.put(realm + token, expiry);
        json(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":"
                + TOKEN_LIFETIME_MILLIS / 1000 + "}");
    }

    private String encrypt(String plainText) throws IOException {
        try {
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(configurationKey, "AES"), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            ByteBuffer buffer = ByteBuffer.allocate(1 + iv.length + encrypted.length);
            buffer.put((byte) iv.length).put(iv).put(encrypted);
            return Base64.getEncoder().withoutPadding().encodeToString(buffer.array());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
