package com.torsarix.connectivity.android.httprequest;

/**
 * Status code and body of a completed HTTP request.
 */
public class HttpResponse {

    private final int statusCode;
    private final String content;

    public HttpResponse(int statusCode, String content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContent() {
        return content;
    }

    /**
     * Answers a request: onSuccess for any HTTP answer, onError when none could be had.
     */
    public interface Callback {
        void onSuccess(HttpResponse httpResponse);

        void onError(Exception exception);
    }
}
