package com.drasara.frame.Utils;

/**
 * HTTP method choice for NetRequest.
 */
public class RequestUtils {

    public static final String POST = "POST";

    /**
     * The app posts all its requests, whatever the url.
     */
    public static String getMethod(String url) {
        return POST;
    }

    /**
     * True for the methods that change data on the server (and so make a cached reply stale):
     * POST, PUT, PATCH and DELETE. These carry a request body.
     */
    public static boolean invalidatesCache(String method) {
        return "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)
                || "DELETE".equals(method);
    }
}
