package config;

/**
 * Shared constants of the location screens.
 */
public class Constants {
    // Gray of secondary text, also the outline of a position's accuracy circle.
    public static final int COLOR_TEXT_GRAY = 0xFF999999;
}
