/*
 * Picks a readable text color for a given background color. It uses HSV brightness first, then a
 * mid-gray test, then hue ranges. If none of these apply, it falls back to the inverted RGB.
 */
package com.galtaren.lib.chartous.helpers;

import android.graphics.Color;

/* Color utils */

public class ColorUtil {
    private static final int TEXT_BLACK_COLOR = 0xFF000000;
    private static final int TEXT_WHITE_COLOR = 0xFFffffff;
    private static final int TEXT_YELLOW_COLOR = 0xFFFFFF00;

    public static int GetTextColorFromBackground(int color) {
        float[] hsv = new float[3];

        Color.colorToHSV(color, hsv);

        // Dark backgrounds (V below 0.40) get white and bright ones (V above 0.75) get black.
        if (hsv[2] < 0.40f) {
            return TEXT_WHITE_COLOR;
        } else if (hsv[2] > 0.75f) {
            return TEXT_BLACK_COLOR;
        }

        // If all three channels lie in 101..155, the color is treated as gray. For example,
        // 0xFF808080 has V≈0.50, which is not above 0.60, so it gets white.
        if (Cm((byte) Color.red(color)) && Cm((byte) Color.green(color)) && Cm((byte) Color.blue(color))) {
            return hsv[2] > 0.60f ? TEXT_BLACK_COLOR : TEXT_WHITE_COLOR;
        }

        // Red hues (above 340 or below 20) and blue hues (220..260) get yellow, and green hues
        // (100..140) get black.
        if (hsv[0] > 340 || (hsv[0] >= 0 && hsv[0] < 20)) {
            return TEXT_YELLOW_COLOR;
        } else if (hsv[0] > 100 && hsv[0] < 140) {
            return TEXT_BLACK_COLOR;
        } else if (hsv[0] > 220 && hsv[0] < 260) {
            return TEXT_YELLOW_COLOR;
        }
        // XOR with 0xff inverts each RGB channel and keeps alpha. For example, red 0x30 becomes
        // 0xCF.
        return Color.argb(Color.alpha(color), Color.red(color) ^ 0xff, Color.green(color) ^ 0xff, Color.blue(color) ^ 0xff);
    }

    public static boolean Cm(byte b) {
        // treat the byte as an unsigned color component (0..255)
        int component = b & 0xff;
        return component > 100 && component < 156;
    }
}
