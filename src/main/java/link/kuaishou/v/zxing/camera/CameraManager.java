package link.kuaishou.v.zxing.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

import link.libcore.util.LogUtil;

/**
 * The back camera for the scanner: shows its preview on a surface and hands out preview frames one
 * at a time, when the scanner asks for the next one. A device without a camera gets none.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private static final String TAG = "CameraManager";

    public interface FrameCallback {
        /**
         * One NV21 preview frame of width x height pixels.
         */
        void onFrame(byte[] data, int width, int height);
    }

    private Camera mCamera;

    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    public boolean isOpen() {
        return mCamera != null;
    }

    /**
     * Opens the camera and starts its preview on the holder's surface, turned for a portrait screen.
     *
     * @return false when there is no camera or it cannot be opened
     */
    public boolean open(SurfaceHolder holder) {
        if (mCamera != null) {
            return true;
        }
        if (!hasCamera()) {
            return false;
        }
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                return false;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "open camera failed: " + e.getMessage());
            close();
            return false;
        }
    }

    /**
     * Asks for the next preview frame; the callback runs once, on the thread that opened the camera.
     */
    public void requestFrame(final FrameCallback callback) {
        if (mCamera == null) {
            return;
        }
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                callback.onFrame(data, size.width, size.height);
            }
        });
    }

    public void close() {
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
                mCamera.stopPreview();
            } catch (Exception e) {
                LogUtil.e(TAG, "stop preview failed: " + e.getMessage());
            }
            mCamera.release();
            mCamera = null;
        }
    }
}
