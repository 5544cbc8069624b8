package wang.jiuqianjiu.file;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the jiuqianjiu file-server signer (not served by any registry): signs the current time as
 * "epochMillis:lowercase hex HMAC-SHA256(epochMillis)" with the shared secret the file server checks.
 */
public class FileSigner {

    private static final String SECRET = "zxwfz-file-server-secret";

    public static String getAuthKey() {
        String time = String.valueOf(System.currentTimeMillis());
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder key = new StringBuilder(time).append(':');
            for (byte b : mac.doFinal(time.getBytes(StandardCharsets.UTF_8))) {
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
