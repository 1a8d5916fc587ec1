/*
 * Groups the drawable parts of one X-axis entry: a line, a text label and a rectangle, each a
 * nested class of float coordinates. The nested classes only store values. Each of the three
 * references stays null until its setter is called, since nothing here creates them.
 */
package com.galtaren.lib.chartous.models;

import com.galtaren.lib.chartous.DataTypes.TextAlignment;

public class XAxisEntry {
    private Line LineEntry;

    public Line getLineEntry() {
        return LineEntry;
    }

    public void setLineEntry(Line lineEntry) {
        LineEntry = lineEntry;
    }

    private Text TextEntry;

    public Text getTextEntry() {
        return TextEntry;
    }

    public void setTextEntry(Text textEntry) {
        TextEntry = textEntry;
    }

    private Rectangle RectangleEntry;

    public Rectangle getRectangleEntry() {
        return RectangleEntry;
    }

    public void setRectangleEntry(Rectangle rectangleEntry) {
        RectangleEntry = rectangleEntry;
    }

    /**
     * A line segment from (X1, Y1) to (X2, Y2).
     */
    public static class Line {
        private float X1;

        public float getX1() {
            return X1;
        }

        public void setX1(float x1) {
            X1 = x1;
        }

        private float Y1;

        public float getY1() {
            return Y1;
        }

        public void setY1(float y1) {
            Y1 = y1;
        }

        private float X2;

        public float getX2() {
            return X2;
        }

        public void setX2(float x2) {
            X2 = x2;
        }

        private float Y2;

        public float getY2() {
            return Y2;
        }

        public void setY2(float y2) {
            Y2 = y2;
        }

        /**
         * All four coordinates must be given together; there is no default constructor.
         */
        public Line(float x1, float y1, float x2, float y2) {
            X1 = x1;
            Y1 = y1;
            X2 = x2;
            Y2 = y2;
        }
    }

    /**
     * A label with its anchor point and alignment.
     */
    public static class Text {
        private String Label;

        public String getLabel() {
            return Label;
        }

        public void setLabel(String label) {
            Label = label;
        }

        private float X;

        public float getX() {
            return X;
        }

        public void setX(float x) {
            X = x;
        }

        private float Y;

        public float getY() {
            return Y;
        }

        public void setY(float y) {
            Y = y;
        }

        private com.galtaren.lib.chartous.DataTypes.TextAlignment TextAlignment;

        public com.galtaren.lib.chartous.DataTypes.TextAlignment getTextAlignment() {
            return TextAlignment;
        }

        public void setTextAlignment(com.galtaren.lib.chartous.DataTypes.TextAlignment textAlignment) {
            TextAlignment = textAlignment;
        }

        /**
         * Width is not part of the constructor, so it stays 0 until setWidth is called.
         */
        private float Width;

        public float getWidth() {
            return Width;
        }

        public void setWidth(float width) {
            Width = width;
        }

        /**
         * The parameter uses the imported type name, while the field above spells out the full
         * name of the same type.
         */
        public Text(String label, TextAlignment textAlignment, float x, float y) {
            Label = label;
            TextAlignment = textAlignment;
            X = x;
            Y = y;
        }
    }

    /**
     * An area given by two corners, plus an IsOdd flag.
     */
    public static class Rectangle {
        /**
         * Rectangle has only the default constructor, so every coordinate starts at 0 and IsOdd at
         * false until set.
         */
        private float X1;

        public float getX1() {
            return X1;
        }

        public void setX1(float x1) {
            X1 = x1;
        }

        private float Y1;

        public float getY1() {
            return Y1;
        }

        public void setY1(float y1) {
            Y1 = y1;
        }

        private float X2;

        public float getX2() {
            return X2;
        }

        public void setX2(float x2) {
            X2 = x2;
        }

        private float Y2;

        public float getY2() {
            return Y2;
        }

        public void setY2(float y2) {
            Y2 = y2;
        }

        private boolean IsOdd;

        /**
         * The getter name is built from the field name IsOdd, which gives the doubled prefix.
         */
        public boolean isIsOdd() {
            return IsOdd;
        }

        public void setIsOdd(boolean isOdd) {
            IsOdd = isOdd;
        }
    }
}
