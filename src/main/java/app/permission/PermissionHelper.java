package app.permission;

import android.Manifest;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melvitro.myfamily.R;

/**
 * Asks for the contacts permission before the address book is read or a contact is picked.
 * The callback runs only once the permission is granted; when it is already granted it runs at
 * once. A refusal shows a toast and nothing else happens.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermission(PermissionCallback callback) {
        requestContacts(callback);
    }

    public static void request(PermissionCallback callback) {
        requestContacts(callback);
    }

    public static void requestContactsPermission(PermissionCallback callback) {
        requestContacts(callback);
    }

    public static void requestContacts(final PermissionCallback callback) {
        PermissionUtils.permission(Manifest.permission.READ_CONTACTS)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        callback.onGranted();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort(R.string.contacts_permission_denied);
                    }
                })
                .request();
    }
}
