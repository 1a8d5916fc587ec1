package com.galtaren.lib.chartous.callbacks;

import android.graphics.Canvas;

/**
 * The returned boolean is passed back to the chart control after drawing.
 */
public interface IDrawCanvasCallback
{
    /**
     * Вызывается при отрисовки канваса в чарт контроле.
     */
    public boolean onDraw(Object sender, Canvas handler);
}
