/*
 * Hashes a string's bytes in the platform default charset with MD5, then writes each of the 16
 * digest bytes as two lowercase hex digits, for 32 characters in all.
 */
package org.cocos2dx.statistics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /**
     * @return 字符串的MD5摘要, 32位小写十六进制
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
