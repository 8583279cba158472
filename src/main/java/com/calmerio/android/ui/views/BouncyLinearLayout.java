/*
 * Slides a LinearLayout sideways between an expanded position at translationX 0 and a collapsed
 * one where only a 24 dp strip plus the width of the text child with id walletItemBalance stay
 * within its bounds. A click toggles with animation, 300 ms to collapse and 900 ms to expand with
 * a bounce interpolator, while horizontal swipes longer than MIN_DISTANCE jump to the other state
 * at once. mBusy, set by the animator callbacks, stops a new animation starting while one runs,
 * and on end the IAnimationComplete listener gets the final state. The state is applied again
 * whenever this view or the text child changes size, so the collapsed offset follows the new
 * widths.
 */
package com.calmerio.android.ui.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmerio.android.R;

public class BouncyLinearLayout extends LinearLayout implements Animator.AnimatorListener, View.OnClickListener {
    public static final int COLLAPSED = 1;
    public static final int EXPANDED = 2;
    /**
     * Starts expanded; changed by setStatus and at the start of each animation.
     */
    private int mState = EXPANDED;
    /**
     * Given in dp and turned into pixels once in init; at density 2.0 it becomes 48 px.
     */
    private int mClopsedWidth = 24;
    IAnimationComplete mAnimationComplete;

    public void setAnimationComplete(IAnimationComplete animationComplete) {
        mAnimationComplete = animationComplete;
    }

    public BouncyLinearLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public BouncyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BouncyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public int getState() {
        return mState;
    }

    /**
     * True from an animation's start until its end or cancel; while set, playCollapse and
     * playExpand return at once.
     */
    private boolean mBusy = false;

    private String mStatus = "";

    private void init(AttributeSet attrs, int defStyle) {
        mClopsedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mClopsedWidth, getResources().getDisplayMetrics());

        // Without attributes the method returns before the click listener is set, so taps do not
        // toggle.
        if (attrs == null) return;
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.BouncyLinearLayout, defStyle, 0);
        mStatus = a.getString(R.styleable.BouncyLinearLayout_collapsed);
        a.recycle();
        setOnClickListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The collapsed offset depends on the width, so the current state is applied again after
        // every size change.
        super.onSizeChanged(w, h, oldw, oldh);
        applyState();
    }

    private void applyState() {
        setStatus(mState);
    }

    /**
     * Moves at once without animation or a completion callback.
     */
    public void setStatus(int state) {
        if (state == COLLAPSED) {
            // Example: width 300 px, strip 48 px, text 100 px gives translationX 300 - 148 = 152,
            // so 148 px of the view stay within its bounds.
            setTranslationX(this.getWidth() - (mClopsedWidth + getTextViewWidth()));
        } else setTranslationX(0);
        mState = state;
    }

    public void toggle() {
        // Does nothing unless some visible child is not a TextView.
        if (!isAnyChildVisible()) return;
        if (mState == EXPANDED) playCollapse();
        else playExpand();
    }

    TextViewTypeface mBouncyTextView;

    /**
     * Finds the child on first use, and registers a size listener that applies the state again
     * when the text width changes. Returns 0 when the child is absent, so the collapsed offset
     * then uses the strip alone.
     */
    public int getTextViewWidth() {
        if (mBouncyTextView == null) {
            mBouncyTextView = (TextViewTypeface) findViewById(R.id.walletItemBalance);
        }
        if (mBouncyTextView != null) {
            mBouncyTextView.setSizeListener(new TextViewTypeface.SizeListener() {
                @Override
                public void onSizeChanged(int w, int h, int oldw, int oldh) {
                    applyState();
                }
            });

            return mBouncyTextView.getWidth();
        }

        return 0;
    }

    public boolean isAnyChildVisible() {
        boolean ret = false;
        for (int i = 0; i < getChildCount(); i++) {
            // TextViews and their subclasses do not count as visible content.
            if (getChildAt(i).getVisibility() == View.VISIBLE && !(getChildAt(i) instanceof TextView))
                return true;
        }
        return ret;
    }

    private void playCollapse() {
        if (mBusy) return;
        // Set before the animation runs, so onAnimationEnd reports the new state.
        mState = COLLAPSED;
        int translation = mClopsedWidth + getTextViewWidth();
        // Always starts from 0, whatever the current translation is.
        ObjectAnimator object = ObjectAnimator.ofFloat(this, "translationX", 0, getWidth() - translation);
        object.addListener(this);
        object.setDuration(300);
        object.start();
    }

    private void playExpand() {
        if (mBusy) return;
        mState = EXPANDED;
        // Starts from the full width, not from the collapsed offset, then bounces back to 0.
        ObjectAnimator object = ObjectAnimator.ofFloat(this, "translationX", getWidth(), 0);
        final SoftBounceInterpolator interpolator = new SoftBounceInterpolator();
        object.setInterpolator(interpolator);

        object.addListener(this);
        object.setDuration(900);
        object.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mBusy = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mBusy = false;
        if (mAnimationComplete != null) {
            // Passes the state chosen when the animation began.
            mAnimationComplete.onAnimationComplete(mState, this);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Clears the flag only; the completion listener is not called from here.
        mBusy = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN returns true so that UP is delivered. CANCEL is handled like UP. Movements of
        // MIN_DISTANCE or less are a tap, which clicks on UP. Vertical swipes are consumed but do
        // nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mUpX = event.getX();
                mUpY = event.getY();

                // A positive deltaX means the finger moved left, and a positive deltaY means it
                // moved up.
                float deltaX = mDownX - mUpX;
                float deltaY = mDownY - mUpY;

                // swipe horizontal?
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Example: down at x 100 and up at x 40 gives deltaX 60, which beats both
                    // MIN_DISTANCE and the vertical change, so onLeft runs.
                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        // left or right
                        if (deltaX > 0) {
                            this.onLeft();
                            return true;
                        }
                        if (deltaX < 0) {
                            this.onRight();
                            return true;
                        }
                    } else {
                        // A short CANCEL returns false without clicking.
                        return event.getAction() == MotionEvent.ACTION_UP && performClick();
                    }
                }
                // swipe vertical?
                else {
                    if (Math.abs(deltaY) > MIN_DISTANCE) {
                        // top or down
                        if (deltaY < 0) {
                            this.onDown();
                            return true;
                        }
                        if (deltaY > 0) {
                            this.onUp();
                            return true;
                        }
                    } else {
                        return event.getAction() == MotionEvent.ACTION_UP && performClick();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Raw pixels, not converted from dp.
     */
    static final int MIN_DISTANCE = 6;
    private float mDownX, mDownY, mUpX, mUpY;

    /**
     * A left swipe expands at once, with no animation and no check of mBusy or of visible
     * children.
     */
    private void onLeft() {
        if (mState == COLLAPSED) {
            setStatus(EXPANDED);
        }

    }

    private void onDown() {

    }

    private void onUp() {

    }

    /**
     * A right swipe collapses at once, with no animation and no check of mBusy or of visible
     * children.
     */
    private void onRight() {
        if (mState == EXPANDED) {
            setStatus(COLLAPSED);

        }
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    /**
     * Receives the state after an animation ends, together with the view that moved.
     */
    public interface IAnimationComplete {
        void onAnimationComplete(int state, View v);
    }
}
