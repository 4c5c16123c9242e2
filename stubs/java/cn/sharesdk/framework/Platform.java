// Stand-in for the ShareSDK library (cn.sharesdk), which no registry here serves; written from the
// app's callers. No share service is reachable from this build: shares are logged and reported failed.
package cn.sharesdk.framework;

import android.util.Log;

/**
 * A share target. Here no client can be reached: isClientValid is false and share() logs the
 * request and reports it to the listener as an error.
 */
public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Whether the platform's app is there to share with; never here. */
    public boolean isClientValid() {
        return false;
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", mName + " share not available: " + params);
        if (mListener != null) {
            mListener.onError(this, ACTION_SHARE,
                    new UnsupportedOperationException(mName + " share is not available in this build"));
        }
    }

    /** What to share. */
    public static class ShareParams {
        private int mShareType;
        private String mTitle;
        private String mText;
        private String mUrl;
        private String mImagePath;
        private String mImageUrl;

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        @Override
        public String toString() {
            return "ShareParams{type=" + mShareType + ", title=" + mTitle + ", text=" + mText + ", url=" + mUrl
                    + ", imagePath=" + mImagePath + ", imageUrl=" + mImageUrl + '}';
        }
    }
}
