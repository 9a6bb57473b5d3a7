package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs request values: the MD5 digest of the text, as 32 lowercase hex digits.
 */
public class SignatureUtil {

    public static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Hashes the UTF-8 bytes, so the same text signs the same on every device.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // b & 0xff makes negative bytes print as two hex digits: -1 gives "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path only runs on a broken runtime.
            throw new IllegalStateException(e);
        }
    }
}
