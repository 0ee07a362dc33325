package color;

import android.graphics.Color;

/**
 * Colour constants for map drawing.
 */
public class BaseColor {
    public static final int GRAY1 = Color.rgb(0x99, 0x99, 0x99);
}
