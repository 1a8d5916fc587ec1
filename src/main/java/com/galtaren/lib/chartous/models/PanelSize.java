/*
 * Holds one panel's size as a value plus a unit, pixel or star, which the layout height
 * calculation reads.
 */
package com.galtaren.lib.chartous.models;

import com.galtaren.lib.chartous.interfaces.ISerializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PanelSize implements ISerializable {
    private float Value;

    public float getValue() {
        return Value;
    }

    public void setValue(float value) {
        Value = value;
    }

    private PanelUnitType UnitType;

    public PanelUnitType getUnitType() {
        return UnitType;
    }

    public void setUnitType(PanelUnitType unitType) {
        UnitType = unitType;
    }

    /**
     * UnitType stays null until set, and the height calculation counts a null unit with the star
     * panels.
     */
    public PanelSize() {

    }

    /**
     * With no unit given, the value is taken as pixels.
     */
    public PanelSize(float value) {
        Value = value;
        UnitType = PanelUnitType.Pixel;
    }

    public PanelSize(float value, PanelUnitType unitType) {
        Value = value;
        UnitType = unitType;
    }

    @Override
    public void Deserialize(Element node) {

    }

    @Override
    public void Serialize(Document document, Element parentNode) {

    }
}
