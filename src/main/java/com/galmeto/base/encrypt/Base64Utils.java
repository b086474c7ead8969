package com.galmeto.base.encrypt;

import android.util.Base64;

import java.util.regex.Pattern;

/**
 * Base64 as the IM system messages carry their JSON payload.
 */
public class Base64Utils {
    private static final Pattern BASE64 = Pattern.compile("^[A-Za-z0-9+/\\r\\n]*={0,2}\\s*$");

    /**
     * Whether the text is non-empty base64: only the base64 alphabet, at most two '=' of padding
     * at the end, and a whole number of 4-character groups.
     */
    public static boolean isCheck(String text) {
        if (text == null) {
            return false;
        }
        String compact = text.replaceAll("\\s", "");
        return !compact.isEmpty() && compact.length() % 4 == 0 && BASE64.matcher(text).matches();
    }

    /**
     * The decoded bytes; throws IllegalArgumentException when the text is not base64.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
