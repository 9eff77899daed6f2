package stubs.servers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the AWS services the SDKs reach with the AWS Android SDK, on this machine. The SDK's
 * clients get here through {@link AwsEndpointRedirect} (system property {@value AwsEndpointRedirect#PROPERTY}
 * set to {@link #endpoint()}), which puts the host they meant in front of the path: /HOST/PATH.
 * <ul>
 * <li>Cognito Identity (JSON, X-Amz-Target AWSCognitoIdentityService.*): GetId gives an identity of
 * a pool added with {@link #addIdentityPool}; GetCredentialsForIdentity gives that identity
 * temporary credentials. Unknown pools and identities: ResourceNotFoundException.</li>
 * <li>S3 (virtual-host or path style): GetObject and PutObject by bucket and key, signed with
 * credentials given out above (else 403 InvalidAccessKeyId); ETag is the content's MD5; NoSuchBucket,
 * NoSuchKey; HeadBucket answers the region (us-east-1). Buckets come into being with {@link #putObject}.</li>
 * <li>Kinesis Firehose (JSON, X-Amz-Target Firehose_20150804.PutRecordBatch), signed with
 * credentials given out above (else 400 UnrecognizedClientException): keeps each record's data in
 * the order received, for a delivery stream added with {@link #addDeliveryStream} (else
 * ResourceNotFoundException).</li>
 * </ul>
 * Another JSON service is one more case in {@link #json}.
 */
public class AwsServer {

    private static final Pattern ACCESS_KEY = Pattern.compile("Credential=([^/]+)/|^AWS ([^:]+):");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Set<String> pools = ConcurrentHashMap.newKeySet();
    private final Map<String, String> identities = new ConcurrentHashMap<>();
    /** access key id -> session token */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, byte[]>> buckets = new ConcurrentHashMap<>();
    private final Map<String, List<String>> deliveryStreams = new ConcurrentHashMap<>();

    public AwsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    public AwsServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the {@value AwsEndpointRedirect#PROPERTY} system property. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A Cognito identity pool, e.g. "eu-west-1:4f2c...": GetId answers for it. */
    public void addIdentityPool(String poolId) {
        pools.add(poolId);
    }

    public void addDeliveryStream(String name) {
        deliveryStreams.put(name, new java.util.concurrent.CopyOnWriteArrayList<String>());
    }

    /** The data of the records a delivery stream took, in order (none for an unknown stream). */
    public List<String> records(String deliveryStream) {
        List<String> records = deliveryStreams.get(deliveryStream);
        return records == null ? new ArrayList<String>() : new ArrayList<>(records);
    }

    public void putObject(String bucket, String key, String content) {
        objects(bucket).put(key, content.getBytes(StandardCharsets.UTF_8));
    }

    /** The object's content, or null. */
    public String getObject(String bucket, String key) {
        Map<String, byte[]> objects = buckets.get(bucket);
        byte[] content = objects == null ? null : objects.get(key);
        return content == null ? null : new String(content, StandardCharsets.UTF_8);
    }

    /** The bucket's keys in order (none for an unknown bucket). */
    public List<String> keys(String bucket) {
        Map<String, byte[]> objects = buckets.get(bucket);
        return objects == null ? new ArrayList<String>() : new ArrayList<>(objects.keySet());
    }

    private Map<String, byte[]> objects(String bucket) {
        return buckets.computeIfAbsent(bucket, b -> new ConcurrentSkipListMap<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int slash = path.indexOf('/', 1);
        String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
        String rest = slash < 0 ? "" : path.substring(slash + 1);
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        if (target != null) {
            json(exchange, target, gson.fromJson(new String(Http.readAll(exchange.getRequestBody()),
                    StandardCharsets.UTF_8), JsonObject.class));
        } else if (host.matches("s3([.-].*)?\\.amazonaws\\.com")) {
            int cut = rest.indexOf('/');
            s3(exchange, cut < 0 ? rest : rest.substring(0, cut), cut < 0 ? "" : rest.substring(cut + 1));
        } else if (host.matches(".+\\.s3([.-].*)?\\.amazonaws\\.com")) {
            s3(exchange, host.substring(0, host.lastIndexOf(".s3")), rest);
        } else {
            sendJson(exchange, 400, error("UnknownOperationException", "No service at " + host));
        }
    }

    private void json(HttpExchange exchange, String target, JsonObject request) throws IOException {
        JsonObject answer = new JsonObject();
        switch (target) {
            case "AWSCognitoIdentityService.GetId": {
                String pool = request.get("IdentityPoolId").getAsString();
                if (!pools.contains(pool)) {
                    sendJson(exchange, 400, error("ResourceNotFoundException", "IdentityPool '" + pool + "' not found."));
                    return;
                }
                String identityId = pool.substring(0, pool.indexOf(':') + 1) + UUID.randomUUID();
                identities.put(identityId, pool);
                answer.addProperty("IdentityId", identityId);
                break;
            }
            case "AWSCognitoIdentityService.GetCredentialsForIdentity": {
                String identityId = request.get("IdentityId").getAsString();
                if (!identities.containsKey(identityId)) {
                    sendJson(exchange, 400, error("ResourceNotFoundException", "Identity '" + identityId + "' not found."));
                    return;
                }
                String accessKey = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.ROOT);
                String token = UUID.randomUUID().toString();
                sessions.put(accessKey, token);
                JsonObject credentials = new JsonObject();
                credentials.addProperty("AccessKeyId", accessKey);
                credentials.addProperty("SecretKey", UUID.randomUUID().toString());
                credentials.addProperty("SessionToken", token);
                credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
                answer.addProperty("IdentityId", identityId);
                answer.add("Credentials", credentials);
                break;
            }
            case "Firehose_20150804.PutRecordBatch": {
                Matcher matcher = ACCESS_KEY.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                String token = matcher.find() && matcher.group(1) != null ? sessions.get(matcher.group(1)) : null;
                if (token == null || !token.equals(exchange.getRequestHeaders().getFirst("x-amz-security-token"))) {
                    sendJson(exchange, 400, error("UnrecognizedClientException", "The security token included in the request is invalid."));
                    return;
                }
                String stream = request.get("DeliveryStreamName").getAsString();
                List<String> records = deliveryStreams.get(stream);
                if (records == null) {
                    sendJson(exchange, 400, error("ResourceNotFoundException", "Firehose " + stream + " not found."));
                    return;
                }
                com.google.gson.JsonArray responses = new com.google.gson.JsonArray();
                for (com.google.gson.JsonElement record : request.getAsJsonArray("Records")) {
                    records.add(new String(java.util.Base64.getDecoder().decode(
                            record.getAsJsonObject().get("Data").getAsString()), StandardCharsets.UTF_8));
                    JsonObject response = new JsonObject();
                    response.addProperty("RecordId", UUID.randomUUID().toString());
                    responses.add(response);
                }
                answer.addProperty("FailedPutCount", 0);
                answer.addProperty("Encrypted", false);
                answer.add("RequestResponses", responses);
                break;
            }
            default:
                sendJson(exchange, 400, error("UnknownOperationException", target));
                return;
        }
        sendJson(exchange, 200, answer);
    }

    private void s3(HttpExchange exchange, String bucket, String key) throws IOException {
        exchange.getResponseHeaders().add("x-amz-request-id", UUID.randomUUID().toString());
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher matcher = ACCESS_KEY.matcher(authorization == null ? "" : authorization);
        String accessKey = matcher.find() ? (matcher.group(1) != null ? matcher.group(1) : matcher.group(2)) : null;
        String token = accessKey == null ? null : sessions.get(accessKey);
        if (token == null || !token.equals(exchange.getRequestHeaders().getFirst("x-amz-security-token"))) {
            sendXml(exchange, 403, "InvalidAccessKeyId", "The AWS Access Key Id you provided does not exist in our records.", bucket, key);
            return;
        }
        Map<String, byte[]> objects = buckets.get(bucket);
        if (objects == null) {
            sendXml(exchange, 404, "NoSuchBucket", "The specified bucket does not exist", bucket, key);
            return;
        }
        String method = exchange.getRequestMethod();
        if ("HEAD".equals(method)) {
            // HeadBucket: the SDK asks where the bucket lives before it signs.
            exchange.getResponseHeaders().add("x-amz-bucket-region", "us-east-1");
            send(exchange, objects.containsKey(key) || key.isEmpty() ? 200 : 404, new byte[0]);
        } else if ("PUT".equals(method)) {
            byte[] content = Http.readAll(exchange.getRequestBody());
            objects.put(key, content);
            exchange.getResponseHeaders().add("ETag", etag(content));
            send(exchange, 200, new byte[0]);
        } else if ("GET".equals(method) && objects.containsKey(key)) {
            byte[] content = objects.get(key);
            SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            http.setTimeZone(TimeZone.getTimeZone("GMT"));
            exchange.getResponseHeaders().add("ETag", etag(content));
            exchange.getResponseHeaders().add("Last-Modified", http.format(new Date()));
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            send(exchange, 200, content);
        } else if ("GET".equals(method)) {
            sendXml(exchange, 404, "NoSuchKey", "The specified key does not exist.", bucket, key);
        } else {
            sendXml(exchange, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", bucket, key);
        }
    }

    private static String etag(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject error(String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("__type", type);
        error.addProperty("message", message);
        return error;
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/x-amz-json-1.1");
        exchange.getResponseHeaders().add("x-amzn-RequestId", UUID.randomUUID().toString());
        send(exchange, status, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendXml(HttpExchange exchange, int status, String code, String message, String bucket, String key)
            throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><Resource>/" + bucket + "/" + key + "</Resource></Error>";
        exchange.getResponseHeaders().add("Content-Type", "application/xml");
        send(exchange, status, "HEAD".equals(exchange.getRequestMethod()) ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
