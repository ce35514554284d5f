package com.drasara.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of the "drasara" request header, which carries the phone number of the SMS requests:
 * Base64 (no line breaks) of the value's UTF-8 bytes.
 */
public class DecUtil {

    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
