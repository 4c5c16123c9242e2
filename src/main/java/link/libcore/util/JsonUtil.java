package link.libcore.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import link.libcore.AppHolder;

/**
 * JSON through the app's Gson (AppHolder), so drafts, caches and arguments read back with the same
 * date format and boolean rules as the server's answers.
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";

    private JsonUtil() {
    }

    private static Gson gson() {
        Gson gson = AppHolder.getGson();
        // Before the application has set AppHolder up, a Gson from the same builder is used.
        return gson != null ? gson : AppHolder.getGsonBuilder().create();
    }

    public static String toJson(Object object) {
        return gson().toJson(object);
    }

    /**
     * Null for null or empty text and for text that is not JSON of that type.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return gson().fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtil.e(TAG, "fromJson " + type.getName() + ": " + e.getMessage());
            return null;
        }
    }
}
