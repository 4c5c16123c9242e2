/*
 * Holds process-wide static state: the application context, app name and version, tokens, shop id,
 * a lazily created RxJava event bus and a Gson instance. setApplicationContext must run first,
 * because getGson, isDebug, the resource lookups, the access-token methods and getAppVersionCode
 * read the context or Gson it sets. Other classes post events to, and subscribe on, the subject
 * from getEventBus. The access token is cached in memory and backed by a private SharedPreferences
 * file.
 */
package link.libcore;

import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import link.libcore.event.IEvent;
import link.libcore.util.LogUtil;

/**
 *
 * Stores shared resources for the application.
 *
 */
public final class AppHolder {
    private static final String LOG_TAG = "AppHolder";
    private static volatile Context sApplicationContext;
    private static PublishSubject<IEvent> sEventBus;
    private static Gson sGson;
    /**
     * setApplicationContext registers the boolean adapter on this same builder, so callers of
     * getGsonBuilder afterwards get that adapter too.
     */
    private static GsonBuilder sGsonBuilder = new GsonBuilder().disableHtmlEscaping()
            .setDateFormat(Constant.DATE_FORMAT_DEFAULT);
    private static ServiceConnection sConnection;
    /**
     * Only set to true here; nothing in this class resets it.
     */
    private static boolean isDnsError;

    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String SIGN_KEY_DEBUG = "android";

    /**
     * Starts as the release key; being public and non-final, other code can reassign it.
     */
    public static String sSignKey = SIGN_KEY;

    public static GsonBuilder getGsonBuilder() {
        return sGsonBuilder;
    }

    public static boolean isDnsError() {
        return isDnsError;
    }

    public static void setIsDnsError() {
        AppHolder.isDnsError = true;
    }

    private static String sAppName;
    private static String sVersionName;
    private static String sShopId;//商城id，

    //云端使用的token
    private static String sAccessTokenCloud;
    private static String sRefreshTokenCloud;

    private static final Object RX_LOCK_OBJ = new Object();
    private static final Object DB_LOCK_OBJ = new Object();

    public static String getShopId() {
        // Returns an empty string instead of null when no shop id has been set.
        return sShopId == null ? "" : sShopId;
    }

    public static void setShopId(String id) {
        AppHolder.sShopId = id;
    }

    public static String getAccessTokenCloud() {
        return sAccessTokenCloud;
    }

    public static void setAccessTokenCloud(String accessToken) {
        AppHolder.sAccessTokenCloud = accessToken;
    }

    public static String getRefreshTokenCloud() {
        return sRefreshTokenCloud;
    }

    public static void setRefreshTokenCloud(String refreshToken) {
        AppHolder.sRefreshTokenCloud = refreshToken;
    }

    private AppHolder(){}

    public static Gson getGson() {
        return sGson;
    }

    public static String getAppName() {
        return sAppName;
    }

