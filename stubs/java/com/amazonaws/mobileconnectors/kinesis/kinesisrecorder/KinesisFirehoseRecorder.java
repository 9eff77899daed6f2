package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import android.util.Base64;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.handlers.HandlerChainFactory;
import com.amazonaws.handlers.RequestHandler2;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.regions.Regions;
import com.amazonaws.util.IOUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the AWS Kinesis Firehose recorder (no 2.x kinesis module is served). saveRecord
 * keeps each record on disk, one file per record in a folder per delivery stream under the given
 * directory, dropping the oldest records past the configured storage size; submitAllRecords sends
 * them to Firehose (PutRecordBatch at firehose.REGION.amazonaws.com, signed with the provider's
 * credentials, through the request handlers the SDK's Firehose client loads) and deletes the ones
 * Firehose took. A failed request throws AmazonClientException and keeps the records.
 */
public class KinesisFirehoseRecorder {

    private final File directory;
    private final Regions region;
    private final AWSCredentialsProvider credentialsProvider;
    private final KinesisRecorderConfig config;
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public KinesisFirehoseRecorder(File directory, Regions region, AWSCredentialsProvider credentialsProvider) {
        this(directory, region, credentialsProvider, new KinesisRecorderConfig());
    }

    public KinesisFirehoseRecorder(File directory, Regions region, AWSCredentialsProvider credentialsProvider,
                                   KinesisRecorderConfig config) {
        this.directory = directory;
        this.region = region;
        this.credentialsProvider = credentialsProvider;
        this.config = config;
    }

    public synchronized void saveRecord(String data, String streamName) {
        File stream = new File(directory, streamName);
        stream.mkdirs();
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        try {
            File record = new File(stream, String.format("%013d-%06d", System.currentTimeMillis(), SEQUENCE.incrementAndGet() % 1000000));
            Files.write(record.toPath(), bytes);
        } catch (IOException e) {
            throw new AmazonClientException("Could not save the record", e);
        }
        File[] records = records();
        long used = getDiskBytesUsed();
        for (int i = 0; used > config.getMaxStorageSize() && i < records.length; i++) {
            used -= records[i].length();
            records[i].delete();
        }
    }

    /** Every stored record, oldest first. */
    private File[] records() {
        File[] streams = directory.listFiles();
        if (streams == null) {
            return new File[0];
        }
        File[] all = new File[0];
        for (File stream : streams) {
            File[] records = stream.listFiles();
            if (records != null) {
                int n = all.length;
                all = Arrays.copyOf(all, n + records.length);
                System.arraycopy(records, 0, all, n, records.length);
            }
        }
        Arrays.sort(all, (a, b) -> a.getName().compareTo(b.getName()));
        return all;
    }

    public synchronized long getDiskBytesUsed() {
        long used = 0;
        for (File record : records()) {
            used += record.length();
        }
        return used;
    }

    public synchronized void deleteAllRecords() {
        for (File record : records()) {
            record.delete();
        }
    }

    public synchronized void submitAllRecords() {
        File[] streams = directory.listFiles();
        if (streams == null || records().length == 0) {
            return;
        }
        AWSCredentials credentials = credentialsProvider.getCredentials();
        for (File stream : streams) {
            File[] records = stream.listFiles();
            if (records == null) {
                continue;
            }
            Arrays.sort(records);
            for (int from = 0; from < records.length; from += 500) {
                putRecordBatch(stream.getName(), Arrays.copyOfRange(records, from, Math.min(records.length, from + 500)), credentials);
            }
        }
    }

    private void putRecordBatch(String streamName, File[] records, AWSCredentials credentials) {
        JsonObject body = new JsonObject();
        body.addProperty("DeliveryStreamName", streamName);
        JsonArray batch = new JsonArray();
        try {
            for (File record : records) {
                JsonObject data = new JsonObject();
                data.addProperty("Data", Base64.encodeToString(Files.readAllBytes(record.toPath()), Base64.NO_WRAP));
                batch.add(data);
            }
        } catch (IOException e) {
            throw new AmazonClientException("Could not read the records", e);
        }
        body.add("Records", batch);
        byte[] content = body.toString().getBytes(StandardCharsets.UTF_8);

        DefaultRequest<Object> request = new DefaultRequest<>("Firehose");
        request.setHttpMethod(HttpMethodName.POST);
        request.setEndpoint(URI.create("https://firehose." + region.getName() + ".amazonaws.com"));
        request.setResourcePath("/");
        request.addHeader("X-Amz-Target", "Firehose_20150804.PutRecordBatch");
        request.addHeader("Content-Type", "application/x-amz-json-1.1");
        request.setContent(new ByteArrayInputStream(content));
        for (RequestHandler2 handler : new HandlerChainFactory()
                .newRequestHandler2Chain("/com/amazonaws/services/kinesisfirehose/request.handler2s")) {
            handler.beforeRequest(request);
        }
        AWS4Signer signer = new AWS4Signer();
        signer.setServiceName("firehose");
        signer.setRegionName(region.getName());
        signer.sign(request, credentials);

        JsonObject answer;
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getEndpoint()
                    + request.getResourcePath()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(content);
            }
            status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : IOUtils.toString(in);
            JsonElement parsed = text.isEmpty() ? null : new JsonParser().parse(text);
            answer = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (IOException | RuntimeException e) {
            throw new AmazonClientException("Unable to execute the Firehose request: " + e.getMessage(), e);
        }
        if (status != 200) {
            AmazonServiceException error = new AmazonServiceException(answer.has("message")
                    ? answer.get("message").getAsString() : "Firehose answered " + status);
            error.setStatusCode(status);
            error.setErrorCode(answer.has("__type") ? answer.get("__type").getAsString() : null);
            error.setServiceName("Firehose");
            throw error;
        }
        JsonArray responses = answer.has("RequestResponses") ? answer.getAsJsonArray("RequestResponses") : new JsonArray();
        for (int i = 0; i < records.length && i < responses.size(); i++) {
            if (!responses.get(i).getAsJsonObject().has("ErrorCode")) {
                records[i].delete();
            }
        }
    }
}
