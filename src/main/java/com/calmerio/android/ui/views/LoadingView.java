/*
 * A loading overlay with a message and a spinning image, inflated from loading_animation. init
 * looks up the text and image and preloads the rotation animation. show, hide and show(boolean)
 * all end in the setVisibility override, which starts the rotation when the overlay becomes
 * visible and cancels and resets it otherwise. Subclasses can replace init to inflate another
 * layout with the same view ids.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.util.Utils;

public class LoadingView extends RelativeLayout {

    protected TextView loadingText;
    protected ImageView progressBar;
    protected Animation rotationAnimation;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.loading_animation, this);
        loadingText = (TextView)findViewById(R.id.loadingText);
        progressBar = (ImageView)findViewById(R.id.loadingProgressBar);
        // Clickable, so taps land on the overlay instead of on the views behind it.
        setClickable(true);

        rotationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation);
    }

    public void setLoadingMessage(@NonNull CharSequence message) {
        loadingText.setText(message);
    }

    public void setLoadingMessageColor(@ColorRes int colorResId) {
        loadingText.setTextColor(getResources().getColor(colorResId));
    }

    public void setProgressBarColor(@ColorRes int colorResId) {
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void show(boolean loading) {
        if (loading) {
            // Closes the soft keyboard before the overlay is shown; hiding leaves the keyboard
            // untouched.
            Utils.hideSoftKeyboard(getContext(), this);
            show();
        }
        else {
            hide();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The image itself is always made visible; only its animation follows the overlay's
        // visibility.
        progressBar.setVisibility( VISIBLE );

        if (visibility == VISIBLE) {
            progressBar.startAnimation(rotationAnimation);
        } else {
            // Reset after cancel so the next show starts the rotation from the beginning.
            rotationAnimation.cancel();
            rotationAnimation.reset();
        }

    }

    public void hide() {
        setVisibility( GONE );
    }
}
