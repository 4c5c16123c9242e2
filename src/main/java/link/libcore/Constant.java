/*
 * Shared constants: Gson's default date pattern plus the preferences file name and key for the
 * access token.
 */
package link.libcore;

public final class Constant {
    private Constant(){

    }
    public static final String DATE_FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";
    public static final String SERVER_PREFERENCE = "server_pref";
    public static final String ACCESS_TOKEN = "access_token";
}
