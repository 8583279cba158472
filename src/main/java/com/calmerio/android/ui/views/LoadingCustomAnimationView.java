/*
 * A loading overlay whose content comes entirely from the custom_loading_animation_container
 * layout inflated into it. Each constructor runs init, and setVisibility only passes the call
 * through to RelativeLayout.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calmerio.android.R;

public class LoadingCustomAnimationView extends RelativeLayout {

    public LoadingCustomAnimationView(Context context) {
        super(context);
        init();
    }

    public LoadingCustomAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingCustomAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.custom_loading_animation_container, this);
        // Being clickable makes the overlay consume taps, so they do not reach the views
        // underneath while it is shown.
        setClickable(true);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
