/*
 * Static helpers for request signing: an HMAC-SHA1 over a key and a text packed into one string, a
 * compact timestamp, and an uppercase hex dump of UTF-8 text. Both hex outputs go through toHex
 * and differ only in the digit alphabet passed in.
 */
package com.example.module.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口签名用的加密工具
 */
public class EncryptionUtils {

    private EncryptionUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * HMAC-SHA1：data 第一个 "&" 之前为密钥，之后为内容；结果为小写十六进制
     */
    public static String encodeHmacSHA1(String data) {
        int index = data.indexOf('&');
        // Without '&' the whole string becomes the key and an empty text is signed; only the first
        // '&' splits, so any later ones stay in the text.
        String key = index < 0 ? data : data.substring(0, index);
        String text = index < 0 ? "" : data.substring(index + 1);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // SHA-1 yields 20 bytes, so the result is 40 lowercase hex characters.
            return toHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), "0123456789abcdef");
        } catch (GeneralSecurityException e) {
            // A missing HmacSHA1 algorithm or a rejected key surfaces as an unchecked exception,
            // so callers need no try/catch.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 当前时间，格式 yyyyMMddHHmmss
     */
    public static String getSystemDateTime() {
        // Locale.US keeps ASCII digits; the result is 14 characters in the device's default time
        // zone.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * 字符串 UTF-8 字节的大写十六进制
     */
    public static String str2HexStr(String str) {
        // Example: "A" gives "41", while a character outside ASCII takes 2 to 4 UTF-8 bytes and so
        // 4 to 8 hex digits.
        return toHex(str.getBytes(StandardCharsets.UTF_8), "0123456789ABCDEF");
    }

    private static String toHex(byte[] bytes, String digits) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0x0f after the shift keeps sign-extended negative bytes in range: byte
            // -1 (0xFF) gives indexes 15 and 15.
            sb.append(digits.charAt((b >> 4) & 0x0f)).append(digits.charAt(b & 0x0f));
        }
        return sb.toString();
    }
}
