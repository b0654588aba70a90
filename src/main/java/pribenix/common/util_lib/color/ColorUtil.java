package pribenix.common.util_lib.color;

import android.graphics.Color;

/**
 * Color.parseColor that falls back instead of throwing on empty or bad input.
 */
public class ColorUtil {

    public static int parseColor(String color) {
        return parseColor(color, Color.BLACK);
    }

    public static int parseColor(String color, int defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }
}
