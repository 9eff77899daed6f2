package stubs.servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.servers.BackendModels.AccessPoint;
import stubs.servers.BackendModels.Account;
import stubs.servers.BackendModels.ApiError;
import stubs.servers.BackendModels.Pass;
import stubs.servers.BackendModels.PassType;
import stubs.servers.BackendModels.PaymentMethod;
import stubs.servers.BackendModels.PaymentRequest;
import stubs.servers.BackendModels.Referral;
import stubs.servers.BackendModels.RewardedAction;
import stubs.servers.BackendModels.Role;
import stubs.servers.BackendModels.Transaction;
import stubs.servers.BackendModels.ValidationError;

/**
 * The endpoints of the app's backend stand-in ({@link BackendServer}, which serves them and does
 * the OAuth part): users and sign-up, sales, wallet, rewards, push tokens, access points, with
 * their state in memory and the ApiError answers the app's *ServiceHelper classes read.
 */
abstract class BackendEndpoints {

    static final List<String> ROLES = Arrays.asList("AP_PROVIDER", "MWE", "WIFI_USER");

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> registrationCodes = new HashMap<>();
    final Map<String, String> validatedCodes = new HashMap<>();
    final Map<String, String> facebookUsers = new HashMap<>();
    final Map<Integer, PassType> passTypes = new LinkedHashMap<>();
    final List<AccessPoint> accessPoints = new ArrayList<>();
    final Map<String, RewardedAction> rewardedActions = new LinkedHashMap<>();
    int nextId = 1;

    BackendEndpoints() {
        for (String action : new String[] {"access_pass_purchase", "welcome", "new_host"}) {
            rewardedActions.put(action, new RewardedAction());
        }
    }

    abstract String baseUrl();

    String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // Users

    Answer requestRegistration(JsonObject body) {
        String msisdn = string(body, "msisdn");
        if (msisdn == null || msisdn.isEmpty()) {
            return invalid("MANDATORY_MISSING", "msisdn", "The msisdn is mandatory");
        }
        if (byMsisdn(msisdn) != null) {
            return error(409, "CONFLICT", "DUPLICATED_ENTITY", "The msisdn " + msisdn + " is already registered");
        }
        registrationCodes.put(msisdn, String.format("%04d", random.nextInt(10000)));
        validatedCodes.remove(msisdn);
        return answer(204, null);
    }

    Answer validateRegistration(String msisdn, String code) {
        if (msisdn == null || !registrationCodes.containsKey(msisdn)) {
            return error(404, "NOT_FOUND", "RESOURCE_NOT_FOUND", "No registration request for " + msisdn);
        }
        if (!registrationCodes.get(msisdn).equals(code)) {
            return error(409, "CONFLICT", "INVALID_TOKEN", "Incorrect code");
        }
        validatedCodes.put(msisdn, code);
        return answer(204, null);
    }

    Answer createUser(JsonObject body) {
        String username = string(body, "username");
        String msisdn = string(body, "msisdn");
        List<ValidationError> missing = new ArrayList<>();
        for (String field : new String[] {"username", "password", "msisdn", "token"}) {
            if (string(body, field) == null || string(body, field).isEmpty()) {
                missing.add(new ValidationError("MANDATORY_MISSING", field, "The " + field + " is mandatory"));
            }
        }
        if (!missing.isEmpty()) {
            return error(400, "BAD_REQUEST", "VALIDATION_ERRORS", "Validation errors", missing);
        }
        if (accounts.containsKey(username)) {
            return error(409, "CONFLICT", "DUPLICATED_ENTITY", "The username " + username + " is already taken");
        }
        if (byMsisdn(msisdn) != null) {
            return error(409, "CONFLICT", "DUPLICATED_ENTITY", "The msisdn " + msisdn + " is already registered");
        }
        if (!string(body, "token").equals(validatedCodes.get(msisdn))) {
            return invalid("INVALID_VALUE", "token", "The registration code is not valid");
        }
        String referrerCode = string(body, "referrer_code");
        Account referrer = null;
        if (referrerCode != null && !referrerCode.isEmpty()) {
            referrer = byReferralCode(referrerCode);
            if (referrer == null) {
                return invalid("INVALID_VALUE", "referrer_code", "Unknown referral code");
            }
        }
        Account account = newAccount(username, string(body, "password"), msisdn, roleNames(body, "role_names"), "PENDING");
        account.name = string(body, "name");
        account.lastname = string(body, "lastname");
        account.email = string(body, "email");
        account.postalCode = string(body, "postal_code");
        account.referrer = referrer == null ? null : referrer.username;
        registrationCodes.remove(msisdn);
        validatedCodes.remove(msisdn);
        reward("welcome", account, BigDecimal.ZERO);
        return answer(201, user(account, false));
    }

