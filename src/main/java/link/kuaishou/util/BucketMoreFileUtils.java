package link.kuaishou.util;

import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.libcore.AppHolder;

/**
 * Uploads several local files to one cloud storage bucket, file i under object key
 * fileNameList[i], and tells the handler once all have answered: Constant.UPLOAD_SUCCESS all
 * uploaded (or the type given to uploadByType), Constant.UPLOAD_FAIL none, UPLOAD_PART some (with
 * the uploaded keys as the message's obj).
 */
public class BucketMoreFileUtils {
    public static final int UPLOAD_PART = 1002;

    private final OSS mOss;
    private final String mBucketName;
    private List<String> mFilePaths;
    private final Handler mHandler;
    private final List<String> mFileNameList;
    private final List<String> mUploaded = new ArrayList<>();
    private int mAnswered;
    private int mSuccessWhat = Constant.UPLOAD_SUCCESS;

    public BucketMoreFileUtils(OSS oss, String bucketName, List<String> filePaths, Handler handler,
                               List<String> fileNameList) {
        mOss = oss;
        mBucketName = bucketName;
        mFilePaths = new ArrayList<>(filePaths);
        mHandler = handler;
        mFileNameList = new ArrayList<>(fileNameList);
    }

    /**
     * The folder for files the app makes before uploading them, ending in a separator.
     */
    public static String getPath() {
        File dir = AppHolder.getApplicationContext().getExternalCacheDir();
        if (dir == null) {
            dir = AppHolder.getApplicationContext().getCacheDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public void upload() {
        uploadByType(Constant.UPLOAD_SUCCESS);
    }

    public void uploadByIndex() {
        upload();
    }

    /**
     * Uploads all files; success is reported with the given message code.
     */
    public void uploadByType(int type) {
        mSuccessWhat = type;
        synchronized (this) {
            mAnswered = 0;
            mUploaded.clear();
        }
        if (mFilePaths.isEmpty()) {
            mHandler.sendEmptyMessage(mSuccessWhat);
            return;
        }
        for (int i = 0; i < mFilePaths.size(); i++) {
            final String key = mFileNameList.get(i);
            PutObjectRequest request = new PutObjectRequest(mBucketName, key, mFilePaths.get(i));
            mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    answered(key);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException,
                                      ServiceException serviceException) {
                    answered(null);
                }
            });
        }
    }

    /**
     * Uploads the one file at path (e.g. a video made from the picked one) under the first key.
     */
    public void uploadVideoFile(String path) {
        mFilePaths = new ArrayList<>();
        mFilePaths.add(path);
        upload();
    }

    private synchronized void answered(String uploadedKey) {
        if (uploadedKey != null) {
            mUploaded.add(uploadedKey);
        }
        if (++mAnswered < mFilePaths.size()) {
            return;
        }
        Message message = Message.obtain(mHandler);
        if (mUploaded.size() == mFilePaths.size()) {
            message.what = mSuccessWhat;
        } else if (mUploaded.isEmpty()) {
            message.what = Constant.UPLOAD_FAIL;
        } else {
            message.what = UPLOAD_PART;
            message.obj = new ArrayList<>(mUploaded);
        }
        message.sendToTarget();
    }
}
