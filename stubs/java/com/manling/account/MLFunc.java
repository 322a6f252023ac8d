package com.manling.account;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Stand-in for the account SDK's signing function: the MD5 of the text, in lower-case hex. */
public class MLFunc {
    public static String getManlingSign(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
