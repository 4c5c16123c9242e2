// Stand-in for the ShareSDK library (cn.sharesdk), which no registry here serves; written from the
// app's callers. No share service is reachable from this build: shares are logged and reported failed.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

/** Hands out the share platforms by name. */
public final class ShareSDK {

    private ShareSDK() {
    }

    /** The platform of this name (Wechat.NAME); any other name gets a platform of that name. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return new Platform(name) {
        };
    }
}
