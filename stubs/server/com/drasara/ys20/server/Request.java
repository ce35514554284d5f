/*
 * Part of the stand-in for the app's own HTTP server (see StubServer): one request as the app
 * sends it, with its form fields (x-www-form-urlencoded or multipart), its uploaded files, the
 * query of a page address and the "key" and "drasara" headers.
 */
package com.drasara.ys20.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Request {

    static class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    final String path;
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, String> query = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    /** The login key of the "key" header, else of the form. */
    final String key;
    /** The phone of the "drasara" header (DecUtil.encode: Base64 of UTF-8), null without it. */
    final String decPhone;
    /** This server's address as the app reached it, ending in "/". */
    final String base;

    Request(HttpExchange ex) throws IOException {
        path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1));
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        }
        String k = ex.getRequestHeaders().getFirst("key");
        key = k != null && !k.isEmpty() ? k : form.get("key");
        String dec = ex.getRequestHeaders().getFirst("drasara");
        decPhone = dec == null ? null : new String(Base64.getDecoder().decode(dec), StandardCharsets.UTF_8);
        base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    String get(String name) {
        String v = form.get(name);
        return v == null ? "" : v.trim();
    }

    /** The field, null when it is missing or empty. */
    String opt(String name) {
        return get(name).isEmpty() ? null : get(name);
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Parts with a filename are files, the others form fields. */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(all, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') break;
            int next = indexOf(all, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(all, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = new byte[next - headerEnd - 4];
            System.arraycopy(all, headerEnd + 4, data, 0, data.length);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                files.add(new Part(file.group(1), data));
            } else if (name.find()) {
                form.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
