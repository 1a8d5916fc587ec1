/*
 * Holds one Y-axis label: its text, where the text goes, its tick segment, and flags marking the
 * first and last entries. Every field starts as null or false until set.
 */
package com.galtaren.lib.chartous.models;

import android.graphics.PointF;

public class YAxisEntry {
    private String Text;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    private PointF TextPosition;

    public PointF getTextPosition() {
        return TextPosition;
    }

    public void setTextPosition(PointF textPosition) {
        TextPosition = textPosition;
    }

    private SegmentF Tick;

    public SegmentF getTick() {
        return Tick;
    }

    public void setTick(SegmentF tick) {
        Tick = tick;
    }

    private boolean First;

    public boolean isFirst() {
        return First;
    }

    public void setFirst(boolean first) {
        First = first;
    }

    private boolean Last;

    public boolean isLast() {
        return Last;
    }

    public void setLast(boolean last) {
        Last = last;
    }

    @Override
    public String toString() {
        // The %n$s indexes pick the arguments in order. A null field prints as "null", and the
        // First and Last flags are left out.
        return String.format("Text: %1$s, TextPosition: %2$s, Tick: %3$s", Text, TextPosition, Tick);
    }
}
