/*
 * Callback for a download's state: onChange gets one of these status codes, an error text and a
 * progress percentage.
 */
package link.kuaishou.v.update.downloader;

public interface DownLoadObserver {

    public static final int STATUS_CANCEL = 400;
    public static final int STATUS_ERROR = 500;
    public static final int STATUS_LOADING = 300;
    public static final int STATUS_SUCCESS = 200;

    public void onChange(int status, String errMsg, int progress);

}
