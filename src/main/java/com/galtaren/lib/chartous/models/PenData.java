/*
 * Describes a stroke by color and width, and builds an Android Paint from them on demand. Setters
 * raise a change flag only when the value really differs. GetPen rebuilds the Paint when that flag
 * is set or no Paint exists yet, and otherwise returns the same cached instance.
 */
package com.galtaren.lib.chartous.models;

import android.graphics.Paint;

import com.galtaren.lib.chartous.annotations.Description;
import com.galtaren.lib.chartous.annotations.NotifyParentProperty;
import com.galtaren.lib.chartous.annotations.ParameterType;
import com.galtaren.lib.chartous.helpers.parameters.ParameterPenData;
import com.galtaren.lib.chartous.interfaces.ISerializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@ParameterType(ParameterPenData.class)
public class PenData implements ISerializable, Cloneable {
    private int _color;

    @NotifyParentProperty(true)
    @Description("Pen color")
    public int getColor() {
        return _color;
    }

    public void setColor(int color) {
        if (_color != color) {
            _color = color;
            _dataChanged = true;
        }
    }

    private float _width;

    @NotifyParentProperty(true)
    @Description("Pen thickness")
    public float getWidth() {
        return _width;
    }

    public void setWidth(float width) {
        if (_width != width) {
            _width = width;
            _dataChanged = true;
        }
    }

    private Paint _pen;
    /**
     * Set when _pen no longer matches the color and width.
     */
    private boolean _dataChanged;

    /**
     * Color and width start at 0 with the flag clear, yet GetPen still builds a Paint because _pen
     * is null.
     */
    public PenData() {

    }

    public PenData(int color, float width) {
        _color = color;
        _width = width;
        _dataChanged = true;
    }

    public PenData(int color) {
        // Width defaults to 1.
        this(color, 1);
    }

    public Paint GetPen() {
        if (_dataChanged || _pen == null) {
            // A new Paint is created instead of updating the old one, so a Paint returned earlier
            // keeps its old settings.
            _pen = new Paint();
            _pen.setColor(_color);
            _pen.setStyle(Paint.Style.STROKE);
            _pen.setStrokeWidth(_width);
            _pen.setDither(true);
            _pen.setAntiAlias(true);
            _dataChanged = false;
        }

        return _pen;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the copy shares the cached _pen until one of
        // its setters marks it changed.
        return super.clone();
    }

    @Override
    public void Deserialize(Element node) {

    }

    @Override
    public void Serialize(Document document, Element parentNode) {

    }
}