    /**
     * Returns application context.
     *
     * @return application context.
     */
    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static boolean isDebug() {
        // True when the app is built debuggable; throws NullPointerException if called before
        // setApplicationContext.
        return (sApplicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static PublishSubject<IEvent> getEventBus() {
        // Double-checked locking: the outer check skips the lock once the subject exists, and the
        // inner one stops two threads that both saw null from creating two subjects.
        if (sEventBus == null) {
            synchronized (AppHolder.RX_LOCK_OBJ) {
                if (sEventBus == null) {
                    // A PublishSubject only delivers events posted after a subscriber joins;
                    // earlier events are not replayed.
                    sEventBus = PublishSubject.create();
                }
            }
        }

        return sEventBus;
    }

    /**
     * Sets application context
     * @param application Application
     * @param context application context
     * @param appName app name
     */
    public static void setApplicationContext(Application application, Context context,
                                             String appName) {
        sApplicationContext = context;
        sAppName = appName;
        // The adapter is registered for both the boxed and the primitive boolean type, so fields
        // declared either way accept numeric and string values.
        sGson = sGsonBuilder.registerTypeAdapter(Boolean.class, sBooleanAsIntAdapter)
                .registerTypeAdapter(boolean.class, sBooleanAsIntAdapter)
                .create();
    }

    public static int getResourceStyleId(String name) {
        Resources resources = sApplicationContext.getResources();
        // getIdentifier returns 0 when the app's package has no resource of that name and type.
        return resources.getIdentifier(name, "style", sApplicationContext.getPackageName());
    }

    public static int getResourceLayoutId(String name) {
        Resources resources = sApplicationContext.getResources();
        return resources.getIdentifier(name, "layout", sApplicationContext.getPackageName());
    }

    public static int getResourceId(String name) {
        Resources resources = sApplicationContext.getResources();
        return resources.getIdentifier(name, "id", sApplicationContext.getPackageName());
    }

    public static final ReentrantLock sDataBaseLock = new ReentrantLock();
    public static boolean sIsDatabaseUpdating = false;

    private static Boolean sIsConnected = false;

    private static String sAccessToken;

    public static String getAccessToken() {
        // Loads from SharedPreferences only on the first call; a missing entry yields an empty
        // string, which is then cached and not reread.
        if (null == sAccessToken) {
            sAccessToken = AppHolder.getApplicationContext().getSharedPreferences(Constant.SERVER_PREFERENCE,
                    Context.MODE_PRIVATE).getString(Constant.ACCESS_TOKEN, "");
        }
        return sAccessToken;
    }


    public static void setAccessToken(String accessToken) {
        AppHolder.sAccessToken = accessToken;
        // The in-memory copy is updated before the synchronous commit(), so getAccessToken returns
        // the new value without touching preferences.
        AppHolder.getApplicationContext().getSharedPreferences(Constant.SERVER_PREFERENCE,
                Context.MODE_PRIVATE).edit()
        .putString(Constant.ACCESS_TOKEN, AppHolder.sAccessToken).commit();
    }

    //数字标识的版本号
    public static int getAppVersionCode() {
        // Stays -1 if the package lookup throws, so callers get -1 rather than an exception.
        int versionCode = -1;
        try {
            versionCode = sApplicationContext.getPackageManager()
                    .getPackageInfo(sApplicationContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtil.w(LOG_TAG, e.getMessage(), e);
        }
        return versionCode;
    }

    public static void setAppVersion(String versionName) {
        AppHolder.sVersionName = versionName;
    }

    //人工标识的版本号
    public static String getAppVersion() {
        return sVersionName;
    }

    public static String getOsVersion() {
        // Joins device model and OS release with a comma, e.g. model X on release 10 gives "X,10".
        return Build.MODEL + "," + Build.VERSION.RELEASE;
    }

    //应用渠道
    public static String getChannel() {
        return "web";
    }

    /**
     * The getters return these mutable lists directly, so callers fill and read them in place.
     */
    private static final List<Integer> sPushMessageCode = new ArrayList<>();
    private static final List<Integer> sNoTokenMessageCode = new ArrayList<>();

    public static List<Integer> getPushMessageCode() {
        return sPushMessageCode;
    }

    public static List<Integer> getNoTokenMessageCode() {
        return sNoTokenMessageCode;
    }

    /**
     * Writes true/false, but reads booleans, nulls, numbers or strings.
     */
    private static final TypeAdapter<Boolean> sBooleanAsIntAdapter = new TypeAdapter<Boolean>() {
        @Override public void write(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override public Boolean read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            switch (peek) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                    // Any non-zero integer reads as true, so 1 and 2 give true and 0 gives false;
                    // a fractional number such as 1.5 makes nextInt throw.
                    return in.nextInt() != 0;
                case STRING:
                    // Only "true" in any letter case gives true; any other string, including "1",
                    // gives false.
                    return Boolean.parseBoolean(in.nextString());
                default:
                    // Arrays and objects end up here.
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
    };

}
