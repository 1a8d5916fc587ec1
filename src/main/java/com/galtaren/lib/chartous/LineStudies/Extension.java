/*
 * Settings for drawing rays beyond a line's end points: a pen, yellow and 1.5 wide by default, and
 * two flags that choose the left and right rays. FibonacciRetracements reads these flags and draws
 * a ray of fixed length 5000 past whichever anchor is enabled.
 */
package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Color;

import com.galtaren.lib.chartous.annotations.DefaultBoolean;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.interfaces.ISerializable;
import com.galtaren.lib.chartous.models.PenData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Extension implements ISerializable {
    //region Properties
    private PenData Stroke = new PenData(Color.YELLOW, (float) 1.5);

    public PenData getStroke() {
        return Stroke;
    }

    public void setStroke(PenData stroke) {
        Stroke = stroke;
    }

    /**
     * The annotated default false matches Java's field default, so a new instance extends in
     * neither direction until a flag is set.
     */
    @DefaultType(DefaultBoolean.class)
    @DefaultBoolean(false)
    private boolean ExtendLeft;

    public boolean isExtendLeft() {
        return ExtendLeft;
    }

    public void setExtendLeft(boolean extendLeft) {
        ExtendLeft = extendLeft;
    }

    @DefaultType(DefaultBoolean.class)
    @DefaultBoolean(false)
    private boolean ExtendRight;

    public boolean isExtendRight() {
        return ExtendRight;
    }

    public void setExtendRight(boolean extendRight) {
        ExtendRight = extendRight;
    }

    //endregion

    @Override
    public void Deserialize(Element element) {
    }

    @Override
    public void Serialize(Document document, Element element) {
    }

    /**
     * Returns a fixed label whatever the pen or flags hold.
     */
    @Override
    public String toString() {
        return "Extension Handle";
    }


}
