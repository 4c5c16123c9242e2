/*
 * Builds request signatures and wraps AES encoding and decoding for user fields through
 * AES256Cipher, always with the same key constant. getSign sorts the parameter strings, joins them
 * with '&', appends the key name and the secret, and passes the result to MD5Util.genAppSign. Each
 * encode helper returns an empty string on failure, while the decode helper returns its input
 * unchanged.
 */
package link.libcore.util;

import java.util.Collections;
import java.util.List;

public class SignUtil {
    private static String TAG = "SignUtil";

    public SignUtil() {
    }

    /**
     * Returns "" for a null list, or when any step throws, for example on a null entry.
     * Collections.sort reorders the caller's list in place. Example: ["b=2", "a=1"] with signKey
     * "key" builds "a=1&b=2&key=" followed by the secret.
     */
    public static String getSign(List<String> list, String signKey, String secret) {
        if (list == null) {
            return "";
        } else {
            String md5 = "";

            try {
                Collections.sort(list);
                StringBuilder builder = new StringBuilder();
                int n = list.size();

                for (int i = 0; i < n; ++i) {
                    builder.append(list.get(i).trim());
                    builder.append('&');
                }

                builder.append(signKey + "=");
                // Logged before the secret is appended, so the debug line shows the parameters and
                // key name but not the secret.
                LogUtil.d(TAG, "加密前参数---" + builder.toString());
                builder.append(secret);
                md5 = MD5Util.genAppSign(builder.toString());
                LogUtil.d(TAG, "加密后参数---" + md5);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage() + "");
            }

            return md5;
        }
    }

    public static String getUsername(String username) {
        String encoded = "";

        try {
            encoded = AES256Cipher.AES_Encode(username, "YOUR_AES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encoded;
    }

    public static String getPassword(String password) {
        String encoded = "";

        try {
            encoded = AES256Cipher.AES_Encode(password, "YOUR_AES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encoded;
    }

    /**
     * On failure the original rawString is returned as is, not an empty string, so callers cannot
     * tell failure from the decoded result by emptiness.
     */
    public static String getAESDecodeString(String rawString) {
        try {
            rawString = AES256Cipher.AES_Decode(rawString, "YOUR_AES_KEY");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        return rawString;
    }

    /**
     * Returns "" when encoding throws, matching getUsername and getPassword.
     */
    public static String getAESEncodeString(String rawString) {
        String encoded = "";

        try {
            encoded = AES256Cipher.AES_Encode(rawString, "YOUR_AES_KEY");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        return encoded;
    }

    class AESConfig {
        public static final String key = "YOUR_AES_KEY";

        AESConfig() {
        }
    }
}