    /** The Facebook token stands for the Facebook account: 201 with a new user, then 200. */
    Answer facebook(JsonObject body) {
        String facebookToken = string(body, "access_token");
        if (facebookToken == null || facebookToken.isEmpty()) {
            return invalid("MANDATORY_MISSING", "access_token", "The access_token is mandatory");
        }
        if (facebookUsers.containsKey(facebookToken)) {
            return answer(200, user(accounts.get(facebookUsers.get(facebookToken)), true));
        }
        String username = "facebook" + nextId++;
        Account account = newAccount(username, newToken().substring(0, 12), null, roleNames(body, "roleNames"), "PENDING");
        facebookUsers.put(facebookToken, username);
        return answer(201, user(account, true));
    }

    /**
     * Sets the user's roles to role_names, keeping the roles already held, and the referrer to the
     * user whose referral code is referrer_code (the first referrer is credited as for a sign-up).
     */
    Answer patchUser(Account account, JsonObject body) {
        String referrerCode = string(body, "referrer_code");
        if (referrerCode != null) {
            Account referrer = byReferralCode(referrerCode);
            if (referrer == null) {
                return invalid("INVALID_VALUE", "referrer_code", "Unknown referral code");
            }
            boolean first = account.referrer == null;
            account.referrer = referrer.username;
            if (first) {
                reward("welcome", account, BigDecimal.ZERO);
            }
        }
        if (body.has("role_names")) {
            List<String> names = roleNames(body, "role_names");
            for (String name : names) {
                if (!ROLES.contains(name)) {
                    return invalid("INVALID_VALUE", "role_names", "Unknown role " + name);
                }
            }
            account.roles.removeIf(role -> !names.contains(role.name));
            names.stream().filter(name -> account.roles.stream().noneMatch(role -> role.name.equals(name)))
                    .forEach(name -> account.roles.add(new Role(name, "PENDING")));
        }
        return answer(200, user(account, false));
    }

    Answer referees(Account account) {
        List<Referral> referrals = new ArrayList<>();
        for (Account referee : accounts.values()) {
            if (account.username.equals(referee.referrer)) {
                Referral referral = new Referral();
                referral.username = referee.username;
                referral.name = referee.name == null ? "" : referee.name;
                referral.lastname = referee.lastname == null ? "" : referee.lastname;
                referral.wifi_user = referee.roleStatus("WIFI_USER");
                referral.mwe = referee.roleStatus("MWE");
                referral.ap_provider = referee.roleStatus("AP_PROVIDER");
                referrals.add(referral);
            }
        }
        return answer(200, referrals);
    }

    Answer settingsPages(Account account) {
        JsonObject pages = new JsonObject();
        String[][] names = {{"settings_page", "settings"}, {"profile_page", "profile"}, {"password_change_page", "password"},
                {"devices_page", "devices"}, {"phone_numbers_page", "phone-numbers"}};
        for (String[] name : names) {
            pages.addProperty(name[0], baseUrl() + "/account/" + name[1] + "?username=" + account.username);
        }
        return answer(200, pages);
    }

    Answer customerInterest(Account account, String interestType) {
        if (!interestType.equals("HOME_SERVICE") && !interestType.equals("NEWSLETTER")) {
            return invalid("INVALID_VALUE", "interest-type", "Unknown interest type " + interestType);
        }
        account.interests.add(interestType);
        return answer(204, null);
    }

    // Sales and wallet

