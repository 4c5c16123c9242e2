package link.kuaishou.v.zxing.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import link.kuaishou.R;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.v.zxing.camera.CameraManager;
import link.kuaishou.v.zxing.decoding.CodeDecoder;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseActivity;

/**
 * The code scanner. Pages start it with "from_view" (the tag they filter the answer by) and,
 * for scanning several goods in a row, "more_scan" true. A code read is posted on the event bus as
 * CaptureEvent(code, from_view); no activity result is set.
 * <p>
 * Single scan: the screen closes after the first code. Several scans: after each code the scanner
 * waits for the page's CaptureMoreEvent: reload (or reloadByFail) goes on scanning, finish closes
 * the screen (the page then opens its own picker). A tap on the preview also goes on scanning.
 * SoiceEvent tips from the page ("... 成功添加一件") are shown under the preview.
 * <p>
 * Frames come from the back camera; a device without one still opens the screen, and frames given
 * by any other source go through {@link #decodeFrame} / {@link #decodeBitmap}.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    public static final String FROM_VIEW = "from_view";
    public static final String MORE_SCAN = "more_scan";

    private int mFromView;
    private boolean mMoreScan;
    /**
     * Several-scan mode only: a code has gone to the page, which has not answered yet.
     */
    private boolean mWaiting;
    private boolean mHasSurface;
    private boolean mCameraGranted;

    private final CameraManager mCameraManager = new CameraManager();
    private final CodeDecoder mDecoder = new CodeDecoder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mDecodeExecutor;

    private SurfaceView mSurfaceView;
    private TextView mTvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        mFromView = getIntent().getIntExtra(FROM_VIEW, 0);
        mMoreScan = getIntent().getBooleanExtra(MORE_SCAN, false);

        mSurfaceView = xFindViewById(R.id.preview_view);
        mSurfaceView.getHolder().addCallback(this);
        mTvTips = xFindViewById(R.id.tv_scan_tips);
        TextView tvFinish = xFindViewById(R.id.tv_scan_finish);
        tvFinish.setVisibility(mMoreScan ? View.VISIBLE : View.GONE);
        tvFinish.setOnClickListener(v -> finish());
        xFindViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // A tap goes on scanning when the page has not answered the last code.
        mSurfaceView.setOnClickListener(v -> resumeScan(null));

        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureMoreEvent.class).subscribe(event -> {
            if (event.isFinish()) {
                finish();
            } else if (event.isReload() || event.isReloadByFail()) {
                resumeScan(event.getTips());
            } else if (StringUtil.isNotEmpty(event.getTips())) {
                mTvTips.setText(event.getTips());
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SoiceEvent.class).subscribe(event -> {
            if (StringUtil.isNotEmpty(event.getTips())) {
                mTvTips.setText(event.getTips());
            }
        }));

        if (CameraManager.hasCamera()) {
            mTvTips.setText("将二维码/条码放入框内，即可自动扫描");
            requestCamera();
        } else {
            mTvTips.setText("未检测到摄像头");
        }
    }

    private void requestCamera() {
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                mCameraGranted = true;
                startCamera();
            }

            @Override
            public void onRequestPermissionDenied() {
                mTvTips.setText(R.string.set_permission_camera);
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                mTvTips.setText(R.string.set_permission_camera);
                DialogUtil.getCenterMessageDialog(CaptureActivity.this, getString(R.string.tip_title),
                        getString(R.string.set_permission_camera), 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(CaptureActivity.this);
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            }
        }, new RxPermissions(this), Manifest.permission.CAMERA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDecodeExecutor == null) {
            mDecodeExecutor = Executors.newSingleThreadExecutor();
        }
        startCamera();
    }

    @Override
    protected void onPause() {
        mCameraManager.close();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mDecodeExecutor != null) {
            mDecodeExecutor.shutdownNow();
            mDecodeExecutor = null;
        }
        mCameraManager.close();
        super.onDestroy();
    }

    private void startCamera() {
        if (!mCameraGranted || !mHasSurface || isFinishing() || mCameraManager.isOpen()) {
            return;
        }
        if (mCameraManager.open(mSurfaceView.getHolder())) {
            requestNextFrame();
        } else {
            mTvTips.setText("打开摄像头失败，请检查相机权限");
        }
    }

    private void requestNextFrame() {
        if (!mCameraManager.isOpen() || mWaiting || isFinishing()) {
            return;
        }
        mCameraManager.requestFrame((data, width, height) -> {
            ExecutorService executor = mDecodeExecutor;
            if (executor == null) {
                return;
            }
            executor.execute(() -> {
                String text = mDecoder.decodeFrame(data, width, height);
                mHandler.post(() -> {
                    if (text == null || !handleDecode(text)) {
                        requestNextFrame();
                    }
                });
            });
        });
    }

    /**
     * Decodes one luminance frame (NV21 or the bare Y plane) on the calling thread.
     *
     * @return true when a code was read and handed to the page
     */
    public boolean decodeFrame(byte[] data, int width, int height) {
        String text = mDecoder.decodeFrame(data, width, height);
        return text != null && handleDecode(text);
    }

    /**
     * Decodes a picture (a saved code image) on the calling thread.
     *
     * @return true when a code was read and handed to the page
     */
    public boolean decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        String text = mDecoder.decodePixels(pixels, width, height);
        return text != null && handleDecode(text);
    }

    /**
     * Hands a code to the page that started the scanner. Ignored while the page has not answered
     * the last code (several-scan mode) or once the screen is closing.
     */
    private boolean handleDecode(String text) {
        if (mWaiting || isFinishing()) {
            return false;
        }
        AppHolder.getEventBus().onNext(CaptureEvent.create(text, mFromView));
        if (mMoreScan) {
            mWaiting = true;
            mTvTips.setText("已扫描：" + text + "，轻触屏幕继续扫描");
        } else {
            finish();
        }
        return true;
    }

    private void resumeScan(String tips) {
        if (StringUtil.isNotEmpty(tips)) {
            mTvTips.setText(tips);
        }
        if (!mWaiting) {
            return;
        }
        mWaiting = false;
        requestNextFrame();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        mCameraManager.close();
    }
}
