/*
 * Lays out its visible children side by side in one row and draws them scaled by one uniform
 * factor so the row fits the view's measured box. onFinishInflate measures once with no
 * constraints to record a base size, and onMeasure reports that base size when this view's own
 * layout params ask for wrap_content. onLayout places each child left to right in a cell sized by
 * its margins and natural size, using its gravity. onDraw re-measures the content, takes the
 * smaller of the width and height ratios as the scale and applies it to the canvas. The
 * alreadyScaled flag and the expected size cache that scale until the view's size changes.
 */
package com.lanredor.arktrader.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.lanredor.arktrader.R;

/**
 * Marks the class as allowed inside RemoteViews hierarchies.
 */
@RemoteViews.RemoteView
public class ScalingLayout extends ViewGroup {

	/**
	 * Natural content size: first set in onFinishInflate, then replaced on every draw, and read by
	 * onMeasure; zero means not yet known.
	 */
	int baseWidth;
	int baseHeight;
	/**
	 * Factor applied to the canvas, kept between draws while the size stays the same.
	 */
	float scale;

	/**
	 * Size of the view when the scale was last computed; a different measured size forces a
	 * recompute.
	 */
	int expectedWidth;
	int expectedHeight;

	public ScalingLayout(Context context) {
		super(context);
		// ViewGroups skip onDraw by default, and the scale is only set there, so drawing must be
		// enabled; without clipping, children can draw past their own bounds and into the padding.
		this.setWillNotDraw(false);
		this.setClipChildren(false);
		this.setClipToPadding(false);
	}