    Answer buyPass(Account account, int passTypeId) {
        PassType type = passTypes.get(passTypeId);
        if (type == null) {
            return error(404, "NOT_FOUND", "RESOURCE_NOT_FOUND", "No access pass type " + passTypeId);
        }
        if (account.balance.compareTo(type.price) < 0) {
            return error(409, "CONFLICT", "UNKNOWN", "Not enough credit");
        }
        Pass pass = new Pass(nextId++, type, System.currentTimeMillis());
        account.passes.add(pass);
        account.move(nextId++, "bundle_purchase", type.price.negate(), "Access pass " + type.id);
        reward("access_pass_purchase", account, type.price);
        pass.time_remaining = type.duration;
        return answer(201, pass);
    }

    Answer balance(Account account) {
        JsonObject balance = new JsonObject();
        balance.addProperty("available", account.balance);
        balance.addProperty("currency", account.currency);
        balance.addProperty("last_updated", account.balanceUpdated);
        return answer(200, balance);
    }

    Answer transactions(Account account, String subcategory) {
        List<Transaction> transactions = new ArrayList<>();
        for (Transaction transaction : account.transactions) {
            if (subcategory == null || subcategory.equals(transaction.subcategory)) {
                transactions.add(transaction);
            }
        }
        Collections.reverse(transactions);
        return answer(200, transactions);
    }

    // Rewards

    /**
     * Credits the referrer what the app's rules screen promises for the action: its user_reward, for
     * PERCENTAGE that fraction of the purchase, as a wefi_reward transaction.
     */
    void reward(String action, Account account, BigDecimal purchase) {
        RewardedAction rewarded = rewardedActions.get(action);
        Account referrer = account.referrer == null ? null : accounts.get(account.referrer);
        BigDecimal amount = rewarded.reward_type.equals("PERCENTAGE")
                ? purchase.multiply(rewarded.user_reward).setScale(2, RoundingMode.HALF_UP) : rewarded.user_reward;
        if (referrer != null && amount.signum() > 0) {
            referrer.move(nextId++, "wefi_reward", amount, "Reward: " + action + " of " + account.username);
        }
    }

    Answer rewardedActions() {
        JsonObject actions = new JsonObject();
        actions.addProperty("currency", "KES");
        actions.add("actions", gson.toJsonTree(rewardedActions));
        return answer(200, actions);
    }

    Answer addPaymentMethod(Account account, PaymentMethod method) {
        if (method == null || !Arrays.asList("PAYPAL", "CREDIT_CARD").contains(method.payment_method)
                || method.account_id == null || method.account_id.isEmpty()) {
            return invalid("INVALID_VALUE", "payment_method", "A payment_method (PAYPAL, CREDIT_CARD) and an account_id are needed");
        }
        method.id = nextId++;
        account.paymentMethods.add(method);
        return answer(201, method);
    }

    Answer removePaymentMethod(Account account, int id) {
        for (PaymentMethod method : account.paymentMethods) {
            if (method.id == id) {
                account.paymentMethods.remove(method);
                return answer(200, method);
            }
        }
        return error(404, "NOT_FOUND", "RESOURCE_NOT_FOUND", "No payment method " + id);
    }

    /** Pays the amount out of the wallet to the user's payment method; the request stays PENDING. */
    Answer requestPayment(Account account, JsonObject body) {
        if (!body.has("amount") || !body.has("user_payment_method_id")) {
            return invalid("MANDATORY_MISSING", body.has("amount") ? "user_payment_method_id" : "amount", "amount and user_payment_method_id are mandatory");
        }
        BigDecimal amount = body.get("amount").getAsBigDecimal();
        int methodId = body.get("user_payment_method_id").getAsInt();
        PaymentMethod method = account.paymentMethods.stream().filter(m -> m.id == methodId).findFirst().orElse(null);
        if (method == null) {
            return error(404, "NOT_FOUND", "RESOURCE_NOT_FOUND", "No payment method " + methodId);
        }
        if (amount.signum() <= 0) {
            return invalid("INVALID_VALUE", "amount", "The amount must be positive");
        }
        if (account.balance.compareTo(amount) < 0) {
            return error(409, "CONFLICT", "UNKNOWN", "Not enough credit");
        }
        account.move(nextId++, null, amount.negate(), "Payment request to " + method.payment_method);
        PaymentRequest request = new PaymentRequest(amount, method, account.currency);
        account.paymentRequests.add(request);
        return answer(201, request);
    }

    // Push notifications and networks

