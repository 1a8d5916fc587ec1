package com.galtaren.lib.chartous.helpers;

public class FloatUtil {
    /**
     * Tolerance used to compare float values against zero.
     */
    public static final float MIN_NORMAL = 1.1e-44F;
}
