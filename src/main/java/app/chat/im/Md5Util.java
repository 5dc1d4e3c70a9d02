/*
 * Hashes any text, with null treated as the empty string, into a fixed-length hex string; the only
 * failure path rethrows unchecked.
 */
package app.chat.im;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as lower-case hex.
 */
public final class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Util() {
    }

    public static String getMd5code(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            // Two hex characters per digest byte, so the 16-byte MD5 digest always gives 32
            // characters.
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Bytes are signed, so each nibble is masked after the shift: byte 0xAB (-85) >> 4
                // is -6, and & 0x0f turns it into 10, which gives 'a'; its low nibble 0xB gives
                // 'b'.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers of getMd5code need no checked-exception handling.
            throw new IllegalStateException(e);
        }
    }
}
