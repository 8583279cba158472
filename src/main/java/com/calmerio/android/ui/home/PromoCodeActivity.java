/*
 * Lets a signed-in user enter a promo code and submit it to the server. onCreate binds the views
 * and routes the keyboard's Done action into onApplyPromoCode, the same path the action button
 * uses. That method checks the trimmed text against an allowed character set, hides the keyboard,
 * shows the loading overlay and calls the API with the session token. The callback hides the
 * overlay and shows a toast for success, for an invalid code or for any other failure, unless the
 * activity is already finishing.
 */
package com.calmerio.android.ui.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.response.SimpleResponse;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.views.BottomButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PromoCodeActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.imageView)
    ImageView imageView;
    @Bind(R.id.textViewPromoCode)
    EditText textViewPromoCode;
    @Bind(R.id.action_button)
    BottomButton actionButton;
    @Bind(R.id.loadingContainer)
    View loadingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promocode_activity);
        // Binding must follow setContentView so the ids exist, and must precede
        // setSupportActionBar, which reads mToolbar.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setupDefaultActionBar();


        // Editor action listener
        textViewPromoCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes Done so no default editor action also runs; every other
                // action returns false and is handled normally.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onApplyPromoCode();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the system back key here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @OnClick(R.id.action_button)
    void onApplyPromoCode(){
        if (validateLoginForm()) {
            hideSoftKeyboard(textViewPromoCode);
            showProgress();
            // This is the same trimmed text the validator accepted, so "  SAVE10 " is sent as
            // "SAVE10".
            String promoCode = textViewPromoCode.getText().toString().trim();
            getApiManager().applyPromoCode(getSessionToken(), promoCode, new CalmeRioCallback<SimpleResponse>() {
                @Override
                public void onSuccess(SimpleResponse response) {
                    // The reply can arrive after the user has left; returning early avoids
                    // updating views or toasting for a closing screen, and the overlay is left as
                    // it is.
                    if (isFinishing()) {
                        return;
                    }
                    hideProgress();
                    Toast.makeText(PromoCodeActivity.this, R.string.promo_code_message, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(int requestCode, String errorCode) {
                    if (isFinishing()) {
                        return;
                    }
                    hideProgress();
                    // Only the exact error code "invalid-promotion-code" gets the specific
                    // message; a null, empty or any other code falls through to the general error
                    // toast.
                    if (!TextUtils.isEmpty(errorCode) && errorCode.equals("invalid-promotion-code")){
                        Toast.makeText(PromoCodeActivity.this, getString(R.string.error_invalid_promo_code), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(PromoCodeActivity.this,getString(R.string.card_activation_error_general_error), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    private void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        loadingView.setVisibility(View.GONE);
    }

    private boolean validateLoginForm(){
        String promoCode = textViewPromoCode.getText().toString().trim();
        // Empty or whitespace-only input fails silently, without a toast, so tapping apply on a
        // blank field does nothing.
        if (TextUtils.isEmpty(promoCode)){
            return false;
        }
        boolean promo = isValidPromoCode(promoCode);
        if (!promo){
            Toast.makeText(this, R.string.error_invalid_promo_code, Toast.LENGTH_SHORT).show();
        }
        return promo;
    }


    /**
     * Accepts only ASCII letters, digits, underscore and hyphen, so "SAVE-10" passes and "SAVE 10"
     * fails. Because * allows zero characters, an empty string would also match, which is why
     * validateLoginForm rejects empty input first. The pattern is compiled again on every call.
     */
    public boolean isValidPromoCode(String code) {
        Pattern ptn = Pattern.compile("^[a-zA-Z0-9_-]*$");
        Matcher mtch = ptn.matcher(code);
        return mtch.matches();
    }
}
