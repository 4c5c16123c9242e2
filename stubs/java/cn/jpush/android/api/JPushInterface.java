// Stand-in for the JPush push library (cn.jpush.android), which no registry here serves; written
// from the app's caller MineFragmentTest. There is no push service in this build.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/** Push service entry. No push service is reachable here: calls are logged only. */
public final class JPushInterface {

    private JPushInterface() {
    }

    /** Would remove this device's alias on the push server (sequence numbers the request). */
    public static void deleteAlias(Context context, int sequence) {
        Log.i("JPushInterface", "deleteAlias(" + sequence + "): no push service in this build");
    }
}
