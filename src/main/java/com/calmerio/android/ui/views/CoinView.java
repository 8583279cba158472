/*
 * Draws a coin badge: every constructor runs init, which inflates R.layout.coin into this frame
 * and keeps its text and background image. setCurrencySymbol writes the symbol and then picks a
 * text size from its length. setDisabled swaps the image and background between grey and normal
 * drawables. Both public setters act on the views found in init.
 */
package com.calmerio.android.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.util.FontUtil;

public class CoinView extends FrameLayout {

    private TextView coinText;
    private ImageView coinBgIcon;

    public CoinView(Context context) {
        super(context);
        init();
    }

    public CoinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CoinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Attaching to this view makes the layout's views children of the frame, which is why
        // findViewById can find coinText and coinBgIcon right after.
        LayoutInflater.from(getContext()).inflate(R.layout.coin, this, true);

        coinText = (TextView) findViewById(R.id.coinText);
        coinBgIcon = (ImageView) findViewById(R.id.coinBgIcon);

        coinText.setTypeface(FontUtil.get(getContext(), "nunito_bold"));

        // Skipped in the layout editor preview. At run time it gives a centred wrap-content
        // default, which a parent adding the view with its own layout params replaces.
        if (!isInEditMode()) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            setLayoutParams(lp);
        }
    }

    public void setCurrencySymbol(CharSequence text) {
        coinText.setText(text);
        adjustTextSize();
    }

    public CharSequence getCurrencySymbol() {
        return coinText.getText();
    }

    /**
     * Size by symbol length: 2 characters use wallet_coin_text_2_size and 3 use
     * wallet_coin_text_3_size. Lengths of 0, 1, 4 or more fall to wallet_coin_text_1_size, so
     * "CHF" gets the 3 size.
     */
    private void adjustTextSize() {
        int textSizeRes;
        if (getCurrencySymbol() != null) {
            switch (getCurrencySymbol().length()) {
                case 2:
                    textSizeRes = R.dimen.wallet_coin_text_2_size;
                    break;
                case 3:
                    textSizeRes = R.dimen.wallet_coin_text_3_size;
                    break;
                default:
                    textSizeRes = R.dimen.wallet_coin_text_1_size;
                    break;
            }
        } else {
            textSizeRes = R.dimen.wallet_coin_text_1_size;
        }

        // The dimension is already in pixels, so the unit is set to pixels to keep it from being
        // scaled a second time.
        coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeRes));
    }

    public void setDisabled(boolean disabled) {
        // Disabling clears the symbol, while enabling only restores the coloured drawables, so the
        // symbol has to be set again with setCurrencySymbol.
        if (disabled) {
            coinText.setText("");
            coinBgIcon.setImageResource(R.drawable.coin_inner_grey);
            coinBgIcon.setBackgroundResource(R.drawable.coin_outer_grey);
        } else {
            coinBgIcon.setImageResource(R.drawable.coin_inner);
            coinBgIcon.setBackgroundResource(R.drawable.coin_outer);
        }
    }
}
