// Stand-in for the ShareSDK library (cn.sharesdk), which no registry here serves; written from the
// app's callers. No share service is reachable from this build: shares are logged and reported failed.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told how a platform action (a share) ended. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
