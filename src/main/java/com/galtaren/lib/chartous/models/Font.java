/*
 * Holds a typeface and size for chart text and builds an anti-aliased Paint from them. The Paint
 * is created on the first getPaint call and reused afterwards, with its size converted from
 * device-independent units by Dip2Point.
 */
package com.galtaren.lib.chartous.models;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.interfaces.ISerializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Font implements ISerializable, Cloneable
{
    /**
     * Cached by getPaint and never reset. Because clone copies the reference, a clone taken after
     * the first getPaint shares this Paint.
     */
    private Paint _paint = null;
    private float FontSize;
    private Typeface typeface;

    public Typeface getTypeface() {
        return typeface;
    }

    public float getFontSize() {
        return FontSize;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public Paint getPaint(){
        if(_paint == null){
            _paint = new Paint();
            _paint.setTextSize(PaintUtils.Dip2Point(FontSize)); //Need to convert to points
            _paint.setTypeface(typeface);
            _paint.setAntiAlias(true);
        }
        return _paint;
    }

    public Font(String  name, float height){
        typeface = Typeface.DEFAULT;
        typeface = Typeface.create( name, Typeface.NORMAL);
        FontSize = 5; //Default font size is 5 points
        FontSize = height;
    }

    @Override
    public void Deserialize(Element xmlElement) {

    }

    @Override
    public void Serialize(Document doc, Element parentElement) {

    }
}
