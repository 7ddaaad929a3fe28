/*
 * Stacks its children vertically as one scrollable column: the first child is a header sized to
 * the viewport minus a drag strip, and the second fills the viewport below a title strip. Vertical
 * drags move the column. On release it animates through the Scroller either to 0 (header open,
 * state 0) or to the header height minus the title height (collapsed, state 1), and reports the
 * state to a PullRefreshState listener. Drags above the top are damped and reported to the
 * listener as a pull distance. computeScroll runs the animation, and drawChild darkens the header
 * in proportion to the scroll.
 */
package com.evdaren.qorosqloud.ui.views.flipScrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.PullRefreshState;

public class FlipScrollView extends ViewGroup {

    /**
     * 0 while the header is open at scroll 0; 1 once it is collapsed to the title strip or
     * scrolled further. setState keeps the listener in step with this value.
     */
    private int state = 0;
    private VelocityTracker velocityTracker = null;
    private Paint shadowPaint = new Paint();
    /**
     * Header scroll as a fraction of the header height, from 0 to 1, set by updateShadowRatio;
     * drawChild scales the shadow alpha by it.
     */
    float shadowRatio = 0f;
    /**
     * ARGB value; drawChild scales only its top byte, the alpha.
     */
    int shadowColor = 0x99000000;

    private Scroller scroller;
    /**
     * Five times the platform slop, set in init.
     */
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int overscrollDistance;
    private int overflingDistance;
    private int lastTouchX;
    private int lastTouchY;
    private int downX;
    private int downY;
    /**
     * Id of the pointer whose motion drives the drag; set to -1 after up or cancel.
     */
    private int activePointerId;
    private PullRefreshState listener;

    /**
     * Never smaller than the current laid-out height, so a shorter height spec leaves it at the
     * larger value.
     */
    private int viewportHeight;
    /**
     * Sum of all child heights from the last layout; contentHeight minus the measured height is
     * the lowest scroll allowed.
     */
    private int contentHeight;

    private boolean isDragging;
    
    /**
     * Pixels of viewport left below the header, read in init from one of two resources.
     */
    private int dragHeight = 0;
    /**
     * Set on the first measure and then kept, so the header height does not follow later viewport
     * changes.
     */
    private int headerHeight = -1;
    private long downTime = 0;
    private boolean hasPendingDrag = false;
    
    public FlipScrollView(Context context) {
        super(context);
        init();
    }

