package com.cyderio.lucky.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class KoiSecUtils {

    /**
     * Decodes a Base64 server config into its URI.
     */
    public static String Base64Decode(String encoded) {
        // Malformed Base64 throws IllegalArgumentException.
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
