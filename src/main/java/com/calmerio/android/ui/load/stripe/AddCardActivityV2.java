/*
 * Collects card details, checks them as the user types, and turns them into a Stripe token that
 * the app's backend adds as a load method. Each field's watcher sets that field's validator state
 * and then runs validateForm, which enables the confirm button only when the name is nonempty and
 * Stripe's Card checks pass for number, CVV and expiry. The expiry watcher keeps mMonth and mYear
 * current for every Card built here. Confirming tokenizes a Card that carries the user's address.
 * Debit cards, and credit cards when preferences allow, go to the backend, and only the backend's
 * success sets RESULT_OK.
 */
package com.calmerio.android.ui.load.stripe;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.exception.CardException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.StripeCard;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.load.stripe.textwatcher.CardTextWatcher;
import com.calmerio.android.ui.load.stripe.textwatcher.SmartTextWatcher;
import com.calmerio.android.ui.views.EditTextValidator;
import com.calmerio.android.ui.views.SecureKeyboardView;
import com.calmerio.android.util.CountryUtils;
import com.calmerio.android.util.helper.AppConstants;

public class AddCardActivityV2 extends StripeActivityBase {

    public final static int REQUEST_ADD_CARD_PROCEED = 2;

    public final static int REQUEST_ADD_CARD = 1;

    /**
     * Keys passed to onFocusChanged so that one shared listener body knows which field's minimum
     * length to check on blur.
     */
    private static final int NAME_ON_CARD = 1;
    private static final int NUMBER_ON_CARD = 2;
    private static final int EXP_ON_CARD = 3;
    private static final int CVV_ON_CARD = 4;

    /**
     * Validator states handed to EditTextValidator.setValidator; how each state looks is decided
     * inside that view.
     */
    private final static int WRONG = 1;
    private final static int CORRECT = 2;
    private final static int EMPTY = 0;
    /**
     * Leading digits, compared with Character.getNumericValue of the number's first character,
     * pick a brand logo before Stripe can name the brand.
     */
    private final static int VISA_FIRST_CHAR = 4;
    private final static int MASTERCARD_FIRST_CHAR = 5;

    private static final String KEY_CREDIT = "credit";
    private static final String KEY_DEBIT = "debit";

    /**
     * Analytics parameter values, sent as the strings "true" and "false" in the add-card event
     * bundle.
     */
    private static final String ADD_CARD_CTA_PRESSED = "true";
    private static final String ADD_CARD_CTA_NOT_PRESSED = "false";
    private static final String REQUEST_IS_SUCCESSFUL = "true";
    private static final String REQUEST_FAILED = "false";

    private User user;

    @Bind(R.id.textViewNameOnCard) EditTextValidator textViewNameOnCard;
    @Bind(R.id.textViewNumberOnCard) EditTextValidator textViewNumberOnCard;
    @Bind(R.id.textViewExpiryValue) EditTextValidator textViewExpiryValue;
    @Bind(R.id.textViewCVV) EditTextValidator textViewCVV;
    @Bind(R.id.switch1) SwitchCompat switchSaveCard;
    @Bind(R.id.confirmAddCardBtn) Button confirmButon;
    @Bind(R.id.loadingContainer) View mLoading;
    @Bind(R.id.keyboardview1) SecureKeyboardView mKeyboardView;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.LOAD_ADD_CARD_V2;

    /**
     * Expiry month and two-digit year, written only by validateEXP. Every Card built for
     * validation or tokenization reads them, so they reflect the last expiry text the watcher saw.
     */
    private int mMonth;
    private int mYear;
    /**
     * Set by logAddCardEvent, so once any outcome has been logged, pressing back does not log a
     * second, abandoned event.
     */
    private boolean wasAddCardEventLogged;

    @Nullable
    public static Drawable getBrandDrawable(Context c, String brand) {
        if (!TextUtils.isEmpty(brand)) {
            switch (brand) {
                case Card.MASTERCARD:
                    return c.getResources().getDrawable(R.drawable.mastercard_logo_ring);
                case Card.VISA:
                    return c.getResources().getDrawable(R.drawable.visa_logo_ring);
            }
        }
        return null;
    }

