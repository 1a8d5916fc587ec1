// Stands in for TourGuide (tourguide.tourguide, not served): playOn lays an overlay over the activity's window that
// dims everything but the target view, with a pointer dot on the target and a tool tip beside it. With the CLICK
// technique a tap on the target clicks it and ends the tour; cleanUp removes the overlay.
package tourguide.tourguide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourGuide {

    public enum Technique { CLICK }

    private final Activity activity;
    private Technique technique = Technique.CLICK;
    private Pointer pointer;
    private ToolTip toolTip;
    private Overlay overlay;
    private OverlayView overlayView;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        this.technique = technique;
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide playOn(View target) {
        cleanUp();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlayView = new OverlayView(activity, target, overlay != null ? overlay : new Overlay());
        decor.addView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (overlay != null && overlay.enterAnimation != null) overlayView.startAnimation(overlay.enterAnimation);
        return this;
    }

    public void cleanUp() {
        final OverlayView view = overlayView;
        overlayView = null;
        if (view == null || view.getParent() == null) return;
        final ViewGroup parent = (ViewGroup) view.getParent();
        Animation exit = overlay != null ? overlay.exitAnimation : null;
        if (exit == null) {
            parent.removeView(view);
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.post(() -> parent.removeView(view));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(exit);
    }

    /** The dimmed layer with its hole, the pointer and the tool tip. */
    @SuppressLint("ViewConstructor")
    private final class OverlayView extends FrameLayout {
        private final View target;
        private final Overlay settings;
        private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF hole = new RectF();
        private final int[] location = new int[2];
        private final float density;
        private final LinearLayout tip;

        OverlayView(Context context, View target, Overlay settings) {
            super(context);
            this.target = target;
            this.settings = settings;
            density = context.getResources().getDisplayMetrics().density;
            setWillNotDraw(false);
            dim.setColor(Color.argb(160, 0, 0, 0));
            dot.setColor(pointer != null ? pointer.color : Color.WHITE);
            tip = toolTip != null ? buildTip(context, toolTip) : null;
            if (tip != null) addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        private LinearLayout buildTip(Context context, ToolTip toolTip) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (12 * density);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(6 * density);
            box.setBackground(background);
            TextView title = new TextView(context);
            title.setText(toolTip.title);
            title.setTextColor(Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            TextView description = new TextView(context);
            description.setText(toolTip.description);
            description.setTextColor(Color.DKGRAY);
            box.addView(title);
            box.addView(description);
            return box;
        }

        /** The target's bounds in this view, with a margin. */
        private void findHole() {
            int[] own = new int[2];
            getLocationInWindow(own);
            target.getLocationInWindow(location);
            float margin = 6 * density;
            float left = location[0] - own[0];
            float top = location[1] - own[1];
            hole.set(left - margin, top - margin, left + target.getWidth() + margin, top + target.getHeight() + margin);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (tip == null) return;
            findHole();
            int width = tip.getMeasuredWidth();
            int height = tip.getMeasuredHeight();
            boolean below;
            if (toolTip.gravity == Gravity.BOTTOM) below = true;
            else if (toolTip.gravity == Gravity.TOP) below = false;
            else below = hole.centerY() < getHeight() / 2f;
            int x = (int) Math.max(0, Math.min(getWidth() - width, hole.centerX() - width / 2f));
            int y = below ? (int) hole.bottom : (int) hole.top - height;
            y = Math.max(0, Math.min(getHeight() - height, y));
            tip.layout(x, y, x + width, y + height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            findHole();
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (settings.style == Overlay.Style.CIRCLE) {
                float radius = Math.max(hole.width(), hole.height()) / 2f;
                path.addCircle(hole.centerX(), hole.centerY(), radius, Path.Direction.CW);
            } else {
                path.addRoundRect(hole, 8 * density, 8 * density, Path.Direction.CW);
            }
            canvas.drawPath(path, dim);
            if (pointer != null) canvas.drawCircle(hole.centerX(), hole.centerY(), 8 * density, dot);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
            findHole();
            if (hole.contains(event.getX(), event.getY())) {
                if (technique == Technique.CLICK) {
                    cleanUp();
                    target.performClick();
                }
            } else if (!settings.disableClick && settings.onClickListener != null) {
                settings.onClickListener.onClick(this);
            }
            return true;
        }
    }
}
