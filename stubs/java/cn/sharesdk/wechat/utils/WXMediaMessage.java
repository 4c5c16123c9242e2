// Stand-in for the ShareSDK library (cn.sharesdk), which no registry here serves; written from the
// app's callers. No share service is reachable from this build: shares are logged and reported failed.
package cn.sharesdk.wechat.utils;

/** A message from WeChat, with its media payload. */
public class WXMediaMessage {
    public IMediaObject mediaObject;

    /** A message payload. */
    public interface IMediaObject {
    }
}
