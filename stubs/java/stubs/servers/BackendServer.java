package stubs.servers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import stubs.servers.BackendModels.AccessPoint;
import stubs.servers.BackendModels.Account;
import stubs.servers.BackendModels.Pass;
import stubs.servers.BackendModels.PassType;
import stubs.servers.BackendModels.PaymentMethod;
import stubs.servers.BackendModels.RewardedAction;

import static stubs.servers.Http.json;
import static stubs.servers.Http.parse;
import static stubs.servers.Http.readAll;
import static stubs.servers.Http.send;

/**
 * Stand-in for the app's backend, on this machine: the three base URLs of the app's Retrofit
 * services under one server, {@link #apiUrl()} (https://api.example/api/: UserService,
 * SalesService, WalletService and the OAuth token endpoint), {@link #serviceApiUrl()}
 * (https://api.service.example/api/: RewardsService, PushNotificationService, ReportService) and
 * {@link #backendApiUrl()} (https://backend.example/api/: mweapp NetworkService).
 * <ul>
 * <li>POST {api}oauth/token, HTTP Basic client credentials, form grant_type=password (username,
 * password) or refresh_token (refresh_token): {access_token, token_type "bearer", refresh_token,
 * expires_in}; a wrong password: 400 {"error":"invalid_grant","error_description":"Bad
 * Credentials"} (the text UserServiceHelper.performLogin looks for).</li>
 * <li>Every other call needs "Authorization: bearer &lt;access token&gt;" (RequestInterceptor's
 * "$tokenType $accessToken"), else 401 with an ApiError; the sign-up calls (registration request
 * and validation, username availability, POST users, POST users/facebook) need none.</li>
 * <li>Errors are ApiError bodies: CONFLICT/DUPLICATED_ENTITY for a registered msisdn or a taken
 * username, CONFLICT/INVALID_TOKEN for a wrong OTP code, CONFLICT for too little credit,
 * BAD_REQUEST/VALIDATION_ERRORS for missing or invalid fields, NOT_FOUND/RESOURCE_NOT_FOUND.</li>
 * </ul>
 * The endpoints and their rules are in BackendEndpoints, the JSON shapes in BackendModels. State is
 * kept in memory; the seeding methods below set it up for tests and the start command.
 */
public class BackendServer extends BackendEndpoints {

    /** The OAuth client the server knows from the start (more with addClient). */
    public static final String CLIENT_ID = "experience-app";
    public static final String CLIENT_SECRET = "experience-secret";

    private static final String API = "/api/";
    private static final String SERVICE_API = "/service/api/";
    private static final String BACKEND_API = "/backend/api/";
    private static final long TOKEN_LIFETIME_MILLIS = 3600_000L;

    private final HttpServer server;
    private final Map<String, String> clients = new HashMap<>();
    private final Map<String, String> tokenUsers = new HashMap<>();
    private final Map<String, Long> tokenExpiries = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();

