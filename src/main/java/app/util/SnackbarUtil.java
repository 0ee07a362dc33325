/*
 * Shows Material Snackbars on a given view, with text from a string resource id or a CharSequence,
 * and each method fixes its own duration code. The action variant adds a button whose click runs
 * the given listener.
 */
package app.util;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * 提示框工具
 */
public class SnackbarUtil {
    public static void showSnackbarWithAction(CoordinatorLayout parent, int msg, int actionId, View.OnClickListener onClickListener) {
        // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until it is dismissed or replaced.
        Snackbar.make(parent, msg, -2).setAction(actionId, onClickListener).show();
    }

    public static void showIndefinite(View parent, int msg) {
        Snackbar.make(parent, msg, -2).show();
    }

    public static void showIndefinite(View parent, CharSequence msg) {
        Snackbar.make(parent, msg, -2).show();
    }

    public static void showShort(View parent, int msg) {
        Snackbar.make(parent, msg, 0).show();
    }

    public static void showShortQuiet(View parent, int msg) {
        Snackbar.make(parent, msg, 0).show();
    }

    public static void showLong(View parent, CharSequence msg) {
        Snackbar.make(parent, msg, -1).show();
    }
}
