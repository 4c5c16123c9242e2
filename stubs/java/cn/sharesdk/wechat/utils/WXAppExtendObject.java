// Stand-in for the ShareSDK library (cn.sharesdk), which no registry here serves; written from the
// app's callers. No share service is reachable from this build: shares are logged and reported failed.
package cn.sharesdk.wechat.utils;

/** An app-extend payload: extInfo is the app's own text. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
