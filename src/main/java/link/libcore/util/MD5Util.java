/*
 * Hashes UTF-8 text with MD5 and writes the 16-byte digest as 32 lower-case hex digits.
 */
package link.libcore.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Util {
    private MD5Util() {
    }

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits: "abc" gives
     * "900150983cd24fb0d6963f7d28e17f72".
     */
    public static String genAppSign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high nibble goes first; the mask drops the sign bits that >> copies from a
                // negative byte, so (byte) 0xF0 gives 'f' and then '0'.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
