package app.util;

import android.content.Context;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Second spelling of DensityUtil, used by ShareImageUtils.
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return DensityUtil.dp2px(context, dp);
    }

    /**
     * Scaled by the app's font scale, so the text follows the user's font size setting.
     */
    public static int sp2px(float sp) {
        return SizeUtils.sp2px(sp);
    }
}
