// Stands in for SwipeDismissTouchListener of the Android swipe-to-dismiss sample (com.example.android.swipedismiss),
// which no Maven repository serves. Written from its caller (com.galtaren.chart.PortfolioBoard): called members only.
package com.example.android.swipedismiss;

import android.view.MotionEvent;
import android.view.View;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Touch listener that lets the user swipe one view sideways; a swipe past half the view's width
 * (or a fast fling) slides it out and hands it to the callback, anything shorter puts it back.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    public interface OnDismissCallback {
        void onDismiss(View view, Object token);
    }

    private final View mView;
    private final Object mToken;
    private final OnDismissCallback mCallback;
    private final int mSlop;
    private final int mMinFlingVelocity;
    private final long mAnimationTime;
    private float mDownX;
    private boolean mSwiping;
    private VelocityTracker mVelocityTracker;

    public SwipeDismissTouchListener(View view, Object token, OnDismissCallback callback) {
        mView = view;
        mToken = token;
        mCallback = callback;
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mAnimationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mSwiping = false;
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(event);
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null) return false;
                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                if (!mSwiping && Math.abs(deltaX) > mSlop) {
                    mSwiping = true;
                    mView.getParent().requestDisallowInterceptTouchEvent(true);
                    // the view's own click must not fire once it is being swiped
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mView.setTranslationX(deltaX);
                    mView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / Math.max(1, mView.getWidth())));
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) return false;
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                float deltaX = event.getRawX() - mDownX;
                float velocityX = mVelocityTracker.getXVelocity();
                boolean dismiss = mSwiping && (Math.abs(deltaX) > mView.getWidth() / 2f
                        || (Math.abs(velocityX) >= mMinFlingVelocity && velocityX * deltaX > 0));
                boolean swiped = mSwiping;
                finish(dismiss, deltaX);
                return swiped;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null) finish(false, 0);
                return false;
        }
        return false;
    }

    private void finish(boolean dismiss, float deltaX) {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        mSwiping = false;
        if (dismiss) {
            // On dismiss the view only slides out and fades, and the callback runs with the view
            // still moved and transparent; the sample's listener also collapses the view's height
            // before the callback, then restores its position, alpha and height.
            mView.animate().translationX(deltaX > 0 ? mView.getWidth() : -mView.getWidth()).alpha(0f)
                    .setDuration(mAnimationTime).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onDismiss(mView, mToken);
                        }
                    });
        } else {
            mView.animate().translationX(0).alpha(1f).setDuration(mAnimationTime);
        }
    }
}
