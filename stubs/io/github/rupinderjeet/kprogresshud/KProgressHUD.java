// Stands in for KProgressHUD (io.github.rupinderjeet:kprogresshud, not served): a modal dialog with a spinning arc on
// a rounded panel of the window colour, over the screen dimmed by the dim amount.
package io.github.rupinderjeet.kprogresshud;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class KProgressHUD {

    /**
     * Only the spinning style exists here, and show never reads the stored style; the library's
     * Style also has pie, annular and bar progress styles.
     */
    public enum Style { SPIN_INDETERMINATE }

    private final Context context;
    private Style style = Style.SPIN_INDETERMINATE;
    private boolean cancellable = true;
    private int animationSpeed = 1;
    private float dimAmount = 0f;
    private int windowColor = Color.parseColor("#B0000000");
    private Dialog dialog;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /** Turns per second of the spinner. */
    public KProgressHUD setAnimationSpeed(int speed) {
        this.animationSpeed = Math.max(1, speed);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD setWindowColor(int color) {
        this.windowColor = color;
        return this;
    }

    public KProgressHUD show() {
        if (isShowing()) return this;
        float density = context.getResources().getDisplayMetrics().density;
        int panel = (int) (80 * density);
        int pad = (int) (16 * density);

        SpinView spinner = new SpinView(context, density);
        FrameLayout frame = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(windowColor);
        background.setCornerRadius(10 * density);
        frame.setBackground(background);
        frame.setPadding(pad, pad, pad, pad);
        frame.addView(spinner, new FrameLayout.LayoutParams(panel - 2 * pad, panel - 2 * pad, Gravity.CENTER));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(frame, new FrameLayout.LayoutParams(panel, panel));
        dialog.setCancelable(cancellable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
            window.setGravity(Gravity.CENTER);
        }
        ObjectAnimator spin = ObjectAnimator.ofFloat(spinner, View.ROTATION, 0f, 360f);
        spin.setDuration(1000L / animationSpeed);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        dialog.setOnDismissListener(d -> spin.cancel());
        dialog.show();
        spin.start();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** Three quarters of a white ring; the dialog turns it. */
    private static final class SpinView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        SpinView(Context context, float density) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = paint.getStrokeWidth();
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawArc(oval, 0f, 270f, false, paint);
        }
    }
}
