// Stands in for ViewTooltip (com.github.florent37:viewtooltip, not served): hands on to Balloon (served), which shows
// the text in a rounded bubble with an arrow beside the view, and hides it after the auto-hide time.
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonSizeSpec;

public class ViewTooltip {

    public enum ALIGN { CENTER }

    public enum Position { BOTTOM }

    private final Activity activity;
    private final View view;
    private boolean autoHide;
    private long duration;
    private CharSequence text = "";
    private int textColor;
    private int color;
    private int corner;
    private int arrowWidth;
    private int arrowHeight;
    private int distanceWithView;

    private ViewTooltip(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public static ViewTooltip on(Activity activity, View view) {
        return new ViewTooltip(activity, view);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    /** CENTER, the only alignment: the arrow is in the middle of the bubble. */
    public ViewTooltip align(ALIGN align) {
        return this;
    }

    /** BOTTOM, the only position: the bubble is below the view. */
    public ViewTooltip position(Position position) {
        return this;
    }

    public ViewTooltip text(String text) {
        this.text = text;
        return this;
    }

    public ViewTooltip textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ViewTooltip color(int color) {
        this.color = color;
        return this;
    }

    public ViewTooltip corner(int corner) {
        this.corner = corner;
        return this;
    }

    public ViewTooltip arrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
        return this;
    }

    public ViewTooltip arrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        return this;
    }

    public ViewTooltip distanceWithView(int distanceWithView) {
        this.distanceWithView = distanceWithView;
        return this;
    }

    public void show() {
        // ViewTooltip sizes the arrow's width and height apart, but Balloon gets one arrow size
        // here, the larger of the two, so width 20 and height 10 give an arrow of size 20.
        Balloon.Builder builder = new Balloon.Builder(activity)
                .setWidth(BalloonSizeSpec.WRAP)
                .setHeight(BalloonSizeSpec.WRAP)
                .setPadding(8)
                .setText(text)
                .setTextColor(textColor)
                .setBackgroundColor(color)
                .setCornerRadius(corner)
                .setArrowSize(Math.max(arrowWidth, arrowHeight))
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setMarginTop(distanceWithView);
        if (autoHide) builder.setAutoDismissDuration(duration);
        if (activity instanceof LifecycleOwner) builder.setLifecycleOwner((LifecycleOwner) activity);
        builder.build().showAlignBottom(view);
    }
}