    @Nullable
    public static Drawable getBrandDrawable(Context c, int brand) {
        switch (brand) {
            case MASTERCARD_FIRST_CHAR:
                return c.getResources().getDrawable(R.drawable.mastercard_logo_ring);
            case VISA_FIRST_CHAR:
                return c.getResources().getDrawable(R.drawable.visa_logo_ring);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_card_details_v2);
        // Binding must come before setSupportActionBar, because mToolbar stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        setupDefaultActionBar();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.backspace_icon);
        actionBar.setTitle("");

        FirebaseManager.setScreenName(this, FIREBASE_PAGE_TITLE, null);

        // The stored user supplies both the default name and the billing address used at confirm
        // time. If the user is null, the name stays blank and confirming shows an error dialog.
        user = getAppPreferences().getUser();
        setUI();
    }

    /**
     * Prefills the name, attaches the per-field watchers and blur checks, starts with the button
     * disabled, and focuses the number field.
     */
    private void setUI() {
        textViewNameOnCard.setHint(getResources().getString(R.string.name_on_card));
        textViewNumberOnCard.setHint(getResources().getString(R.string.card_number));
        if (user != null) {
            String userFirstName = user.getFirstName();
            String userLastName = user.getLastName();
            // The name is the first and last name joined by a space, so it is never empty and
            // validateName marks it CORRECT.
            textViewNameOnCard.setText(userFirstName + " " + userLastName);
            validateName();
        }

        mKeyboardView.registerTextView(textViewNumberOnCard.getValidatorText());

        // setNameOnCardTextChangedListener
        textViewNameOnCard.addTextChangedListener(new SmartTextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                validateName();
            }
        });

        // setCardNumberWatcher
        textViewNumberOnCard.addTextChangedListener(new CardTextWatcher(textViewNumberOnCard.getValidatorText()) {
            @Override public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Any nonempty number goes through validateCard. An emptied field is marked WRONG
                // with its logo hidden. The form is rechecked either way.
                if (s.toString().length() > 0) validateCard();
                else {
                    textViewNumberOnCard.setValidator(WRONG);
                    textViewNumberOnCard.setImageVisibility(false);
                }
                validateForm();
            }
        });

        // setCardExpiryDateTextChangedListener
        textViewExpiryValue.addTextChangedListener(new SmartTextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                // remove misplaced slashes, then insert one after every two digits
                for (int i = 0; i < s.length(); ) {
                    if ('/' == s.charAt(i)) if ((i + 1) % 3 != 0 || (i + 1) == s.length()) {
                        s.delete(i, i + 1);
                        continue;
                    }
                    i++;
                }
                // A slash is then inserted before any digit sitting at index 2, 5 and so on.
                // Typing "123" gives "12/3", and "1225" gives "12/25", which validateEXP reads as
                // month 12, year 25.
                for (int i = 2; i < s.length(); i += 3) {
                    if ("0123456789".indexOf(s.charAt(i)) >= 0)
                        s.insert(i, "" + '/');
                }
                validateEXP();
            }
        });

        // setCVVTextChangedListener
        textViewCVV.addTextChangedListener(new SmartTextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                // Only a CVV of exactly three characters is checked. Any other length clears the
                // state to EMPTY and still rechecks the form, so the button turns off.
                if (textViewCVV.getText().length() == 3) {
                    validateCVV();
                } else {
                    textViewCVV.setValidator(EMPTY);
                    validateForm();
                }
            }
        });

        // Blur checks only ever set WRONG, for a field left shorter than its complete form.
        // Marking a field CORRECT is left to the text watchers.
        onFocusChanged(textViewNameOnCard, NAME_ON_CARD);
        onFocusChanged(textViewNumberOnCard, NUMBER_ON_CARD);
        onFocusChanged(textViewExpiryValue, EXP_ON_CARD);
        onFocusChanged(textViewCVV, CVV_ON_CARD);

        // The button starts disabled and the result starts as RESULT_CANCELED, so leaving without
        // a backend success reports cancellation.
        enableCTA(false);
        setResult(RESULT_CANCELED);

        textViewNumberOnCard.requestFocus();
    }

    /**
     * Minimum lengths on blur are: name 1, number 19 characters, expiry 5 (as in "12/25"), and CVV
     * 3.
     */
    private void onFocusChanged(EditTextValidator view, final int pos) {
        view.addTextFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    switch (pos) {
                        case NAME_ON_CARD:
                            if (textViewNameOnCard.getText().length() == 0) {
                                textViewNameOnCard.setValidator(WRONG);
                            }
                            break;
                        case NUMBER_ON_CARD:
                            if (textViewNumberOnCard.getText().toString().length() < 19) {
                                textViewNumberOnCard.setValidator(WRONG);
                            }
                            break;
                        case EXP_ON_CARD:
                            if (textViewExpiryValue.getText().length() < 5) {
                                textViewExpiryValue.setValidator(WRONG);
                            }
                            break;
                        case CVV_ON_CARD:
                            if (textViewCVV.getText().length() < 3) {
                                textViewCVV.setValidator(WRONG);
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it also logs the abandoned-screen
        // event.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Logs "not pressed, not added" only if no outcome has been logged yet in this activity.
        if (!wasAddCardEventLogged) logAddCardEvent(ADD_CARD_CTA_NOT_PRESSED, REQUEST_FAILED);
        super.onBackPressed();
    }

    /**
     * Sets the flag before sending, so whichever path calls this becomes the logged outcome that
     * onBackPressed checks.
     */
    private void logAddCardEvent(String pressed, String wasCardAdded) {
        wasAddCardEventLogged = true;
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.FirebaseEventNames.AddCardPage.ADD_CARD_SUB_EVENT_PRESSED_ADD_CARD, pressed);
        bundle.putString(AppConstants.FirebaseEventNames.AddCardPage.ADD_CARD_SUB_EVENT_WAS_CARD_ADDED_SUCCESSFULY, wasCardAdded);
        FirebaseManager.logEvent(AppConstants.FirebaseEventNames.AddCardPage.ADD_CARD_EVENT, bundle);
    }

    /**
     * Reads the expiry from mMonth and mYear rather than reparsing the field. The country sent
     * with the card is the name CountryUtils gives for the user's stored country.
     */
    @OnClick(R.id.confirmAddCardBtn) void onActionButton() {
        if (user != null) {
            hideSoftKeyboard(getCurrentFocus());

            Card card = new Card(
                    textViewNumberOnCard.getText().toString(),
                    mMonth,
                    mYear,
                    textViewCVV.getText().toString(),
                    textViewNameOnCard.getText().toString(),
                    user.getAddressLine1(),
                    user.getAddressLine2(),
                    user.getTown(),
                    user.getCounty(),
                    user.getPostcode(),
                    CountryUtils.getCountryName(user.getCountry()),
                    null);
            createCardToken(card);
        } else showErrorStringDialog(this, "user not found");
    }

    private void createCardToken(Card card) {
        try {
            // Swapping the button for the loading view blocks another tap while the token request
            // runs. The tokenization failure paths below put the button back.
            confirmButon.setVisibility(View.GONE);
            mLoading.setVisibility(View.VISIBLE);

            // createToken runs asynchronously and reports only through the callback passed with
            // it.
            Stripe stripe = new Stripe(this, "STRIPE_PUBLISHABLE_KEY_PLACEHOLDER");

            stripe.createToken(
                    card,
                    new TokenCallback() {
                        @Override
                        public void onError(Exception error) {
                            logAddCardEvent(ADD_CARD_CTA_PRESSED, REQUEST_FAILED);
                            mLoading.setVisibility(View.GONE);
                            confirmButon.setVisibility(View.VISIBLE);

                            setResult(RESULT_CANCELED);
                            if (error != null && error instanceof CardException) {
                                CardException ex = (CardException) error;
                                String declineCode = ex.getDeclineCode();
                                String unknownReasonText = ex.getCode();
                                getTranslatedMessageByStripeErrorcode(AddCardActivityV2.this, unknownReasonText, declineCode);
                            } else {
                                showErrorStringDialog(AddCardActivityV2.this, "");
                            }
                            finish();
                        }

                        @Override
                        public void onSuccess(Token token) {
                            // Funding decides the route. "debit" always goes to the backend, and
                            // "credit" goes only when isCreditCardAllowed is true. Anything else,
                            // including an empty funding value, keeps the screen open with a toast
                            // so another card can be entered.
                            String cardFunding = token.getCard().getFunding();

                            if (!TextUtils.isEmpty(cardFunding) && KEY_DEBIT.equals(cardFunding)) {
                                provideTokenToBackend(token);
                                // Success is logged as soon as the token is handed over, before
                                // the backend has answered.
                                logAddCardEvent(ADD_CARD_CTA_PRESSED, REQUEST_IS_SUCCESSFUL);
                            } else if (appPreferences.isCreditCardAllowed() &&
                                    KEY_CREDIT.equals(cardFunding)) {
                                provideTokenToBackend(token);
                                logAddCardEvent(ADD_CARD_CTA_PRESSED, REQUEST_IS_SUCCESSFUL);
                            } else { // funding type not supported, or credit cards not allowed
                                mLoading.setVisibility(View.GONE);
                                confirmButon.setVisibility(View.VISIBLE);
                                Toast.makeText(AddCardActivityV2.this, R.string.stripe_unsupported_card, Toast.LENGTH_LONG).show();
                                logAddCardEvent(ADD_CARD_CTA_PRESSED, REQUEST_FAILED);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // Restores the button if creating the client or starting the request throws; no
            // message is shown.
            mLoading.setVisibility(View.GONE);
            confirmButon.setVisibility(View.VISIBLE);

            String message = e.getMessage();
        }
    }

    /**
     * Sends the token id with the session token, the home currency code and the save-card switch
     * state. The loading view stays up until the backend answers.
     */
    protected void provideTokenToBackend(Token token) {
        getApiManager().paymentCardAdd(
                getSessionToken(), token.getId(), LoadSelector.get().getHomeCurrency().getCode(),
                switchSaveCard.isChecked(), new CalmeRioCallback<StripeCard>() {
            @Override
            public void onSuccess(StripeCard card) {
                mLoading.setVisibility(View.GONE);
                if (switchSaveCard.isChecked())
                    Toast.makeText(AddCardActivityV2.this, R.string.card_saved, Toast.LENGTH_LONG).show();

                // The returned card keeps the switch state and becomes LoadSelector's load method
                // before the screen closes with RESULT_OK.
                card.setSaveCard(switchSaveCard.isChecked());
                LoadSelector.get().setLoadMethod(card);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int status, String error) {
                mLoading.setVisibility(View.GONE);
                // The backend's error string is mapped to a message resource by getErrorResId, and
                // the screen closes with RESULT_CANCELED.
                Toast.makeText(AddCardActivityV2.this, getString(getErrorResId(error)), Toast.LENGTH_LONG).show();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("error", error);
                resultIntent.putExtra("code", status);
                setResult(RESULT_CANCELED);
                finish();
            }
        }
        );
    }

    /**
     * Parses the expiry text into mMonth and mYear and sets the field's state. Case 4 falls into
     * the month check after zeroing mYear, so "12/3" gives month 12, year 0 and state EMPTY.
     * Lengths 2 to 4 end up WRONG only when the month is outside 1 to 12, and EMPTY otherwise. A
     * length of 5, such as "12/25", is CORRECT only if Stripe's validateExpiryDate accepts it.
     * Other lengths keep the state EMPTY and leave the fields as they were.
     */
    private void validateEXP() {
        String str = textViewExpiryValue.getText().toString();

        int validator = EMPTY;
        switch (str.length()) {
            case 0:
            case 1:
            default:
                break;
            case 4: {
                mYear = 0;
            }

            case 2:
            case 3: {
                mMonth = Integer.parseInt(str.substring(0, 2));
                if (mMonth <= 0 || mMonth > 12)
                    validator = WRONG;
            }
            break;
            case 5: {
                validator = WRONG;
                mYear = Integer.parseInt(str.substring(3, 5));
                mMonth = Integer.parseInt(str.substring(0, 2));
                Card card = new Card(textViewNumberOnCard.getText().toString(), mMonth, mYear, textViewCVV.getText().toString());
                boolean isCardValid = card.validateExpiryDate();
                if (isCardValid)
                    validator = CORRECT;
            }
            break;
        }
        textViewExpiryValue.setValidator(validator);
        validateForm();
    }

    /**
     * A first digit of 4 or 5 shows that digit's logo with a neutral state; any other first digit
     * gives WRONG with no logo. At exactly 19 characters, Stripe's validateNumber decides between
     * CORRECT, with the logo taken from Stripe's brand name, and WRONG.
     */
    private void validateCard() {
        Card card = new Card(textViewNumberOnCard.getText().toString(), mMonth, mYear, textViewCVV.getText().toString());

        String brand = card.getBrand();
        Drawable drawable = getBrandDrawable(AddCardActivityV2.this, brand);

        if (textViewNumberOnCard.getText().toString().charAt(0) == '4' || (textViewNumberOnCard.getText().toString().charAt(0) == '5')) {
            textViewNumberOnCard.setValidator(EMPTY);
            textViewNumberOnCard.setImage(getBrandDrawable(AddCardActivityV2.this, Character.getNumericValue(textViewNumberOnCard.getText().toString().charAt(0))));
        } else {
            textViewNumberOnCard.setValidator(WRONG);
            textViewNumberOnCard.setImageVisibility(false);
        }


        if (textViewNumberOnCard.getText().toString().length() == 19) {
            boolean isCardValid = card.validateNumber();
            if (isCardValid) {
                textViewNumberOnCard.setValidator(CORRECT);
                textViewNumberOnCard.setImage(drawable);
            } else {
                textViewNumberOnCard.setValidator(WRONG);
            }
        }
    }

    /**
     * Stripe's validateCVC alone decides the state; the watcher calls this only for a
     * three-character CVV.
     */
    private void validateCVV() {
        Card card = new Card(textViewNumberOnCard.getText().toString(), mMonth, mYear, textViewCVV.getText().toString());
        boolean isCardValid = card.validateCVC();

        if (isCardValid) {
            textViewCVV.setValidator(CORRECT);
        } else {
            textViewCVV.setValidator(WRONG);
        }
        validateForm();
    }

    /**
     * A nonempty name is CORRECT. An empty one is EMPTY here and only becomes WRONG on blur.
     */
    private void validateName() {
        int validator = textViewNameOnCard.getText().length() > 0 ? CORRECT : EMPTY;
        textViewNameOnCard.setValidator(validator);
        validateForm();
    }

    /**
     * Rechecks the whole form from the current texts and mMonth/mYear on every change, so fixing
     * one field can re-enable the button without rechecking the others by hand.
     */
    void validateForm() {
        Card card = new Card(textViewNumberOnCard.getText().toString(), mMonth, mYear, textViewCVV.getText().toString());

        boolean nameValid = textViewNameOnCard.getText().length() > 0;
        boolean cardValid = card.validateNumber();
        boolean cvvValid = card.validateCVC();
        boolean expiryValid = card.validateExpiryDate();

        boolean enable = nameValid && cardValid && cvvValid && expiryValid;
        enableCTA(enable);
    }

    /**
     * A disabled button is drawn at 15 percent opacity as well as being unclickable.
     */
    private void enableCTA(boolean enable) {
        float alpha = enable ? 1.0f : 0.15f;
        confirmButon.setAlpha(alpha);
        confirmButon.setEnabled(enable);
    }
}
