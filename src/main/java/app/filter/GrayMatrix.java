package app.filter;

import android.graphics.Color;

/**
 * Grayscale colour matrix for drawing offline devices' avatars, and the gray used for the
 * outline of location circles.
 */
public class GrayMatrix {

    /**
     * 4x5 matrix for ColorMatrixColorFilter: every colour channel becomes the luminance
     * 0.299 R + 0.587 G + 0.114 B, and alpha is kept.
     */
    public static final float[] MATRIX = {
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0, 0, 0, 1, 0
    };

    /**
     * Same matrix under the name DeviceViewHolder uses.
     */
    public static final float[] matrix = MATRIX;

    public static final int STROKE_COLOR = Color.rgb(0x99, 0x99, 0x99);
}
