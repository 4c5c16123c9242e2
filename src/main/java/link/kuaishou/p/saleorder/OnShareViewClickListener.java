/*
 * Listener with one no-argument method per share target, so implementers branch by method rather
 * than by argument.
 */
package link.kuaishou.p.saleorder;

/**
 * @Description: 分享点击事件
 */
public interface OnShareViewClickListener {

    void onWxFriendClick();

    void onWeworkClick();

    void onWxLineClick();
}
