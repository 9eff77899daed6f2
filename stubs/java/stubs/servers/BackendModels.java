package stubs.servers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The JSON bodies of the app's backend stand-in ({@link BackendServer}), shaped like the app's
 * models in com.torsarix.experience.common.rest.model (field names are the JSON names; Gson writes
 * them as they are and leaves nulls out). Transient fields are the server's own state.
 */
final class BackendModels {

    private BackendModels() {
    }

    /** A user (model User); its JSON is built by BackendServer.user(). */
    static final class Account {
        String username;
        String password;
        String msisdn;
        String name;
        String lastname;
        String email;
        String postalCode;
        String referralCode;
        String referrer;
        List<Role> roles = new ArrayList<>();
        String currency = "KES";
        BigDecimal balance = BigDecimal.ZERO;
        long balanceUpdated;
        long hostPlanExpiration;
        String pushToken;
        int appLogins;
        int referralShares;
        final List<String> interests = new ArrayList<>();
        final List<Transaction> transactions = new ArrayList<>();
        final List<Pass> passes = new ArrayList<>();
        final List<PaymentMethod> paymentMethods = new ArrayList<>();
        final List<PaymentRequest> paymentRequests = new ArrayList<>();

        /** Books a wallet movement (negative for a debit) and its Transaction. */
        void move(long id, String subcategory, BigDecimal amount, String description) {
            balance = balance.add(amount);
            balanceUpdated = System.currentTimeMillis();
            transactions.add(new Transaction(id, subcategory, amount, currency, description, balance));
        }

        /** The passes still running, with their time_remaining; ended ones are dropped. */
        List<Pass> activePasses() {
            long now = System.currentTimeMillis();
            passes.removeIf(pass -> pass.start_date + pass.type.duration <= now);
            passes.forEach(pass -> pass.time_remaining = pass.start_date + pass.type.duration - now);
            return passes;
        }

        RoleStatus roleStatus(String roleName) {
            return roles.stream().filter(role -> role.name.equals(roleName)).findFirst()
                    .map(role -> new RoleStatus(role.status, role.validation_date)).orElse(null);
        }
    }

    /** Model Role (enums/Role.kt). */
    static final class Role {
        String status;
        long creation_date;
        long validation_date;
        String name;

        Role(String name, String status) {
            this.name = name;
            this.status = status;
            creation_date = System.currentTimeMillis();
            validation_date = status.equals("VALIDATED") ? creation_date : 0;
        }
    }

    /** Model ReferralRoleStatus. */
    static final class RoleStatus {
        String status;
        long validation_date;

        RoleStatus(String status, long validationDate) {
            this.status = status;
            validation_date = validationDate;
        }
    }

    /** Model Referral. */
    static final class Referral {
        String username;
        String name;
        String lastname;
        RoleStatus wifi_user;
        RoleStatus mwe;
        RoleStatus ap_provider;
    }

    /** Model AccessPassType (duration in milliseconds, quota in bytes or none). */
    static final class PassType {
        int id;
        long duration;
        Long quota;
        String currency;
        BigDecimal price;

        PassType(int id, long duration, Long quota, String currency, BigDecimal price) {
            this.id = id;
            this.duration = duration;
            this.quota = quota;
            this.currency = currency;
            this.price = price;
        }
    }

    /** Model AccessPass; time_remaining is set when the pass is answered. */
    static final class Pass {
        int id;
        PassType type;
        String status = "BURNING";
        long assign_date;
        Long start_date;
        Long quota_remaining;
        Long time_remaining;
        String currency;
        BigDecimal price;

        Pass(int id, PassType type, long start) {
            this.id = id;
            this.type = type;
            assign_date = start;
            start_date = start;
            quota_remaining = type.quota;
            currency = type.currency;
            price = type.price;
        }
    }

    /** Model Transaction; total is the balance after it. */
    static final class Transaction {
        String category;
        String subcategory;
        long id;
        long date;
        BigDecimal amount;
        String currency;
        String description;
        BigDecimal total;

        Transaction(long id, String subcategory, BigDecimal amount, String currency, String description, BigDecimal total) {
            this.id = id;
            date = System.currentTimeMillis();
            category = amount.signum() < 0 ? "debit" : "credit";
            this.subcategory = subcategory;
            this.amount = amount;
            this.currency = currency;
            this.description = description;
            this.total = total;
        }
    }

    /** Model UserPaymentMethod. */
    static final class PaymentMethod {
        Integer id;
        String payment_method;
        String account_id;
    }

    /** Model PaymentRequest. */
    static final class PaymentRequest {
        BigDecimal amount;
        String account_id;
        String payment_status = "PENDING";
        long request_date;
        String currency;
        String payment_method;
        long last_update;

        PaymentRequest(BigDecimal amount, PaymentMethod method, String currency) {
            this.amount = amount;
            account_id = method.account_id;
            payment_method = method.payment_method;
            this.currency = currency;
            request_date = System.currentTimeMillis();
            last_update = request_date;
        }
    }

    /** Model RewardedAction (amounts are a fixed amount or a percentage of the purchase). */
    static final class RewardedAction {
        BigDecimal user_reward = BigDecimal.ZERO;
        BigDecimal referrer_reward = BigDecimal.ZERO;
        String reward_type = "FIXED_AMOUNT";
    }

    /** userapp.rest.model.AccessPoint: MapFragment reads location.latitude and longitude. */
    static final class AccessPoint {
        int id;
        String ssid;
        Location location = new Location();

        AccessPoint(int id, String ssid, double latitude, double longitude) {
            this.id = id;
            this.ssid = ssid;
            location.latitude = latitude;
            location.longitude = longitude;
        }

        static final class Location {
            double latitude;
            double longitude;
        }
    }

    /** Model ApiError with its ValidationErrors. */
    static final class ApiError {
        String code;
        String type;
        String description;
        List<ValidationError> validation_errors;

        ApiError(String code, String type, String description, List<ValidationError> validationErrors) {
            this.code = code;
            this.type = type;
            this.description = description;
            validation_errors = validationErrors;
        }
    }

    static final class ValidationError {
        String code;
        String field;
        String message;

        ValidationError(String code, String field, String message) {
            this.code = code;
            this.field = field;
            this.message = message;
        }
    }
}
