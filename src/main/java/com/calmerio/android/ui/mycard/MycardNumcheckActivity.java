/*
 * Shows the signed-in user's phone number, formatted with its country calling code, and lets the
 * user either edit it or send it on for verification through MyCardViewModel. Either choice closes
 * the screen. onCreate builds the display string in pCountCode, and onClickInactiveSend later
 * checks that string to decide whether there is a usable number. The returnToActivate extra is
 * read once and passed unchanged to whichever view-model action runs.
 */
package com.calmerio.android.ui.mycard;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.calmerio.android.R;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.home.viewmodel.MyCardViewModel;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.verification.fragments.VerificationFragmentBase;
import com.calmerio.android.util.PhoneUtils;

public class MycardNumcheckActivity extends BaseActivity {

    @Bind(R.id.textViewPhoneVerifValue)
    TextView phoneVerifValue;
    @Bind(R.id.toolbarback)
    Toolbar mToolbar;
    /**
     * Holds the text shown in phoneVerifValue. A single space means that neither a number nor a
     * country was found, and onClickInactiveSend compares against that value.
     */
    String pCountCode;
    VerificationFragmentBase mCurrentPage;
    User user = getAppPreferences().getUser();
    MyCardViewModel myCardViewModel;
    Boolean returnToActivate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardphone_numcheck_view_layout);
        ButterKnife.bind(this);

        myCardViewModel = new MyCardViewModel(this);

        // A missing extra counts as false.
        returnToActivate = getIntent().getBooleanExtra("returnToActivate", false);

        pCountCode = " ";
        if (user != null) {
            Phonenumber.PhoneNumber number = PhoneUtils.getPhoneNumber(user.getPhone(), user.getCountry());
            if (number != null) {
                // Calling code and national number are joined with no separator, so for the
                // two-digit codes below, the first three characters are the plus sign and the
                // code.
                pCountCode = "+" + String.valueOf(number.getCountryCode());
                pCountCode += PhoneNumberUtil.getInstance().getNationalSignificantNumber(number);
                switch (number.getCountryCode()) {
                    // Calling code 33 with national number 612345678 gives "+33612345678", which
                    // is split as "+33 612345678".
                    case 33:
                        pCountCode = String.format("%1$s %2$s", pCountCode.substring(0, 3), pCountCode.substring(3));
                        break;
                    case 39:
                        // For example, "+393123456789" becomes "+39 3123 456789". The slicing
                        // requires at least 7 characters.
                        pCountCode = String.format("%1$s %2$s %3$s", pCountCode.substring(0, 3), pCountCode.substring(3, 7),
                                pCountCode.substring(7));
                        break;
                    case 44:
                        // For example, "+447911123456" becomes "+44 7911 123 456". The slicing
                        // requires at least 10 characters.
                        pCountCode = String.format("%1$s %2$s %3$s %4$s", pCountCode.substring(0, 3), pCountCode.substring(3, 7),
                                pCountCode.substring(7, 10), pCountCode.substring(10));
                        break;
                    case 34:
                        // For example, "+34612345678" becomes "+34 612 345 678". The slicing
                        // requires at least 9 characters.
                        pCountCode = String.format("%1$s %2$s %3$s %4$s", pCountCode.substring(0, 3), pCountCode.substring(3, 6),
                                pCountCode.substring(6, 9), pCountCode.substring(9));
                        break;
                    default:
                        break;

                }
            } else {
               // When no number can be parsed, only the code that PhoneUtils gives for the user's
               // country is shown, and only if a country is set.
               if (!TextUtils.isEmpty(user.getCountry())) {
                   pCountCode = PhoneUtils.getCountryCode(user.getCountry());
               }
            }
            // The text is set only when a user exists; otherwise the view keeps whatever text the
            // layout gives it.
            phoneVerifValue.setText(pCountCode);
        }

        setSupportActionBar(mToolbar);
        setupDefaultActionBar();

        ActionBar actionBar = getSupportActionBar();
        Drawable upArrow = getResources().getDrawable(R.drawable.backspace_icon);
        int color = getResources().getColor(R.color.coin_unselected);
        // MULTIPLY tints the back icon with the unselected-coin color before the icon replaces the
        // toolbar's up indicator.
        upArrow.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        actionBar.setHomeAsUpIndicator(upArrow);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same path as the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onClickEditNum(View view) {
        myCardViewModel.onClickEditNum(returnToActivate);
        finish();
    }

    public void onClickInactiveSend(View view) {
        // A lone space or a bare country code means there is no number to send, so the user is
        // taken to edit the number instead.
        if (pCountCode.equals(" ") || pCountCode.equals(PhoneUtils.getCountryCode(user.getCountry()))) {
            myCardViewModel.onClickEditNum(returnToActivate);
            finish();
        } else {
            myCardViewModel.onClickInactiveSend(returnToActivate);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // mCurrentPage is checked first so that a page with its own back steps can step back
        // before the screen closes.
        if (mCurrentPage != null && mCurrentPage.canGoBack()) {
            mCurrentPage.goBack();
        } else {
            finish();
        }
    }


}
