/*
 * Drives a four-digit PIN keypad in one of three modes, chosen by an intent extra. Static helpers
 * keep the PIN and a dialog-shown flag in the "pinpref" shared preferences. Digit taps append to
 * the PinEntryView, and once four digits are present, check submits them after a delay to a
 * PinStateMachine. The state machine reports back through the IPinCallback methods, which update
 * the instruction text, shake the entry on errors, save a new PIN or move on to HomeActivity. In
 * verification mode, fingerprint authentication runs alongside the keypad, and its success takes
 * the same path as a matching PIN.
 */
package com.calmerio.android.ui.pin;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.login.AuthActivity;
import com.calmerio.android.ui.pin.fingerprint.FingerprintCipher;
import com.calmerio.android.ui.pin.fingerprint.FingerprintUIHelper;
import com.calmerio.android.ui.pin.fingerprint.FingerprintUtils;
import com.calmerio.android.ui.pin.statemachine.PinStateMachine;
import com.calmerio.android.ui.pin.statemachine.PinStateMachine.IPinCallback;
import com.calmerio.android.ui.pin.statemachine.PinStateMachine.PinMode;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.dialog.WonkyDialogFragment;
import com.calmerio.android.ui.views.PinEntryView;
import com.calmerio.android.ui.views.TextViewLight;

/**
 * PinActivity used for following functionalities
 * 1. When user himself resetting pin.
 * 2. When user has to verify his pin (or fingerprint) to go on.
 * 3. When user sets up a new pin.
 * <p/>
 * <b>NOTE: There is a state management happening in this activity, please try
 * not to tap around so much.</b>
 */
public class PinActivity extends BaseActivity implements View.OnClickListener, IPinCallback, WonkyDialogFragment.IWonkyDialogCallback {

    /**
     * Read in onCreate; a missing extra means VERIFICATION.
     */
    public static final String EXTRA_PIN_MODE = "pin_mode";
    static final String KEY_PIN = "pin";
    static final String KEY_DIALOG_SHOWN = "pin_dialog_shown";
    static final int VERIFICATION = 1;
    static final int RESET = 2;
    static final int SETUP = 3;
    /**
     * Set to true by the forgot button and cleared in every onCreate. Other classes read it
     * through forcePINSetup, and being static it outlives the activity that set it.
     */
    private static boolean msForecPinSetup;
    @Bind(R.id.textViewInstruction)
    TextViewLight textViewInstruction;
    @Bind(R.id.editText)
    PinEntryView editText;
    @Bind(R.id.tableLayout)
    LinearLayout tableLayout;
    @Bind(R.id.button1)
    TextViewLight button1;
    @Bind(R.id.button2)
    TextViewLight button2;
    @Bind(R.id.button3)
    TextViewLight button3;
    @Bind(R.id.button4)
    TextViewLight button4;
    @Bind(R.id.button5)
    TextViewLight button5;
    @Bind(R.id.button6)
    TextViewLight button6;
    @Bind(R.id.button7)
    TextViewLight button7;
    @Bind(R.id.button8)
    TextViewLight button8;
    @Bind(R.id.button9)
    TextViewLight button9;
    @Bind(R.id.button0)
    TextViewLight button0;
    @Bind(R.id.buttonBack)
    TextViewLight buttonBack;
    @Bind(R.id.buttonForgot)
    TextView buttonForgot;
    /**
     * Every branch of checkFingerPrintSupport makes this invisible. INVISIBLE still keeps its
     * layout space, and resizeButtons sizes it, so the grid keeps its slot.
     */
    @Bind(R.id.buttonFingerPrint)
    View buttonFingerPrint;
    /**
     * True from the start of the shake animation until 700 ms after it ends. While it is true,
     * onClick, onZero and onBackspace ignore taps.
     */
    boolean busyFlag = false;
    int mMode = VERIFICATION;
    PinStateMachine mPinStateMachine;
    FingerprintUIHelper mFingerprintUIHelper;


