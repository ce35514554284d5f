package com.drasara.frame.Utils;

/**
 * HTTP method choice for NetRequest.
 */
public class RequestUtils {

    public static final String POST = "POST";
    public static final String GET = "GET";

    /**
     * The app posts its requests to its own server. The sign-in providers' APIs (WeChat's sns,
     * QQ's graph) are read with GET, so they are sent without the login check and the login key.
     */
    public static String getMethod(String url) {
        return url.startsWith("https://api.weixin.qq.com/") || url.startsWith("https://graph.qq.com/") ? GET : POST;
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
