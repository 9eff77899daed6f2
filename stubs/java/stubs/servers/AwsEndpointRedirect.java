package stubs.servers;

import com.amazonaws.Request;
import com.amazonaws.Response;
import com.amazonaws.handlers.RequestHandler2;

import java.net.URI;

/**
 * The setting that points the AWS Android SDK's clients at {@link AwsServer}: with the system
 * property {@value #PROPERTY} set (e.g. "http://127.0.0.1:PORT"), each request goes there instead,
 * as /HOST/PATH of the host the SDK meant (bucket.s3.amazonaws.com, cognito-identity.REGION.amazonaws.com, ...).
 * Unset, requests go where the SDK sends them. The SDK loads it by name from the request.handler2s
 * files under stubs/resources/com/amazonaws/services/ (one per client: s3, cognitoidentity, ...).
 */
public class AwsEndpointRedirect extends RequestHandler2 {

    public static final String PROPERTY = "torsarix.aws.endpoint";

    @Override
    public void beforeRequest(Request<?> request) {
        String endpoint = System.getProperty(PROPERTY);
        URI meant = request.getEndpoint();
        if (endpoint == null || endpoint.isEmpty() || endpoint.startsWith(meant.getScheme() + "://" + meant.getAuthority())) {
            return;
        }
        String path = request.getResourcePath() == null ? "" : request.getResourcePath();
        request.setResourcePath("/" + meant.getHost() + (path.startsWith("/") ? path : "/" + path));
        request.setEndpoint(URI.create(endpoint));
    }

    @Override
    public void afterResponse(Request<?> request, Response<?> response) {
    }

    @Override
    public void afterError(Request<?> request, Response<?> response, Exception e) {
    }
}
