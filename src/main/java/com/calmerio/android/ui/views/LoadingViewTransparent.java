/*
 * The same loading overlay as LoadingView, but built from the loading_animation_transparent
 * layout. Only init is overridden, and it fills the same protected fields. show, hide and the
 * animation handling are inherited unchanged.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;

public class LoadingViewTransparent extends LoadingView {

    public LoadingViewTransparent(Context context) {
        super(context);
        init();
    }

    public LoadingViewTransparent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingViewTransparent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void init() {
        inflate(getContext(), R.layout.loading_animation_transparent, this);
        loadingText = (TextView)findViewById(R.id.loadingText);
        progressBar = (ImageView)findViewById(R.id.loadingProgressBar);
        setClickable(true);

        rotationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation);
    }
}
