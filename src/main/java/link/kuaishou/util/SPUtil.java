/*
 * Persists values in Android SharedPreferences, by default in the "server_pref" file opened
 * through the application context from AppHolder. Objects are written with Java serialization,
 * Base64-encoded and stored as strings, and are read back by reversing those steps. Primitives use
 * the matching typed put and get calls. A separate "search_history" file holds one comma-joined
 * string of entries: save appends to it, getHistoryList splits it and cleanHistory wipes it. Every
 * write ends with commit, so it finishes on the calling thread before the method returns.
 */
package link.kuaishou.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import link.libcore.AppHolder;

public class SPUtil {
    /**
     * 使用的SharedPreferences 文件名称
     */
    private static String PreferenceName = "server_pref";

    /**
     * 保存对象的方法
     *
     * @param key
     * @param value 为null时保存空字符串
     * @return
     */
    public static <T> boolean saveObjectToShare(String key, T value) {
        // Uses the application context from AppHolder and the default PreferenceName file; the
        // Context overload below differs only in letting the caller supply the context.
        return saveObjectToShare(AppHolder.getApplicationContext(), PreferenceName, key, value);
    }

    public static <T> boolean saveObjectToShare(Context context, String key, T value) {
        return saveObjectToShare(context, PreferenceName, key, value);
    }
    /**
     * 保存对象的方法
     *
     * @param context
     * @param filename
     * @param key
     * @param value 为null时保存空字符串
     * @return
     */
    public static <T> boolean saveObjectToShare(Context context, String filename, String key, T value) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(//
                    filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // A null value is stored as an empty string, which getObjectFromShare treats as a
            // missing key and turns into null, so saving null reads back as null.
            if (value == null) {
                editor.putString(key, "");
            } else {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The runtime class of value, and each object it references, must be Serializable;
                // otherwise writeObject throws NotSerializableException, an IOException, and the
                // method returns false before commit is reached.
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                        byteArrayOutputStream);
                objectOutputStream.writeObject(value);// 这里是关键,将object对象写入objectOutputStream
                // Base64.DEFAULT inserts line breaks into the text; getObjectFromShare decodes
                // with the same flag, which accepts them.
                String productBase64 = new String(Base64.encode(byteArrayOutputStream.toByteArray(),
                        Base64.DEFAULT));
                editor.putString(key, productBase64);// 将编码后的字符串写到SharedPreferences中
            }
            editor.commit();
            // true only tells that encoding did not throw; the boolean that commit returns is not
            // used.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取对象
     *
     * @param key
     * @return
     */
    public static <T> T getObjectFromShare(String key) {
        return getObjectFromShare(AppHolder.getApplicationContext(), PreferenceName, key);
    }

    public static <T> T getObjectFromShare(Context context, String key) {
        return getObjectFromShare(context, PreferenceName, key);
    }

    /**
     * Returns null when the key is absent or holds an empty string, and also when any step fails:
     * bad Base64, a class that cannot be resolved, or a non-string value under the key, for which
     * getString throws ClassCastException. The cast to T is unchecked, so a type mismatch only
     * shows up where the caller assigns the result.
     */
    public static <T> T getObjectFromShare(Context context, String filename, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(//
                    filename, Context.MODE_PRIVATE);
            String productBase64 = sharedPreferences.getString(key, "");
            if (productBase64.length() == 0)
                return null;
            // 读取字节
            byte[] base64 = Base64.decode(productBase64, Base64.DEFAULT);

            // 封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            // 再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            // 读取对象
            return (T) bis.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveString(String key, String value) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(
                PreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key yields an empty string, not null, so callers cannot tell an absent key from a
     * stored empty string.
     */
    public static String getString(String key) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(PreferenceName,
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void saveboolean(String key, boolean value) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(
                PreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(PreferenceName,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaule) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(PreferenceName,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaule);
    }

    public static void saveInt(String key, int value) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(
                PreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(PreferenceName,
                Context.MODE_PRIVATE);
        // A missing key reads as 0; getIntByDefault below returns 1 instead, and its two-argument
        // form takes the fallback from the caller.
        return sp.getInt(key, 0);
    }

    public static int getIntByDefault(String key) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(PreferenceName,
                Context.MODE_PRIVATE);
        return sp.getInt(key, 1);
    }

    public static int getIntByDefault(String key, int defaultValue) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(PreferenceName,
                Context.MODE_PRIVATE);

        return sp.getInt(key, defaultValue);
    }

    public static void saveFloat(String key, float value) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(
                PreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloat(String key) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(PreferenceName,
                Context.MODE_PRIVATE);
        // A missing key reads as 0 here and in getLong, as in getInt.
        return sp.getFloat(key, 0);
    }

    public static void saveLong(String key, long value) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(
                PreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String key) {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(PreferenceName,
                Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    /**
     * 保存用户历史记录
     *
     * @param text
     */
    public static void save(String text) {
        // History lives in its own "search_history" file, which none of the default-file methods
        // touch.
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(
                "search_history", Context.MODE_PRIVATE);
        String speak = sp.getString("history", "");
        // Each entry is stored with a trailing comma. For example, with history "a,b," saving "c"
        // builds "a,b,c,", but saving "b" writes nothing because ",a,b," already contains ",b,".
        StringBuilder value = new StringBuilder(speak).append(text + ",");
        // This duplicate check matches whole entries by looking for ",text," in ",history". A text
        // that itself contains a comma splits into several entries when read back.
        if (!("," + speak).contains("," + text + ",")) {
            SharedPreferences.Editor e = sp.edit();
            e.putString("history", value.toString());
            e.commit();
        }
    }

    /**
     * 得到用户历史纪录的数组，最多50条
     *
     * @return String[]
     */
    public static String[] getHistoryList() {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(
                "search_history", Context.MODE_PRIVATE);
        String speak = sp.getString("history", "");
        // split drops trailing empty strings, so "a,b," gives ["a", "b"]; an empty history gives a
        // one-element array holding "".
        String[] s = speak.split(",");
        // New entries are appended at the end, so this cap keeps the newest 50.
        if (s.length > 50) {
            String[] q = new String[50];
            // With 60 stored entries this copies indices 10 through 59, which are the newest 50.
            System.arraycopy(s, s.length - 50, q, 0, 50);
            return q;
        }
        return s;
    }

    /**
     * 清空用户的历史纪录
     */
    public static void cleanHistory() {
        SharedPreferences sp = AppHolder.getApplicationContext().getSharedPreferences(
                "search_history", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear() removes every key in the search_history file, not only "history".
        editor.clear();
        editor.commit();
    }

}