    public BackendServer(int port) throws IOException {
        clients.put(CLIENT_ID, CLIENT_SECRET);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        for (String realm : new String[] {API, SERVICE_API, BACKEND_API}) {
            server.createContext(realm, exchange -> handle(exchange, realm));
        }
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stands for https://api.example/api/; the token URL is apiUrl() + "oauth/token". */
    public String apiUrl() {
        return baseUrl() + API;
    }

    /** Stands for https://api.service.example/api/. */
    public String serviceApiUrl() {
        return baseUrl() + SERVICE_API;
    }

    /** Stands for https://backend.example/api/. */
    public String backendApiUrl() {
        return baseUrl() + BACKEND_API;
    }

    // Seeding and reading back (for tests and the start command)

    public synchronized void addClient(String clientId, String secret) {
        clients.put(clientId, secret);
    }

    /** A registered user whose roles (AP_PROVIDER, MWE, WIFI_USER) are VALIDATED. */
    public synchronized void addUser(String username, String password, String msisdn, String... roleNames) {
        newAccount(username, password, msisdn, Arrays.asList(roleNames), "VALIDATED");
    }

    public synchronized void setReferrer(String username, String referrerUsername) {
        accounts.get(username).referrer = referrerUsername;
    }

    public synchronized void setBalance(String username, String amount, String currency) {
        Account account = accounts.get(username);
        account.balance = new BigDecimal(amount);
        account.currency = currency;
        account.balanceUpdated = System.currentTimeMillis();
    }

    /** A wallet movement (amount negative for a debit) under a TransactionSubcategory label. */
    public synchronized void addTransaction(String username, String subcategory, String amount, String description) {
        accounts.get(username).move(nextId++, subcategory, new BigDecimal(amount), description);
    }

    /** A pass type sold at sales/access-passes/{id}; quotaBytes null for no quota. */
    public synchronized void addPassType(int id, long durationMillis, Long quotaBytes, String currency, String price) {
        passTypes.put(id, new PassType(id, durationMillis, quotaBytes, currency, new BigDecimal(price)));
    }

    /** A pass of the given type held by the user since startMillis, without a purchase. */
    public synchronized void addPass(String username, int passTypeId, long startMillis) {
        accounts.get(username).passes.add(new Pass(nextId++, passTypes.get(passTypeId), startMillis));
    }

    public synchronized void setHostPlanExpiration(String username, long expirationMillis) {
        accounts.get(username).hostPlanExpiration = expirationMillis;
    }

    /** action: access_pass_purchase, welcome or new_host; rewardType: FIXED_AMOUNT or PERCENTAGE. */
    public synchronized void setRewardedAction(String action, String userReward, String referrerReward, String rewardType) {
        RewardedAction rewarded = rewardedActions.get(action);
        rewarded.user_reward = new BigDecimal(userReward);
        rewarded.referrer_reward = new BigDecimal(referrerReward);
        rewarded.reward_type = rewardType;
    }

    public synchronized void addAccessPoint(String ssid, double latitude, double longitude) {
        accessPoints.add(new AccessPoint(nextId++, ssid, latitude, longitude));
    }

    /** Every access token issued so far expires now (refresh tokens stay valid). */
    public synchronized void expireAccessTokens() {
        tokenExpiries.replaceAll((token, expiry) -> 0L);
    }

    public synchronized void revokeRefreshTokens() {
        refreshTokens.clear();
    }

    /** The OTP code last sent (by SMS, here kept) for the msisdn, or null. */
    public synchronized String registrationCode(String msisdn) {
        return registrationCodes.get(msisdn);
    }

    public synchronized String referralCode(String username) {
        return accounts.get(username).referralCode;
    }

    public synchronized BigDecimal balance(String username) {
        return accounts.get(username).balance;
    }

    public synchronized String pushToken(String username) {
        return accounts.get(username).pushToken;
    }

    public synchronized List<String> customerInterests(String username) {
        return new ArrayList<>(accounts.get(username).interests);
    }

    public synchronized int appLogins(String username) {
        return accounts.get(username).appLogins;
    }

    public synchronized int referralShares(String username) {
        return accounts.get(username).referralShares;
    }

    // HTTP

    private void handle(HttpExchange exchange, String realm) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(realm.length());
        String call = exchange.getRequestMethod() + " " + path;
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Map<String, String> form = path.equals("oauth/token") ? parse(body) : null;
        Answer answer;
        synchronized (this) {
            try {
                answer = route(realm, call, query, body, form, authorization);
            } catch (JsonParseException | IllegalArgumentException | IllegalStateException | UnsupportedOperationException e) {
                answer = error(400, "BAD_REQUEST", "VALIDATION_ERRORS", "Malformed request: " + e.getMessage());
            } catch (RuntimeException e) {
                answer = error(500, "INTERNAL_SERVER_ERROR", "UNKNOWN", String.valueOf(e));
            }
        }
        if (answer.status == 401) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Bearer realm=\"api\"");
        }
        if (answer.body == null) {
            send(exchange, answer.status, null);
        } else {
            json(exchange, answer.status, answer.body instanceof String ? (String) answer.body : gson.toJson(answer.body));
        }
    }

    private Answer route(String realm, String call, Map<String, String> query, String body, Map<String, String> form,
            String authorization) {
        String[] parts = call.split("/");
        if (realm.equals(API)) {
            if (call.equals("POST oauth/token")) {
                return token(authorization, form);
            } else if (call.equals("POST users/registration-request")) {
                return requestRegistration(object(body));
            } else if (call.equals("GET users/registration-request/validation")) {
                return validateRegistration(query.get("msisdn"), query.get("token"));
            } else if (call.equals("POST users")) {
                return createUser(object(body));
            } else if (call.equals("POST users/facebook")) {
                return facebook(object(body));
            } else if (parts.length == 4 && parts[0].equals("GET users") && parts[1].equals("username") && parts[3].equals("available")) {
                return answer(200, String.valueOf(!accounts.containsKey(parts[2])));
            }
        }
        Account account = authenticate(authorization);
        if (account == null) {
            return error(401, "UNAUTHORIZED", "INVALID_TOKEN", "Invalid or expired access token");
        }
        switch (realm + call) {
            case API + "GET users/me":
                return answer(200, user(account, false));
            case API + "POST users/app-login":
                account.appLogins++;
                return answer(204, null);
            case API + "PATCH users":
                return patchUser(account, object(body));
            case API + "GET users/referees":
                return referees(account);
            case API + "GET users/me/settings-pages":
                return settingsPages(account);
            case API + "GET users/host-plan-expiration":
                return answer(200, String.valueOf(account.hostPlanExpiration));
            case API + "GET sales/access-passes":
                return answer(200, account.activePasses());
            case API + "GET sales/access-passes/types":
                return answer(200, new ArrayList<>(passTypes.values()));
            case API + "GET wallet/balance":
                return balance(account);
            case API + "GET wallet/transactions":
                return transactions(account, query.get("subcategory"));
            case SERVICE_API + "GET rewards/rewarded-actions":
                return rewardedActions();
            case SERVICE_API + "GET rewards/payment-methods/users":
                return answer(200, account.paymentMethods);
            case SERVICE_API + "POST rewards/payment-methods/users":
                return addPaymentMethod(account, gson.fromJson(body, PaymentMethod.class));
            case SERVICE_API + "GET rewards/payment-requests":
                return answer(200, account.paymentRequests);
            case SERVICE_API + "POST rewards/payment-requests":
                return requestPayment(account, object(body));
            case SERVICE_API + "POST push-notifications/token":
                return pushToken(account, object(body));
            case SERVICE_API + "POST reports/referral-shares":
                account.referralShares++;
                return answer(204, null);
            case BACKEND_API + "GET networks/aps":
                return accessPoints(query);
            default:
        }
        String parent = realm + call.substring(0, call.lastIndexOf('/') + 1);
        String last = parts[parts.length - 1];
        switch (parent) {
            case API + "POST users/customer-interest/":
                return customerInterest(account, last);
            case API + "POST sales/access-passes/":
                return buyPass(account, Integer.parseInt(last));
            case SERVICE_API + "DELETE rewards/payment-methods/users/":
                return removePaymentMethod(account, Integer.parseInt(last));
            default:
                return error(404, "NOT_FOUND", "RESOURCE_NOT_FOUND", "No resource at " + call);
        }
    }

    // OAuth

    private Answer token(String authorization, Map<String, String> form) {
        String[] client = authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6) ? new String[0]
                : new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        if (client.length != 2 || !client[1].equals(clients.get(client[0]))) {
            return oauthError(401, "invalid_client", "Bad client credentials");
        }
        String username;
        String refreshToken;
        if ("password".equals(form.get("grant_type"))) {
            Account account = accounts.get(form.get("username"));
            if (account == null || !account.password.equals(form.get("password"))) {
                return oauthError(400, "invalid_grant", "Bad Credentials");
            }
            username = account.username;
            refreshToken = newToken();
            refreshTokens.put(refreshToken, username);
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            refreshToken = form.get("refresh_token");
            username = refreshTokens.get(refreshToken);
            if (username == null) {
                return oauthError(400, "invalid_grant", "Invalid refresh token");
            }
        } else {
            return oauthError(400, "unsupported_grant_type", "Unsupported grant type: " + form.get("grant_type"));
        }
        String accessToken = newToken();
        tokenUsers.put(accessToken, username);
        tokenExpiries.put(accessToken, System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("token_type", "bearer");
        token.addProperty("refresh_token", refreshToken);
        token.addProperty("expires_in", TOKEN_LIFETIME_MILLIS / 1000);
        return answer(200, token);
    }

    private Account authenticate(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "bearer ", 0, 7)) {
            return null;
        }
        String token = authorization.substring(7).trim();
        Long expiry = tokenExpiries.get(token);
        return expiry == null || expiry < System.currentTimeMillis() ? null : accounts.get(tokenUsers.get(token));
    }
}
