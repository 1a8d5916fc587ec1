/*
 * Describes a fill as a colour, a second colour and a gradient orientation, and builds the
 * matching Android Paint on demand. Setters flag a change only when the value differs. GetBrush
 * reuses the cached Paint until a change or different bounds force a new one. Serialization writes
 * and reads nothing.
 */
package com.galtaren.lib.chartous.models;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.galtaren.lib.chartous.annotations.Description;
import com.galtaren.lib.chartous.annotations.NotifyParentProperty;
import com.galtaren.lib.chartous.interfaces.ISerializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BrushData implements ISerializable, Cloneable {
    private int _color;
    private int _color2;
    private boolean _dataChanged;
    private GradientOrientationType _gradientOrientation;
    /**
     * GetBrush returns this instance itself, so changes a caller makes to it carry over to later
     * calls.
     */
    private Paint _brush;
    private RectF _bounds;

    @Description("Solid background color, or the first color in case when gradient is used")
    @NotifyParentProperty(true)
    public int getColor() {
        return _color;
    }

    public void setColor(int color) {
        if (this._color != color) {
            this._color = color;
            this._dataChanged = true;
        }
    }

    @Description("Second color in case a gradient background is used, otherwise is ignored.")
    @NotifyParentProperty(true)
    public int getColor2() {
        return _color2;
    }

    public void setColor2(int color2) {
        if (this._color2 != color2) {
            this._color2 = color2;
            this._dataChanged = true;
        }
    }

    @Description("Gradient type of background")
    @NotifyParentProperty(true)
    public GradientOrientationType getGradientOrientation() {
        return _gradientOrientation;
    }

    public void setGradientOrientation(GradientOrientationType gradientOrientation) {
        if (this._gradientOrientation != gradientOrientation) {
            this._gradientOrientation = gradientOrientation;
            this._dataChanged = true;
        }
    }

    /**
     * Leaves the orientation null, which CreateBrushInternal treats like a gradient when bounds
     * are given.
     */
    public BrushData() {
    }

    public BrushData(int color){
        _color = color;
        _gradientOrientation = GradientOrientationType.Solid;
        _dataChanged = true;
    }

    public Paint GetBrush(RectF bounds) {
        CreateBrushInternal(bounds);
        return _brush;
    }

    public Paint GetBrush() {
        return this.GetBrush(null);
    }

    private void CreateBrushInternal(RectF bounds) {
        // The cache is reused only for calls without bounds; any call with bounds goes on to the
        // checks below.
        if (!_dataChanged && _brush != null && (bounds == null))
            return;

        if (_gradientOrientation == GradientOrientationType.Solid || bounds == null) {
            _brush = new Paint();
            _brush.setColor(_color);
            _bounds = null;
        } else if (_dataChanged || bounds != _bounds) {
            // Bounds are compared by reference, so a new RectF with the same coordinates still
            // rebuilds the gradient.
            _brush = new Paint();
            // The gradient runs from y 0 to the bounds height, color at the top to color2 at the
            // bottom, clamped beyond.
            _brush.setShader(new LinearGradient(0, 0, 0, bounds.height(), _color, _color2, Shader.TileMode.CLAMP));
            _bounds = bounds;
        } else
            return;

        // Reached only after a new Paint has been built.
        _dataChanged = false;
    }

    public enum GradientOrientationType {
        Solid,
        Vertical,
        Horizontal,
        ForwardDiagonal,
        BackwardDiagonal
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the cached Paint and bounds with
        // this instance.
        return super.clone();
    }

    @Override
    public void Serialize(Document document, Element parent) {

    }

    @Override
    public void Deserialize(Element element) {

    }
}