	public ScalingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Same setup as the one-argument constructor, so inflated instances also reach onDraw.
		this.setWillNotDraw(false);
		this.setClipChildren(false);
		this.setClipToPadding(false);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Zero is an unspecified spec of size zero, so this yields the natural size; since
		// baseWidth is still zero, onMeasure returns the summed content size, which becomes the
		// base.
		measure(0, 0);
		baseWidth = getMeasuredWidth();
		baseHeight = getMeasuredHeight();
	}

	/**
	 * Measures without the children: an exact spec is kept, an at-most spec is capped at 2000 wide
	 * and 100 high, and an unspecified one takes those values, so at-most 1500 gives 1500 and
	 * at-most 3000 gives 2000.
	 */
	protected void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getWidth();
		int h = getHeight();

		int wm = MeasureSpec.getMode(widthMeasureSpec);
		int ws = MeasureSpec.getSize(widthMeasureSpec);

		int hm = MeasureSpec.getMode(heightMeasureSpec);
		int hs = MeasureSpec.getSize(heightMeasureSpec);

		if (wm != MeasureSpec.EXACTLY) {
			if (wm == MeasureSpec.AT_MOST) {
				ws = Math.min(2000, ws);
			} else {
				ws = 2000;
			}
		}
		if (hm != MeasureSpec.EXACTLY) {
			if (hm == MeasureSpec.AT_MOST) {
				hs = Math.min(100, hs);
			} else {
				hs = 100;
			}
		}

		setMeasuredDimension(ws, hs);
	}

	/**
	 * Reused on each draw so no Rect is allocated per frame.
	 */
	private Rect rDrawChild = new Rect();
	boolean alreadyScaled = false;

	@Override
	public void onDraw(Canvas canvas) {
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();

		// Widths are summed here while the height is the tallest child.
		getContentSize(rDrawChild);

		// The base follows the current children, so added or resized children change the scale.
		baseWidth = rDrawChild.right;
		baseHeight = rDrawChild.bottom;

		// Recomputes unless a scale exists and the measured size still matches the one it was
		// computed for.
		if (!(alreadyScaled && getMeasuredWidth() == this.expectedWidth && getMeasuredHeight() == this.expectedHeight)) {

			// Example: measured 300x100 with content 600x100 gives 0.5 for width and 1.0 for
			// height.
			float scaleW = ((float) w / (float) baseWidth);
			if (!alreadyScaled) {
			}
			float scaleH = ((float) h / (float) baseHeight);
			if (!alreadyScaled) {
			}

			// The smaller ratio keeps the aspect ratio and makes the content fit both ways, 0.5 in
			// the example above.
			scale = Math.min(scaleW, scaleH);

			alreadyScaled = true;
			expectedWidth = this.getWidth();
			expectedHeight = this.getHeight();

			// recheck if we must reapply position and inform parent if
			// dimensions have changed
			ViewGroup.LayoutParams lp = this.getLayoutParams();
			// With wrap_content, a size that differs from the content asks for a new layout, so
			// onMeasure can report the new base size.
			if (w != baseWidth && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT || h != baseHeight && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				this.requestLayout();
			}

		}
		// Applied on every draw, including cached ones; children are drawn afterwards on this same
		// canvas.
		canvas.scale(scale, scale);
	}

	/**
	 * Measures each visible child with zero specs, so this view's size does not constrain them,
	 * and returns the summed widths with margins as right and the tallest height with margins as
	 * bottom.
	 */
	private void getContentSize(Rect contentSizeRect) {
		int maxUsedWidth = 0;
		int maxUsedHeight = 0;

		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				// The cast holds because checkLayoutParams makes the framework convert any other
				// params into this class when a child is added.
				measureChildWithMargins(child, 0, 0, 0, 0);
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				maxUsedWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
				maxUsedHeight = Math.max(maxUsedHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
			}
		}
		contentSizeRect.set(0, 0, maxUsedWidth, maxUsedHeight);
	}

	/**
	 * Renders the whole view into an offscreen bitmap at 1/scale of its size, then stretches it
	 * over a black fill to fill the view; while the size is unchanged it draws normally.
	 */
	public void draw2(Canvas canvas) {

		int w = getWidth();
		int h = getHeight();

		if (!alreadyScaled || getWidth() != expectedWidth || getHeight() != expectedHeight) {
			float scaleW = ((float) w / (float) baseWidth);
			if (!alreadyScaled) {
			}
			float scaleH = ((float) h / (float) baseHeight);
			if (!alreadyScaled) {
			}

			scale = Math.min(scaleW, scaleH);

			// With w=300 and scale 0.5, the bitmap is 600 wide, shrunk back to 300 when drawn.
			final int scaledWidth = (int) (w * 1 / scale);
			final int scaledHeight = (int) (h * 1 / scale);
			Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
			Canvas smallerCanvas = new Canvas(bitmap);
			super.draw(smallerCanvas);

			Paint paint = new Paint();
			paint.setAntiAlias(true);

			Paint paintr = new Paint();
			paintr.setStyle(Paint.Style.FILL);
			paintr.setColor(Color.BLACK);
			canvas.drawRect(new Rect(0, 0, w, h), paintr);
			canvas.drawBitmap(bitmap, new Rect(0, 0, scaledWidth, scaledHeight), new Rect(0, 0, w, h), paint);

			alreadyScaled = true;
			this.expectedWidth = this.getWidth();
			this.expectedHeight = this.getHeight();

		} else {

			super.draw(canvas);
		}

	}

	/**
	 * Running total of the children's widths with margins from the last onMeasure.
	 */
	private int mLeftWidth;
	private int mRightWidth;
	/**
	 * Scratch rects for onLayout: the child's cell and its position after gravity.
	 */
	private final Rect mTmpContainerRect = new Rect();
	private final Rect mTmpChildRect = new Rect();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int maxHeight = 0;
		int maxWidth = 0;
		int childState = 0;

		final int count = getChildCount();
		mLeftWidth = 0;
		mRightWidth = 0;

		for (int i = 0; i < count; i++) {

			final View child = getChildAt(i);

			if (child.getVisibility() != GONE) {
				// No used width is passed, so each child is measured as if it had the whole spec
				// to itself.
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();

				child.getMeasuredWidth();

				// Math.max keeps a child's share from going negative when its margins are
				// negative.
				mLeftWidth += Math.max(0, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);

				maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);

				// Merges the children's too-small flags so the parent can see them; the height
				// state is shifted into the height bits below.
				childState = combineMeasuredStates(childState, ViewCompat.getMeasuredState(child));
			}

		}

		// Children are laid out side by side, so their widths add up
		maxWidth += mLeftWidth + mRightWidth;

		// Check against our minimum height and width
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

		maxHeight = ViewCompat.resolveSizeAndState(maxHeight, heightMeasureSpec, childState << ViewCompat.MEASURED_HEIGHT_STATE_SHIFT);

		maxWidth = ViewCompat.resolveSizeAndState(maxWidth, widthMeasureSpec, childState);

		// take base size if provided
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		// A known base wins under wrap_content: with base 600x100 this reports 600 by 100 whatever
		// the spec; otherwise the resolved content size is used.
		setMeasuredDimension(baseWidth != 0 && lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? baseWidth : maxWidth,
				baseHeight != 0 && lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? baseHeight : maxHeight);

	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int top;
		int paddingRight;
		int paddingLeft;

		final int count = getChildCount();

		paddingLeft = getPaddingStart();
		paddingRight = getPaddingEnd();
		top = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		// Since b - t is relative to this view, this is the bottom of the usable area in local
		// coordinates.
		int height = b - t - paddingBottom;

		// Where the left column ends
		int leftOff = paddingLeft;

		for (int i = 0; i < count; i++) {

			final View child = getChildAt(i);

			if (child.getVisibility() != GONE) {

				final LayoutParams lp = (LayoutParams) child.getLayoutParams();

				// Re-measured without constraints, so placement uses each child's natural size
				// rather than the one from onMeasure.
				child.measure(0, 0);

				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();

				// Cells follow each other from the start padding, each as wide as its child plus
				// its left and right margins.
				mTmpContainerRect.left = leftOff + lp.leftMargin;
				// The right margin is inside the cell, so the next child starts after this child's
				// left margin, width and right margin.
				mTmpContainerRect.right = leftOff + lp.leftMargin + childWidth + lp.rightMargin;

				leftOff = mTmpContainerRect.right;

				mTmpContainerRect.top = top + lp.topMargin;
				mTmpContainerRect.bottom = height - lp.bottomMargin;
				// Places a child of its measured size inside the cell; the default TOP|START puts
				// it at the cell's top-left corner.
				Gravity.apply(lp.gravity, childWidth, childHeight, mTmpContainerRect, mTmpChildRect);
				child.layout(mTmpChildRect.left, mTmpChildRect.top, mTmpChildRect.right, mTmpChildRect.bottom);

			}

		}

	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Used for children inflated from XML, so their gravity and position attributes are read.
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children added in code without params fill both directions.
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Anything else is converted through generateLayoutParams when the child is added.
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends MarginLayoutParams {
		/**
		 * Decides where a child sits inside its cell in onLayout.
		 */
		public int gravity = Gravity.TOP | Gravity.START;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);

			// Index 0 is read as gravity and index 1 as position, following the attribute order of
			// that styleable; missing attributes keep the defaults.
			TypedArray a =
					context.obtainStyledAttributes(attrs, R.styleable.CustomLayoutLP);
			gravity =
					a.getInt(0, gravity);
			 position=
					a.getInt(1, position);
			// The TypedArray must be recycled after reading.
			a.recycle();
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			// Gravity and position keep their defaults here.
			super(source);

		}

		public static int POSITION_START = 1;
		public static int POSITION_MIDDLE = 0;
		public static int POSITION_END = 2;
		
		/**
		 * Read from XML; defaults to POSITION_MIDDLE.
		 */
		public int position = POSITION_MIDDLE;
		
	}

}
