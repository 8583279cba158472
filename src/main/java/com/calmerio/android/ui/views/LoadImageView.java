/*
 * An image view that plays the wait_animation frame animation as its background while visible.
 * init installs the background and keeps its AnimationDrawable. The setVisibility override then
 * starts the animation when the view becomes VISIBLE and stops it for INVISIBLE or GONE.
 * showLoading and hideLoading are shortcuts for those two states.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.calmerio.android.R;

public class LoadImageView extends AppCompatImageView {

    AnimationDrawable rocketAnimation;


    public LoadImageView(Context context) {
        super(context);
        init();
    }

    public LoadImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        this.setBackgroundResource(R.drawable.wait_animation);
        // The cast requires wait_animation to be an animation-list drawable.
        rocketAnimation = (AnimationDrawable) this.getBackground();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Returns early while the animation is still unset, such as before init has run.
        if (rocketAnimation==null) return;

        // The isRunning checks keep repeated calls from restarting an animation that is already
        // running.
        if (visibility == VISIBLE) {
            if (!rocketAnimation.isRunning()) {
                rocketAnimation.start();
            }
        }
        else {
            if (rocketAnimation.isRunning()) {
                rocketAnimation.stop();
            }
        }
    }

    public void showLoading() {
        this.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        this.setVisibility(GONE);
    }

}
