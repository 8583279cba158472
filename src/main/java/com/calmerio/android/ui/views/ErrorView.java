/*
 * A panel that shows an error image and message. It inflates its children into this
 * `RelativeLayout`, offers setters for both, and toggles its own visibility. Because the panel is
 * clickable, it takes touches while shown, so views beneath it do not receive them.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmerio.android.R;

public class ErrorView extends RelativeLayout {
    private ImageView errorImage;
    private TextView errorText;

    public ErrorView(Context context) {
        super(context);
        init();
    }


    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // `attachToRoot` is true, so the children are added to this view and can be found just
        // below.
        LayoutInflater.from(getContext())
                .inflate(R.layout.merge_error, this, true);
        errorText = (TextView) findViewById(R.id.errorText);
        errorImage = (ImageView) findViewById(R.id.errorImage);
        // Disable touch on parent
        setClickable(true);
    }

    public void setErrorImage(Drawable drawable) {
        errorImage.setImageDrawable(drawable);
    }

    public void setErrorMessage(@StringRes int resId) {
        errorText.setText(resId);
    }

    public void setErrorMessage(@NonNull CharSequence errorMessage){
        errorText.setText(errorMessage);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * True maps to `show` and false to `hide`, so one boolean can drive the panel straight from an
     * error state.
     */
    public void show(boolean isError) {
        if(isError) {
            show();
        }else{
            hide();
        }
    }

    public void hide() {
        // `GONE` also removes the panel from layout, not just from view.
        setVisibility(GONE);
    }
}
