package com.lanredor.arktrader.util;

/**
 * Told when the soft keyboard shows or hides.
 */
public interface OnKeyboardVisibilityListener {
    /**
     * visible is true when the keyboard has just been shown.
     */
    void onVisibilityChanged(boolean visible);
}
