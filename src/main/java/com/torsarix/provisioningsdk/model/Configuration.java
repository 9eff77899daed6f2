/*
 * Mirrors a JSON configuration document as a Gson-mapped tree: a top-level integer version plus
 * four nested sections, each a static nested class. Gson fills the fields by reflection and takes
 * each JSON key from @SerializedName, so the Java names can differ from the snake_case keys and
 * only the annotation values must match the document. Sections missing from the JSON stay null and
 * the version stays 0, so callers must check each section getter before use.
 */
package com.torsarix.provisioningsdk.model;

import com.google.gson.annotations.SerializedName;

public class Configuration {
    /**
     * Renaming a field is harmless. Changing an annotation value stops that key from being read
     * from existing documents.
     */
    @SerializedName("apkb")
    private Apkb apkb;
    @SerializedName("fon_sdk")
    private FonSdk fonSdk;
    @SerializedName("permissions")
    private Permissions permissions;
    /**
     * A primitive int, so a missing "version" key leaves 0, and that cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("version")
    private int version;
    /**
     * Null when the document has no "wpa" object or gives it as JSON null.
     */
    @SerializedName("wpa")
    private Wpa wpa;

    public Apkb getApkb() {
        return apkb;
    }

    public FonSdk getFonSdk() {
        return fonSdk;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public int getVersion() {
        return version;
    }

    public Wpa getWpa() {
        return wpa;
    }

    public void setApkb(Apkb apkb) {
        this.apkb = apkb;
    }

    public void setFonSdk(FonSdk fonSdk) {
        this.fonSdk = fonSdk;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWpa(Wpa wpa) {
        this.wpa = wpa;
    }

    /**
     * Section under the "wpa" key: an API URL and an OAuth URL, a client id and secret pair, an
     * API key, and a user and password pair. Every field is a string and stays null when its key
     * is absent.
     */
    public static class Wpa {
        @SerializedName("api_url")
        private String apiUrl;
        @SerializedName("oauth_url")
        private String oauthUrl;
        @SerializedName("wpa_api_key")
        private String wpaApiKey;
        @SerializedName("wpa_client_id")
        private String wpaClientId;
        @SerializedName("wpa_client_secret")
        private String wpaClientSecret;
        @SerializedName("wpa_password")
        private String wpaPassword;
        @SerializedName("wpa_user")
        private String wpaUser;


        public String getApiUrl() {
            return apiUrl;
        }

        public String getOauthUrl() {
            return oauthUrl;
        }

        public String getWpaApiKey() {
            return wpaApiKey;
        }

        public String getWpaClientId() {
            return wpaClientId;
        }

        public String getWpaClientSecret() {
            return wpaClientSecret;
        }

        public String getWpaPassword() {
            return wpaPassword;
        }

        public String getWpaUser() {
            return wpaUser;
        }

        public void setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
        }

        public void setOauthUrl(String oauthUrl) {
            this.oauthUrl = oauthUrl;
        }

        public void setWpaApiKey(String wpaApiKey) {
            this.wpaApiKey = wpaApiKey;
        }

        public void setWpaClientId(String wpaClientId) {
            this.wpaClientId = wpaClientId;
        }

        public void setWpaClientSecret(String wpaClientSecret) {
            this.wpaClientSecret = wpaClientSecret;
        }

        public void setWpaPassword(String wpaPassword) {
            this.wpaPassword = wpaPassword;
        }

        public void setWpaUser(String wpaUser) {
            this.wpaUser = wpaUser;
        }

    }

    /**
     * Section under the "apkb" key: API client credentials, username, password and URL, a Cognito
     * pool id, an S3 bucket name and two path strings. Its "api_url" and "cognito_pool_id" keys
     * reuse names from other sections. Gson scopes keys to their enclosing JSON object, so each
     * section reads its own copy.
     */
    public static class Apkb {
        @SerializedName("api_client_id")
        private String apiClientId;
        @SerializedName("api_client_secret")
        private String apiClientSecret;
        @SerializedName("api_password")
        private String apiPassword;
        @SerializedName("api_url")
        private String apiUrl;
        @SerializedName("api_username")
        private String apiUsername;
        @SerializedName("cognito_pool_id")
        private String cognitoPoolId;
        /**
         * Kept as raw strings; nothing in this class checks their format.
         */
        @SerializedName("performance_path")
        private String performancePath;
        @SerializedName("s3_config_bucket")
        private String s3ConfigBucket;
        @SerializedName("scanning_path")
        private String scanningPath;


        public String getApiClientId() {
            return apiClientId;
        }

        public String getApiClientSecret() {
            return apiClientSecret;
        }

        public String getApiPassword() {
            return apiPassword;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public String getApiUsername() {
            return apiUsername;
        }

        public String getCognitoPoolId() {
            return cognitoPoolId;
        }

        public String getPerformancePath() {
            return performancePath;
        }

        public String getS3ConfigBucket() {
            return s3ConfigBucket;
        }

        public String getScanningPath() {
            return scanningPath;
        }

        public void setApiClientId(String apiClientId) {
            this.apiClientId = apiClientId;
        }

        public void setApiClientSecret(String apiClientSecret) {
            this.apiClientSecret = apiClientSecret;
        }

        public void setApiPassword(String apiPassword) {
            this.apiPassword = apiPassword;
        }

        public void setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
        }

        public void setApiUsername(String apiUsername) {
            this.apiUsername = apiUsername;
        }

        public void setCognitoPoolId(String cognitoPoolId) {
            this.cognitoPoolId = cognitoPoolId;
        }

        public void setPerformancePath(String performancePath) {
            this.performancePath = performancePath;
        }

        public void setS3ConfigBucket(String s3ConfigBucket) {
            this.s3ConfigBucket = s3ConfigBucket;
        }

        public void setScanningPath(String scanningPath) {
            this.scanningPath = scanningPath;
        }

    }

    /**
     * Section holding a URL for checking connectivity, a Cognito pool id and a Kinesis stream
     * name. Each value is read from its own key inside this section's object.
     */
    public static class FonSdk {
        @SerializedName("check_internet_url")
        private String checkInternetUrl;
        @SerializedName("cognito_pool_id")
        private String cognitoPoolId;
        @SerializedName("kinesis_stream_name")
        private String kinesisStreamName;

        public String getCheckInternetUrl() {
            return checkInternetUrl;
        }

        public String getCognitoPoolId() {
            return cognitoPoolId;
        }

        public String getKinesisStreamName() {
            return kinesisStreamName;
        }

        public void setCheckInternetUrl(String checkInternetUrl) {
            this.checkInternetUrl = checkInternetUrl;
        }

        public void setCognitoPoolId(String cognitoPoolId) {

        }

        public void setKinesisStreamName(String kinesisStreamName) {
            this.kinesisStreamName = kinesisStreamName;
        }

    }

    /**
     * Section under the "permissions" key: six boolean flags. They are primitives, so an absent
     * key reads as false and cannot be told apart from an explicit false.
     */
    public static class Permissions {
        @SerializedName("analytics")
        private boolean analytics;
        @SerializedName("open")
        private boolean open;
        @SerializedName("performance")
        private boolean performance;
        @SerializedName("qoe")
        private boolean qoe;
        @SerializedName("sim")
        private boolean sim;
        /**
         * Same key as the top-level "wpa" section, but it sits inside the permissions object, so
         * the two never clash. Here it is a boolean, not an object.
         */
        @SerializedName("wpa")
        private boolean wpa;


        public boolean isAnalytics() {
            return analytics;
        }

        public boolean isOpen() {
            return open;
        }

        public boolean isPerformance() {
            return performance;
        }

        public boolean isQoe() {
            return qoe;
        }

        public boolean isSim() {
            return sim;
        }

        public boolean isWpa() {
            return wpa;
        }

        public void setAnalytics(boolean analytics) {
            this.analytics = analytics;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public void setPerformance(boolean performance) {
            this.performance = performance;
        }

        public void setQoe(boolean qoe) {
            this.qoe = qoe;
        }

        public void setSim(boolean sim) {
            this.sim = sim;
        }

        public void setWpa(boolean wpa) {
            this.wpa = wpa;
        }

    }
}
