// Stands in for SwipeDismissListViewTouchListener of SuperListview (com.quentindommerc.superlistview), which no Maven
// repository serves. Written from its caller (chartous dialogs/ChartIndicatorsListDialog): called members only.
package com.quentindommerc.superlistview;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Touch listener that lets the user swipe a row of a ListView sideways. A swipe past half the row's
 * width (or a fast fling) slides the row out and reports its position; anything shorter puts it back.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView mListView;
    private final DismissCallbacks mCallbacks;
    private final int mSlop;
    private final int mMinFlingVelocity;
    private final long mAnimationTime;
    private boolean mPaused;
    private float mDownX;
    private int mDownPosition = ListView.INVALID_POSITION;
    private View mDownView;
    private boolean mSwiping;
    private VelocityTracker mVelocityTracker;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        mListView = listView;
        mCallbacks = callbacks;
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * A scroll listener for the same ListView: no swipe starts while the list is being scrolled.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mPaused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mPaused) return false;
                int position = mListView.pointToPosition((int) event.getX(), (int) event.getY());
                if (position == ListView.INVALID_POSITION || !mCallbacks.canDismiss(position)) return false;
                mDownPosition = position;
                mDownView = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
                mDownX = event.getRawX();
                mSwiping = false;
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(event);
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null || mPaused || mDownView == null) return false;
                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                // Horizontal travel past the slop is enough to start a swipe here, so a diagonal
                // drag can start one; the library also needs the vertical travel to stay under
                // half the horizontal.
                if (!mSwiping && Math.abs(deltaX) > mSlop) {
                    mSwiping = true;
                    mListView.requestDisallowInterceptTouchEvent(true);
                    // the list must not take the gesture as a tap or a scroll
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mListView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mDownView.setTranslationX(deltaX);
                    mDownView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / Math.max(1, mDownView.getWidth())));
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null || mDownView == null) return false;
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                float deltaX = event.getRawX() - mDownX;
                float velocityX = mVelocityTracker.getXVelocity();
                // A fling counts here without the library's checks that horizontal speed beats
                // vertical speed and stays under the maximum fling velocity.
                boolean dismiss = mSwiping && (Math.abs(deltaX) > mDownView.getWidth() / 2f
                        || (Math.abs(velocityX) >= mMinFlingVelocity && velocityX * deltaX > 0));
                boolean swiped = mSwiping;
                finish(dismiss, deltaX);
                return swiped;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null && mDownView != null) finish(false, 0);
                return false;
        }
        return false;
    }

    private void finish(boolean dismiss, float deltaX) {
        final View view = mDownView;
        final int position = mDownPosition;
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        mDownView = null;
        mDownPosition = ListView.INVALID_POSITION;
        mSwiping = false;
        if (dismiss) {
            view.animate().translationX(deltaX > 0 ? view.getWidth() : -view.getWidth()).alpha(0f)
                    .setDuration(mAnimationTime).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Each dismissed row is reported alone and keeps its height, then is
                            // put back in place for the callback's list change. The library
                            // instead shrinks every dismissed row to zero height and reports all
                            // pending positions in one call once their animations end.
                            mCallbacks.onDismiss(mListView, new int[]{position});
                            // the row view is reused by the list for other items
                            view.setTranslationX(0);
                            view.setAlpha(1f);
                        }
                    });
        } else {
            view.animate().translationX(0).alpha(1f).setDuration(mAnimationTime);
        }
    }
}
