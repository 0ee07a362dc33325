/*
 * Shows a short toast for a numeric error code, with all texts read from string resources once
 * when the class loads, so x.app() must be ready before first use.
 */
package app.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.melvitro.myfamily.R;

import org.xutils.x;

/**
 * 异常提示
 */
public class ErrorToast {

    private final static String error500Message = x.app().getString(R.string.error_500);
    private final static String error503Message = x.app().getString(R.string.error_503);
    private final static String error404Message = x.app().getString(R.string.error_404);
    private final static String error403Message = x.app().getString(R.string.error_403);
    private final static String errorDefaultMessage = x.app().getString(R.string.error_unknown);
    private final static String networkDisableMessage = x.app().getString(R.string.error_net_disable);
    private final static String timeoutMessage = x.app().getString(R.string.error_time_out);
    private final static String unauthorizedMessage = x.app().getString(R.string.error_401);

    /**
     * Null or empty text is skipped, so a blank resource string shows nothing.
     */
    protected static void showToast(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            return;
        }
        Toast.makeText(x.app(), charSequence, Toast.LENGTH_SHORT).show();
    }

    /**
     * -2 maps to the timeout text, -1 to network-unavailable, and 403, 404, 500 and 503 to their
     * own texts; any other code shows no toast.
     */
    public static void showErrorByCode(int errorCode) {
        switch (errorCode) {
            case -2:
                showToast(timeoutMessage);
                break;
            case -1:
                showToast(networkDisableMessage);
                break;
            case 503:
                showToast(error503Message);
                break;
            case 500:
                showToast(error500Message);

                break;
            case 404:
                showToast(error404Message);

                break;
            case 403:

                showToast(error403Message);

                break;


        }

    }
}
