/*
 * Receives Android touch events at the start, progress and end of zoom and pan gestures, and each
 * call returns a boolean.
 */
package com.galtaren.lib.chartous.interfaces;

import android.view.MotionEvent;

public interface IChartousNavigationHandler {
    boolean onZoomStart(MotionEvent e);
    boolean onZoom(MotionEvent e);
    boolean onZoomEnd(MotionEvent e);
    boolean onStartPan(MotionEvent e);
    boolean onPan(MotionEvent e);
    boolean onEndPan(MotionEvent e);

}
