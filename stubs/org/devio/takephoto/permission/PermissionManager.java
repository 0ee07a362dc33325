// Stand-in for TakePhoto (org.devio.takephoto 4.1.0, not served): the members the app calls.
package org.devio.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for TakePhoto calls: capturing needs the camera, and before Android 10
 * every pick also needs storage. Missing ones are requested from the activity (answer WAIT);
 * the activity's onRequestPermissionsResult comes back here.
 */
public class PermissionManager {

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED, ONLY_CAMERA_DENIED, ONLY_STORAGE_DENIED
    }

    private static final int REQUEST_CODE = 2000;

    private static List<String> needed(Method method) {
        List<String> permissions = new ArrayList<>();
        String name = method.getName();
        boolean capture = name.startsWith("onPickFromCapture");
        boolean pick = capture || name.startsWith("onPickFromGallery") || name.startsWith("onPickMultiple");
        if (capture) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (pick && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions;
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        List<String> missing = new ArrayList<>();
        for (String permission : needed(method)) {
            if (ContextCompat.checkSelfPermission(contextWrap.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (needed(method).isEmpty()) {
            return TPermissionType.NOT_NEED;
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(contextWrap.getActivity(), missing.toArray(new String[0]), REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.WAIT;
        }
        if (grantResults == null || grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        boolean cameraDenied = false;
        boolean storageDenied = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    cameraDenied = true;
                } else {
                    storageDenied = true;
                }
            }
        }
        if (cameraDenied && storageDenied) {
            return TPermissionType.DENIED;
        }
        if (cameraDenied) {
            return TPermissionType.ONLY_CAMERA_DENIED;
        }
        if (storageDenied) {
            return TPermissionType.ONLY_STORAGE_DENIED;
        }
        return TPermissionType.GRANTED;
    }

    /** Replays the waiting call once granted; a refusal is reported to the listener as a failure. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        String message;
        switch (type) {
            case GRANTED:
                if (invokeParam != null) {
                    try {
                        invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
                    } catch (Exception e) {
                        listener.takeFail(TResult.of(new ArrayList<TImage>()), String.valueOf(e.getMessage()));
                    }
                }
                return;
            case DENIED:
                message = "Camera and storage permissions were denied";
                break;
            case ONLY_CAMERA_DENIED:
                message = "Camera permission was denied";
                break;
            case ONLY_STORAGE_DENIED:
                message = "Storage permission was denied";
                break;
            default:
                return;
        }
        listener.takeFail(TResult.of(new ArrayList<TImage>()), message);
    }
}