    Answer pushToken(Account account, JsonObject body) {
        for (String field : new String[] {"service", "new_token", "device"}) {
            if (!body.has(field) || body.get(field).isJsonNull()) {
                return invalid("MANDATORY_MISSING", field, "The " + field + " is mandatory");
            }
        }
        account.pushToken = string(body, "new_token");
        return answer(204, null);
    }

    /** The access points inside the box given by its north-east and south-west corners. */
    Answer accessPoints(Map<String, String> query) {
        for (String field : new String[] {"nelat", "nelng", "swlat", "swlng"}) {
            if (!query.containsKey(field)) {
                return invalid("MANDATORY_MISSING", field, "The " + field + " is mandatory");
            }
        }
        double nelat = Double.parseDouble(query.get("nelat"));
        double nelng = Double.parseDouble(query.get("nelng"));
        double swlat = Double.parseDouble(query.get("swlat"));
        double swlng = Double.parseDouble(query.get("swlng"));
        List<AccessPoint> inside = new ArrayList<>();
        for (AccessPoint ap : accessPoints) {
            double lat = ap.location.latitude;
            double lng = ap.location.longitude;
            boolean inLongitude = swlng <= nelng ? lng >= swlng && lng <= nelng : lng >= swlng || lng <= nelng;
            if (lat >= swlat && lat <= nelat && inLongitude) {
                inside.add(ap);
            }
        }
        return answer(200, inside);
    }

    // Accounts and answers

    Account newAccount(String username, String password, String msisdn, List<String> roleNames, String roleStatus) {
        Account account = new Account();
        account.username = username;
        account.password = password;
        account.msisdn = msisdn;
        account.referralCode = newToken().replaceAll("[^A-Za-z0-9]", "").substring(0, 8).toUpperCase();
        for (String name : roleNames.isEmpty() ? Collections.singletonList("WIFI_USER") : roleNames) {
            account.roles.add(new Role(name, roleStatus));
        }
        accounts.put(username, account);
        return account;
    }

    Account byMsisdn(String msisdn) {
        return accounts.values().stream().filter(a -> msisdn.equals(a.msisdn)).findFirst().orElse(null);
    }

    Account byReferralCode(String code) {
        return accounts.values().stream().filter(a -> code.equals(a.referralCode)).findFirst().orElse(null);
    }

    /** The User JSON; the password only for the Facebook sign-in, which logs in with it. */
    JsonObject user(Account account, boolean withPassword) {
        JsonObject user = new JsonObject();
        user.addProperty("username", account.username);
        if (withPassword) {
            user.addProperty("password", account.password);
        }
        JsonArray roleNames = new JsonArray();
        account.roles.forEach(role -> roleNames.add(role.name));
        user.add("role_names", roleNames);
        user.add("roles", gson.toJsonTree(account.roles));
        user.addProperty("name", account.name);
        user.addProperty("lastname", account.lastname);
        user.addProperty("email", account.email);
        user.addProperty("referral_code", account.referralCode);
        user.addProperty("referrer", account.referrer);
        user.addProperty("msisdn", account.msisdn);
        user.addProperty("postal_code", account.postalCode);
        return user;
    }

    JsonObject object(String body) {
        JsonObject object = body.trim().isEmpty() ? null : gson.fromJson(body, JsonObject.class);
        return object == null ? new JsonObject() : object;
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static List<String> roleNames(JsonObject object, String key) {
        List<String> names = new ArrayList<>();
        if (object.has(key) && object.get(key).isJsonArray()) {
            object.getAsJsonArray(key).forEach(name -> names.add(name.getAsString()));
        }
        return names;
    }

    static Answer answer(int status, Object body) {
        return new Answer(status, body);
    }

    /** A status and a body: raw JSON (String), an object for Gson, or null for none. */
    static final class Answer {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    static Answer oauthError(int status, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return answer(status, body);
    }

    static Answer invalid(String code, String field, String message) {
        return error(400, "BAD_REQUEST", "VALIDATION_ERRORS", message,
                Collections.singletonList(new ValidationError(code, field, message)));
    }

    static Answer error(int status, String code, String type, String description) {
        return error(status, code, type, description, Collections.emptyList());
    }

    static Answer error(int status, String code, String type, String description, List<ValidationError> validationErrors) {
        return answer(status, new ApiError(code, type, description, validationErrors));
    }
}