    public static Intent getVerificationIntent(Context context) {
        Intent intent = new Intent(context, PinActivity.class);
        intent.putExtra(EXTRA_PIN_MODE, VERIFICATION);
        return intent;
    }

    public static Intent getResetIntent(Context context) {
        Intent intent = new Intent(context, PinActivity.class);
        intent.putExtra(EXTRA_PIN_MODE, RESET);
        return intent;
    }

    public static Intent getSetupIntent(Context context) {
        Intent intent = new Intent(context, PinActivity.class);
        intent.putExtra(EXTRA_PIN_MODE, SETUP);
        return intent;
    }

    /**
     * Both a missing key and a stored empty string read back as "", so either means no PIN.
     */
    public static boolean isPinSetup(Context context) {
        return !TextUtils.isEmpty(getPin(context));
    }

    public static boolean isPinSetupDialogShown(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pinpref", MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_DIALOG_SHOWN, false);
    }

    public static void markPinSetupDialogAsShown(Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("pinpref", MODE_PRIVATE).edit();
        prefs.putBoolean(KEY_DIALOG_SHOWN, true);
        // commit writes before it returns, so an isPinSetupDialogShown call right after sees true.
        prefs.commit();
    }

    private static String getPin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pinpref", MODE_PRIVATE);
        return sharedPreferences.getString(KEY_PIN, "");
    }

    public static void removeShowntouser(Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("pinpref", MODE_PRIVATE).edit();
        prefs.putBoolean(KEY_DIALOG_SHOWN, false);
        prefs.commit();
    }

    public static void removePin(Context context) {
        // Stores an empty string rather than deleting the key; getPin returns "" either way, so
        // isPinSetup turns false.
        savePin(context, "");
    }

    public static void savePin(Context context, String pin) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("pinpref", MODE_PRIVATE).edit();
        prefs.putString(KEY_PIN, pin);
        prefs.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_layout);
        ButterKnife.bind(this);

        initButtons();

        int mode = getIntent().getIntExtra(EXTRA_PIN_MODE, VERIFICATION);
        // mMode must be set before checkFingerPrintSupport runs, because that method reads mMode
        // to decide whether to offer fingerprint.
        mMode = mode;
        startStateMachine(mode);
        msForecPinSetup = false;
        resizeButtons();

        checkFingerPrintSupport();
    }

    /**
     * check if fingerprint supported if yes start fingerprint logic
     */
    private void checkFingerPrintSupport() {
        // Fingerprint is offered only when verifying an existing PIN, never while a PIN is being
        // set up or reset.
        if (VERIFICATION == mMode && FingerprintUtils.isFingerprintReady(this)) {

            FingerprintCipher fingerprintCipher = new FingerprintCipher();
            FingerprintManager.CryptoObject cryptoObject = fingerprintCipher.getCryptoObject();
            // Without a crypto object, authentication is not started and only the keypad works.
            if (null != cryptoObject) {
                mFingerprintUIHelper = new FingerprintUIHelper(PinActivity.this, new FingerprintUIHelper.FingerprintCallback() {
                    @Override
                    public void onFingerPrintError(int pErrMsgId, CharSequence pDefaultMsg) {
                        // The cancel that onDestroy sends also ends here, and needs no message.
                        if (isDestroyed()) {
                            return;
                        }
                        Toast.makeText(PinActivity.this, R.string.mismatch_error_pin, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFingerPrintSuccess(FingerprintManager.AuthenticationResult result) {
                        // A fingerprint match takes the same exit as a correct PIN: HomeActivity,
                        // RESULT_OK and finish.
                        onPinAuthSuccess();
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        Toast.makeText(PinActivity.this, helpString, Toast.LENGTH_LONG).show();
                    }
                });

                mFingerprintUIHelper.startAuth(cryptoObject);

                buttonFingerPrint.setVisibility(View.INVISIBLE);
                textViewInstruction.setText(R.string.enter_your_pin_or_fingerprint);
            } else {
                buttonFingerPrint.setVisibility(View.INVISIBLE);
            }

        } else {
            buttonFingerPrint.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        // Fingerprint listening starts with the screen, so it ends with it too.
        if (mFingerprintUIHelper != null) {
            mFingerprintUIHelper.stopAuth();
        }
        super.onDestroy();
    }

    private void resizeButtons() {
        View[] buttons = {button0, button1, button2, button3, button4, button5, button5, button6, button7, buttonFingerPrint, button8
                , button9, buttonBack};

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // The shorter screen side is used, so buttons get the same size in portrait and landscape.
        int minDimension = displaymetrics.widthPixels > displaymetrics.heightPixels ? displaymetrics.heightPixels : displaymetrics.widthPixels;
        int totalMarginPixel = 2 * getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Example: for a 1080-pixel side, 48-pixel horizontal margins and a 12-pixel numpad
        // margin, the width is 1080 - 96 - 72 = 912, then 772 after subtracting 140, then 257 per
        // button.
        int eachButtonWidth = minDimension - totalMarginPixel - (6 * (getResources().getDimensionPixelSize
                (R.dimen.numpad_margin)));
        eachButtonWidth -= 140;
        eachButtonWidth = eachButtonWidth / 3;


        for (View view : buttons) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (view == buttonBack) {
                // The backspace key is shorter than it is wide; at a width of 257 its height is
                // 257 / 1.38, truncated to 186.
                params.height = (int) ((eachButtonWidth) / 1.38f);
                params.width = eachButtonWidth;
            } else {
                params.height = eachButtonWidth;
                params.width = eachButtonWidth;

            }
            view.setLayoutParams(params);
        }

    }

    private void initButtons() {
        button1.setOnClickListener(PinActivity.this);
        button2.setOnClickListener(PinActivity.this);
        button3.setOnClickListener(PinActivity.this);
        button4.setOnClickListener(PinActivity.this);
        button5.setOnClickListener(PinActivity.this);
        button6.setOnClickListener(PinActivity.this);
        button7.setOnClickListener(PinActivity.this);
        button8.setOnClickListener(PinActivity.this);
        button9.setOnClickListener(PinActivity.this);
    }

    private void startStateMachine(int mode) {
        // Only verification compares against the stored PIN; the reset and new modes pass null
        // because they create a PIN.
        String pin = getPin(this);
        if (mode == VERIFICATION) {
            mPinStateMachine = new PinStateMachine(PinMode.VERIFICATION, this, pin);
            buttonForgot.setVisibility(View.VISIBLE);
            // A color value of 0 is fully transparent, so the entry has no background in
            // verification mode.
            editText.setBackgroundColor(0);
            editText.setTheme(false);
        } else if (mode == RESET) {
            mPinStateMachine = new PinStateMachine(PinMode.RESETPIN, this, null);
            buttonForgot.setVisibility(View.INVISIBLE);
            editText.setTheme(true);
        } else {

            mPinStateMachine = new PinStateMachine(PinMode.NEWPIN, this, null);
            buttonForgot.setVisibility(View.INVISIBLE);
            editText.setTheme(true);
        }
        mPinStateMachine.start();

    }

    /**
     * Shakes the entry, clears it when the shake ends, and keeps input blocked through the shake
     * and for 700 ms after it.
     */
    protected void playError() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shaking);
        editText.startAnimation(shake);
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                busyFlag = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                editText.clearAll();
                // The no-argument Handler uses the looper of the calling thread, which is where
                // the animation callback runs.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        busyFlag = false;
                    }
                }.sendEmptyMessageDelayed(0, 700);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (busyFlag) {
            return;
        }
        // Taps beyond four digits are dropped, but check still runs on every tap.
        if (editText.getText().length() < 4) {
            if (v instanceof TextView) {
                // The digit comes from the button's own label text.
                editText.append("" + ((TextView) v).getText());
            }
        }
        check();
    }

    @OnClick(R.id.button0)
    void onZero() {
        if (busyFlag) {
            return;
        }
        if (editText.getText().length() < 4) {
            editText.append("0");
        }
        check();
    }

    @OnClick(R.id.buttonBack)
    void onBackspace() {
        if (busyFlag) {
            return;
        }
        // Backspace never calls check, so removing a digit cannot trigger a submission.
        editText.removeLast();
    }

    @Override
    public void onPinSetupComplete(String pin, PinMode pinMode) {
        // The PIN is saved before the dialog is shown. Dismissing the dialog or pressing its
        // button then reaches onDismiss or onActionClick, and both of these finish the activity.
        savePin(this, pin);

        WonkyDialogFragment.WonkyDialogFragmentBuilder wonkyDialogFragmentBuilder = new WonkyDialogFragment.WonkyDialogFragmentBuilder();
        wonkyDialogFragmentBuilder.setDlgId(1);
        wonkyDialogFragmentBuilder.setTitleRes(R.string.thanks);
        // The success text mentions fingerprint when the device is ready for it, because
        // verification mode will offer it next time.
        if (FingerprintUtils.isFingerprintReady(this)) {

            wonkyDialogFragmentBuilder.setSubTitleRes(R.string.pin_setup_fingerprint_complete);
        } else {

            wonkyDialogFragmentBuilder.setSubTitleRes(R.string.pin_setup_complete);
        }
        wonkyDialogFragmentBuilder.setActionButtonResId(R.string.ok);
        wonkyDialogFragmentBuilder.setImageResId(R.drawable.wonky_success_icon);
        WonkyDialogFragment wonkyDialog = wonkyDialogFragmentBuilder.build();
        wonkyDialog.show(getSupportFragmentManager(), "uitest4");
        setResult(RESULT_OK,new Intent());
    }

    @Override
    public void onPinAuthError() {
        playError();
    }

    @Override
    public void onPinAuthSuccess() {
        startClearTop(HomeActivity.class);
        setResult(RESULT_OK,new Intent());
        finish();

    }

    @Override
    public void onMismatchPIN(PinMode pinMode) {
        Toast.makeText(this, R.string.mismatch_error, Toast.LENGTH_SHORT).show();
        playError();
    }

    @Override
    public void onPinEntryStart(PinMode pinMode) {
        // RESETPIN falls into the last branch and gets the same text as NEWPIN.
        if (PinMode.VERIFICATION == pinMode) {
            textViewInstruction.setText(R.string.enter_your_pin);
        } else if (PinMode.NEWPIN == pinMode) {
            textViewInstruction.setText(R.string.enter_your_new_pin);
        } else {
            textViewInstruction.setText(R.string.enter_your_new_pin);
        }
    }

    @Override
    public void onPinConfirmStart(PinMode pinMode) {
        textViewInstruction.setText(R.string.reenter_pin);
        // The first entry is cleared so that the confirmation starts from an empty field.
        editText.clearAll();
        playSlideIn(textViewInstruction);
    }

    private void playSlideIn(View slideView) {

        // Starts the view shifted right by its own width and slides it back to 0 over 300 ms; a
        // view not yet laid out has width 0 and does not move.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(slideView, "translationX", slideView.getWidth(), 0);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * The success dialog from onPinSetupComplete is the only dialog this activity shows, so its id
     * is not checked.
     */
    @Override
    public void onDismiss(int dialogId) {
        finish();
    }

    @Override
    public void onActionClick(int buttonId) {
        finish();
    }

    public static boolean forcePINSetup() {
        return msForecPinSetup;
    }

    @OnClick(R.id.buttonForgot)
    void onButtonForgot() {
        // The flag is set before logging out and opening the auth screen, so whatever reads
        // forcePINSetup after sign-in already sees true.
        msForecPinSetup = true;
        logoutOnly();
        startActivity(AuthActivity.getStartingIntent(this, false));
        finish();


    }

    private void check() {
        // Only exactly four digits trigger a submission, 500 ms later. The text is read when the
        // message runs, so any change within that time is what gets submitted.
        if (editText.getText().length() == 4) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    mPinStateMachine.onPinSubmitCommand("" + editText.getText());
                }
            }.sendEmptyMessageDelayed(0, 500);
        }
    }
}
