package link.kuaishou.util;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Asks for runtime permissions through RxPermissions and reports one of three answers: all
 * granted, denied (may be asked again), or denied with "don't ask again".
 */
public class PermissionUtil {

    public interface RequestPermission {
        void onRequestPermissionGranted();

        void onRequestPermissionDenied();

        /**
         * @param permission the names of the permissions that can no longer be asked for
         */
        void onRequestPermissionNeverDenied(String permission);
    }

    public static void requestPermission(final RequestPermission requestPermission, RxPermissions rxPermissions,
                                         String... permissions) {
        rxPermissions.requestEachCombined(permissions).subscribe(permission -> {
            if (permission.granted) {
                requestPermission.onRequestPermissionGranted();
            } else if (permission.shouldShowRequestPermissionRationale) {
                requestPermission.onRequestPermissionDenied();
            } else {
                requestPermission.onRequestPermissionNeverDenied(permission.name);
            }
        });
    }

    /**
     * Reading and writing the shared storage.
     */
    public static void read_write(RequestPermission requestPermission, RxPermissions rxPermissions) {
        requestPermission(requestPermission, rxPermissions, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The camera and the storage its pictures are read from.
     */
    public static void launchCamera(RequestPermission requestPermission, RxPermissions rxPermissions) {
        requestPermission(requestPermission, rxPermissions, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