    public FlipScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FlipScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void handlePointerUp(MotionEvent ev) {
        // Index of the pointer that went up, taken from the action bits.
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // Tracking moves to the other of the first two pointers. Earlier velocity samples are
            // cleared because they were measured against the old pointer.
            lastTouchY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private int toMeasureSpec(int size, int mode) {
        return MeasureSpec.makeMeasureSpec(size, mode);
    }

    // Snaps the given value, used as the target scroll position, to a resting point.
    private void settleScroll(int target) {
        // A fling passes a position chosen from the current scroll and the fling direction.
        // With a 1000 header and a 100 title, 300 goes to 0 and 600 goes to
        // 900. A target between the header height and the bottom limit matches no branch and is
        // used unchanged.
        int vpHeight = getChildAt(0).getMeasuredHeight();

        // Negative targets, from a pull above the top, always go back open. With a 1000 header,
        // 499 also goes back open, while 500 collapses.
        if (target <= 0) {
            setState(0);
            target = 0;
        } else if (target < vpHeight / 2) {
            setState(0);
            target = 0;
        } else if (target >= vpHeight / 2 && target < vpHeight) {
            setState(1);
            target = vpHeight - (int) getContext().getResources().getDimension(R.dimen.title_heigt);
        } else if (target >= contentHeight - getMeasuredHeight()) {
            setState(1);
            target = contentHeight - getMeasuredHeight();
        }
        // Each branch ends in an animated scroll, after setState has already told the listener the
        // new state.
        this.smoothScrollTo(0, target);

    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * True only when the point lies inside the bounds of every child, each shifted up by the
     * current scroll; with no children it is true.
     */
    private boolean isTouchInChildren(int x, int y) {
        int scrollY = getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            if ((y < (view.getTop() - scrollY))
                    || (y >= (view.getBottom() - scrollY))
                    || (x < view.getLeft()) || (x >= view.getRight())) {
                return false;
            }
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * The duration equals the distance in milliseconds, so a 600 pixel move takes 600 ms. The x
     * argument is ignored and x stays 0.
     */
    private void smoothScrollTo(int x, int y) {
        int sy = getScrollY();
        int dy = y - sy;
        scroller.startScroll(0, sy, 0, dy, Math.abs(dy));
        invalidate();
    }

    /**
     * Unlike ensureVelocityTracker, this drops samples left over from an earlier gesture.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    public void init() {
    	
		if (AppUtils.hasHardwareMenuKey(getContext())) {
			dragHeight = getResources().getDimensionPixelSize(R.dimen.drag_height);
		} else {
			dragHeight = getResources().getDimensionPixelSize(R.dimen.drag_height_hasPermanentMenuKey);
		}
	

        scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Drags begin only after a move five times the platform slop.
        touchSlop = configuration.getScaledTouchSlop() * 5;
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        overscrollDistance = configuration.getScaledOverscrollDistance();
        overflingDistance = configuration.getScaledOverflingDistance();
    }

    /**
     * State 0 first dismisses any open ActionPopupWindow and then calls onFinish; any other state
     * calls onPullChange. Nothing is reported without a listener.
     */
    public void setState(int state) {
        this.state = state;
        if (listener != null) {
            if (state == 0) {
            	ActionPopupWindow.dismissCurrent();
                listener.onFinish();
            } else {
                listener.onPullChange();
            }
        }

    }

    /**
     * Example: a 1000 header scrolled by 250 gives 0.25. Scrolls past the header are capped at 1.
     */
    public void updateShadowRatio(int contentHeight, int currentHeight) {
        shadowRatio = (float) currentHeight / (contentHeight * 1.0f);
        if (shadowRatio >= 1.0f) {
            shadowRatio = 1.0f;
        }
    }

    /**
     * Reports the current state to the new listener at once. Passing null just clears the
     * listener.
     */
    public void setListener(PullRefreshState listener) {
        this.listener = listener;
        try {
            if (state == 0) {
                this.listener.onFinish();
            } else {
                this.listener.onPullChange();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Does nothing when already collapsed. Otherwise it scrolls to the header height minus the
     * title height, which leaves the title strip in view.
     */
    public void snapToTitle() {
        if (state != 1) {
            setState(1);
            smoothScrollTo(0, getChildAt(0).getMeasuredHeight() - (int) getContext().getResources().getDimension(R.dimen.title_heigt));
        }
    }

    @Override
    public void computeScroll() {
        // Scroll before this frame; the header offset below is applied only when this was
        // positive.
        int oldy = getScrollY();
        if (scroller.computeScrollOffset()) {
            updateShadowRatio(getChildAt(0).getMeasuredHeight(), scroller.getCurrY());
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();

            if (oldy > 0) {
                View child = getChildAt(0);
                if (child != null) {
                    // The header moves down by a third of the scroll. At scroll 300 it shifts 100,
                    // so on screen it appears to move up only 200.
                    child.setTranslationY(scroller.getCurrY() / 3);
                }
            }

        } else {
            // While no animation is in progress, every computeScroll call reports startRefresh.
            if (listener != null)
                listener.startRefresh();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean isResult = super.drawChild(canvas, child, drawingTime);
        // The shadow is drawn right after the header, and only when a second child exists.
        if (child == getChildAt(0)) {
            if (getChildCount() >= 2) {
                if (shadowRatio >= 0) {
                    Rect r = new Rect();
                    canvas.getClipBounds(r);
                    // The shadow stops at the top of the second child, so it covers the header
                    // area only.
                    r.bottom = Math.min(r.bottom, getChildAt(1).getTop());
                    // Scale the alpha of the shadow color by the shadow ratio.
                    int color = (int) ((float) ((((shadowColor & 0xff000000) >>> 24) * 1)) * shadowRatio);
                    // Keeps the RGB of shadowColor and puts back the scaled alpha; a ratio of 0.5
                    // halves the alpha.
                    color = (color << 24) | (shadowColor & 0x00ffffff);
                    shadowPaint.setColor(color);
                    canvas.drawRect(r, shadowPaint);
                }
            }
        }
        return isResult;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	try {

        final int action = ev.getAction();

        /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onTouchEvent will be called and we do the actual
         * scrolling there.
         */

        /*
         * Shortcut the most recurring case: the user is in the dragging state
         * and he is moving his finger. We want to intercept this motion.
         */
        if ((action == MotionEvent.ACTION_MOVE) && (isDragging)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;

                // -1 means no gesture has been tracked since the last up or cancel.
                if (activePointerId != -1) {
                    // Start dragging once the finger has moved past the touch slop.

                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float y = ev.getY(pointerIndex);
                    final int yDiff = (int) Math.abs(y - lastTouchY);

                    // Measured from the down point, because lastTouchY changes here only once the
                    // slop is passed.
                    if (yDiff > touchSlop) {
                        isDragging = true;
                        lastTouchY = (int) y;
                        ensureVelocityTracker();
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                /*
                 * Remember location of down touch. ACTION_DOWN always refers to
                 * pointer index 0.
                 */
                final float y = ev.getY();
                activePointerId = ev.getPointerId(0);
                downX = (int) ev.getX();
                downY = (int) y;
                lastTouchY = (int) y;

                /*
                 * If being flinged and user touches the screen, initiate drag;
                 * otherwise don't.
                 * scroller.isFinished() should be false when being flinged.
                 */

                if (!isTouchInChildren((int) ev.getX(), (int) y)) {
                    // The point is not inside every child, so the gesture is not taken over and
                    // velocity tracking stops.
                    isDragging = false;
                    recycleVelocityTracker();
                    break;
                }
                resetVelocityTracker();
                velocityTracker.addMovement(ev);

                isDragging = !scroller.isFinished();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                /*
                 * Release the drag.
                 */
                isDragging = false;
                activePointerId = -1;
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // A second finger going up ends any intercepting drag and hands tracking to the
                // remaining pointer.
                isDragging = false;
                handlePointerUp(ev);
                break;
        }

        /*
         * The only time we want to intercept motion events is if we are in the
         * drag mode.
         */
        if (!isDragging) {
            return super.onInterceptTouchEvent(ev);
        }
        return isDragging;
    	} catch (IllegalArgumentException e) {
    		return super.onInterceptTouchEvent(ev);
    	}
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        int offset = 0;
        // Children are stacked top to bottom at their measured sizes. Their total becomes
        // contentHeight, so the scroll limit follows the children's heights.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            child.layout(left, offset, left + width, offset + height);
            offset += height;
        }
        contentHeight = offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        viewportHeight = Math.max(h, getHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                if (i == 0) {
                	if (headerHeight == -1) {
                		// Example: a 1920 viewport and a 200 drag strip give a 1720 header, which
                		// is then fixed.
                		headerHeight = viewportHeight - dragHeight;
                	}
                    child.measure(toMeasureSpec(w, MeasureSpec.EXACTLY),toMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
                } else if (i == 1) {
                    // The list area fills the given height below the title strip, so in the
                    // collapsed state it ends exactly at the bottom of the view.
                    child.measure(toMeasureSpec(w, MeasureSpec.EXACTLY),toMeasureSpec(h- (int) getContext().getResources().getDimension(R.dimen.title_heigt), MeasureSpec.EXACTLY));
                } else {
                    // Any further children may be at most that tall.
                    child.measure(toMeasureSpec(w, MeasureSpec.EXACTLY),toMeasureSpec(h- (int) getContext().getResources().getDimension(R.dimen.title_heigt), MeasureSpec.AT_MOST));
                }
            }
        }
        float FULL_SCROLL_RATIO = 0.9f;
        // If the given height drops to 90% or less of the largest seen, the header collapses to
        // the title. With a 1000 viewport, a height of 850 snaps but 950 does not.
        if (!(h / (float) viewportHeight > FULL_SCROLL_RATIO) && viewportHeight > h) {
            snapToTitle();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        final int sy = getScrollY();

        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN: {
            // Without children the touch is not handled here.
            isDragging = getChildCount() != 0;
            if (!isDragging) {
                return super.onTouchEvent(ev);
            }
            /*
             * If being flinged and user touches, stop the fling. isFinished
             * will be false if being flinged.
             */
            downTime = System.currentTimeMillis();
            
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }

            activePointerId = ev.getPointerId(0);
            break;
        }
        case MotionEvent.ACTION_UP: {
            if (isDragging) {
                // Velocity in pixels per second, capped at the platform maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                int vh = getChildAt(0).getMeasuredHeight();
                int initialVelocity = (int) velocityTracker
                        .getYVelocity(activePointerId);
                if (Math.abs(initialVelocity) > minFlingVelocity) {
                    // A fast release within the header decides by direction. Downward motion
                    // (positive velocity) opens the header. Upward motion passes vh/2, which
                    // settleScroll turns into the collapsed position. Past the header, the scroll
                    // is kept subject to the bottom clamp.
                    settleScroll(sy >= vh ? sy : (initialVelocity > 0 ? 0 : vh / 2));
                } else {
                    // A slow release snaps by position: with a 1000 header, 499 opens and 500
                    // collapses. Beyond the header only the state changes and the scroll stays.
                    if (sy < 0) {
                        setState(0);
                        smoothScrollTo(0, 0);
                    } else if (sy < vh / 2) {
                        setState(0);
                        smoothScrollTo(0, 0);
                    } else if (sy >= vh / 2 && sy < vh) {
                        setState(1);
                        smoothScrollTo(0, vh- (int) getContext().getResources().getDimension(R.dimen.title_heigt));
                    } else {
                        setState(1);
                    }
                }
                // Sent once per released drag, after the snap has started.
                if (listener != null)
                    listener.finishDrag();

                isDragging = false;
                recycleVelocityTracker();
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            if (isDragging && getChildCount() > 0) {
                activePointerId = -1;
                isDragging = false;
                recycleVelocityTracker();
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            if (isDragging) {

                // Positive when the finger moves down, which lowers the scroll.
                int deltaY = y - lastTouchY;

                int lastY = sy;
                int nextY = sy;
                if (sy <= 0) {
                    updateShadowRatio(getChildAt(0).getMeasuredHeight(), 0);

                    // Pulls at or above the top are damped to two thirds: a 90 pixel move down
                    // from 0 gives -60.
                    nextY -= (deltaY * 2 / 3);
                    
                    if (listener != null) {
                        if (nextY < 0) {
                            // A pull past the listener's pull height is reported as a release;
                            // otherwise it is an ongoing drag.
                            if (nextY < -listener.getPullHeight()) {
                                listener.release(nextY);
                            } else {
                                listener.startDrag(nextY);
                            }

                        } else if (nextY == 0) {
                            listener.finishDrag();
                        } else {
                            listener.startDrag(nextY);
                        }
                    }

                } else {
                    nextY -= deltaY;
                    if (listener != null) {
                        // Open or collapsed is reported by where the scroll was before this move,
                        // split at half the header.
                        if (lastY < getChildAt(0).getMeasuredHeight() / 2) {
                            listener.onFinish();
                        } else {
                            listener.onPullChange();
                        }
                    }
                    // Clamps at the lowest scroll, which is the content height minus the view
                    // height.
                    if (nextY >= contentHeight - getMeasuredHeight()) {
                        nextY = contentHeight - getMeasuredHeight();
                    }
                    updateShadowRatio(getChildAt(0).getMeasuredHeight(),nextY);
                }
                scrollTo(0, nextY);
                // Same parallax as in computeScroll: the header shifts down by a third of the
                // scroll.
                if (nextY > 0) {
                    View child = getChildAt(0);
                    if (child != null) {
                        child.setTranslationY(nextY / 3);
                    }
                }
            }
            break;
        }
        }
        // Saved for every event, so the next move's delta is measured against this one.
        lastTouchX = x;
        lastTouchY = y;
        // Events that are not part of a drag go to the default handling.
        if (!isDragging) {
            return super.onTouchEvent(ev);
        }
        return true;
    }

}
