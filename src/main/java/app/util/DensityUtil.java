package app.util;

import android.content.Context;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * dp/px conversions and the screen height.
 */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /**
     * Rounds to the nearest pixel, so 0.5dp still gives at least 1px on a 2x screen.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
