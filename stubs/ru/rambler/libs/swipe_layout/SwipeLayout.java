// Stand-in for Rambler's SwipeLayout (ru.rambler.libs.swipe_layout), which no registry serves here: a small
// working row that reveals its side action when swiped to the left.
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The first child is the row itself and fills the layout. The second child, if any, is the side
 * action: it is laid just beyond the right edge and slides in as the row is dragged to the left.
 * On release, a drag past one and a half action widths calls onSwipeClampReached; a drag past half
 * the action width stays open and calls onRightStickyEdge; a shorter one springs back.
 */
public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private OnSwipeListener onSwipeListener;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downOffset;
    private float offset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /**
     * Closes the row at once, without callbacks.
     */
    public void reset() {
        dragging = false;
        setOffset(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        for (int i = 1; i < getChildCount(); i++) {
            View action = getChildAt(i);
            action.layout(width, action.getTop(), width + action.getMeasuredWidth(), action.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackDrag(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasDragging = dragging;
        if (trackDrag(event)) {
            if (!wasDragging) {
                // The drag takes over the gesture, so a press or click begun on the row is cancelled.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        // Always true, so a drag that starts on the row itself, clickable or not, is seen.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Returns true while this layout owns the gesture as a horizontal drag.
     */
    private boolean trackDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - event.getX();
                if (!dragging) {
                    if (!swipeEnabled || getActionWidth() == 0 || Math.abs(dx) <= touchSlop
                            || Math.abs(dx) <= Math.abs(event.getY() - downY)) {
                        return false;
                    }
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (onSwipeListener != null) {
                        onSwipeListener.onBeginSwipe(this, dx < 0);
                    }
                }
                setOffset(Math.max(0, Math.min(getWidth(), downOffset + dx)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                settle();
                return true;
            default:
                return dragging;
        }
    }

    private void settle() {
        int actionWidth = getActionWidth();
        if (offset > actionWidth * 1.5f) {
            setOffset(actionWidth);
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeClampReached(this, false);
            }
        } else if (offset > actionWidth / 2f) {
            setOffset(actionWidth);
            if (onSwipeListener != null) {
                onSwipeListener.onRightStickyEdge(this, false);
            }
        } else {
            setOffset(0);
        }
    }

    private int getActionWidth() {
        return getChildCount() > 1 ? getChildAt(1).getWidth() : 0;
    }

    private void setOffset(float newOffset) {
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(-offset);
        }
    }

    public interface OnSwipeListener {

        void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight);

        void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight);

        void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);
    }
}
