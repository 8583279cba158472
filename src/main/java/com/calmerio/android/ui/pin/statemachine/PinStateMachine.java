/*
 * Runs PIN entry as a small state machine whose states are inner classes sharing the outer fields.
 * start picks the first state once: PinVerification in VERIFICATION mode, PinEntry1 in the other
 * two modes. Each non-empty PIN passed to onPinSubmitCommand goes to the current state's
 * onPinSubmit. The setup modes ask for a PIN and then a confirmation, and a mismatch returns to
 * the first step; verification compares against the PIN given to the constructor. Every outcome is
 * reported through IPinCallback. start must run before any submit, because mCurrentState stays
 * null until then.
 */
package com.calmerio.android.ui.pin.statemachine;

import android.text.TextUtils;

import timber.log.Timber;

public class PinStateMachine {
    /**
     * Used as the Timber format string, so each log message is passed as the single %s argument.
     */
    static final String TAG = "PINStateMachine: %s";
    public enum PinMode {
        VERIFICATION,
        RESETPIN,
        NEWPIN
    }
    /**
     * Passed back in most callbacks so the UI can tell new-PIN setup from reset.
     */
    PinMode mPinMode;
    /**
     * Compared to submitted PINs with plain String.equals, so a submitted PIN matches only when it
     * is in the same form as the value passed to the constructor.
     */
    private String mCurrentPin;
    /**
     * Holds the first entry between PinEntry1 and PinEntry2.
     */
    private String mPin1;
    private IPinCallback mPinCallback;
    private State mCurrentState;

    public IPinCallback getPinCallback() {
        return mPinCallback;
    }

    public PinStateMachine(PinMode pinmode, IPinCallback callback, String currentHashedPIN) {
        mPinCallback = callback;
        mPinMode = pinmode;
        mCurrentPin = currentHashedPIN;
    }

    public void onPinSubmitCommand(String pin) {
        // TextUtils.isEmpty drops both null and "", so states never receive an empty PIN.
        if (!TextUtils.isEmpty(pin)) {
            mCurrentState.onPinSubmit(pin);
        }
    }

    public void start() {
        // Repeated calls do nothing, which keeps a running flow from being reset.
        if (mCurrentState == null) {
            Timber.d(TAG, "**************Started******************");
            if (mPinMode == PinMode.VERIFICATION) {
                mCurrentState = new PinVerification();
            } else {
                mCurrentState = new PinEntry1();
            }
            mCurrentState.start();
        }
    }

    public abstract class State {
        void start() {
            Timber.d(TAG, "State:" + name() + " Action:" + "start");
        }

        void onPinSubmit(String pin) {
            Timber.d(TAG, "State:" + name() + " Action:" + "onPinSubmit");
        }

        /**
         * The state is swapped before the new state's start runs, so its prompt callback fires
         * straight away and already sees the new current state.
         */
        void moveToState(State state) {
            Timber.d(TAG, "Moving state  " + mCurrentState.name() + " >>> " + state.name());
            mCurrentState = state;
            mCurrentState.start();

        }

        public abstract String name();
    }

    public class PinEntry1 extends State {

        @Override
        void start() {
            super.start();
            getPinCallback().onPinEntryStart(mPinMode);
        }

        @Override
        void onPinSubmit(String pin) {
            super.onPinSubmit(pin);
            // Overwrites any earlier first entry, for example the one left over after a mismatch.
            mPin1 = pin;
            moveToState(new PinEntry2());
        }

        @Override
        public String name() {
            return "PinEntry1";
        }
    }

    public class PinEntry2 extends State {

        @Override
        void start() {
            super.start();
            getPinCallback().onPinConfirmStart(mPinMode);
        }

        @Override
        void onPinSubmit(String pin) {
            super.onPinSubmit(pin);
            // For example, 1234 then 1234 reports onPinSetupComplete("1234", mode), and the
            // machine stays in PinEntry2. 1234 then 1243 reports onMismatchPIN, then moves to
            // PinEntry1, which fires onPinEntryStart.
            if (pin.equals(mPin1)) {
                getPinCallback().onPinSetupComplete(mPin1, mPinMode);
            } else {
                getPinCallback().onMismatchPIN(mPinMode);
                // Pin not equals to last input. move to state 1
                moveToState(new PinEntry1());
            }
        }

        @Override
        public String name() {
            return "PinEntry2";
        }


    }

    public class PinVerification extends State {

        @Override
        void start() {
            super.start();
            getPinCallback().onPinEntryStart(mPinMode);
        }

        @Override
        void onPinSubmit(String pin) {
            super.onPinSubmit(pin);
            // Either result leaves the machine in this state, so the UI can keep submitting; this
            // class does not count attempts.
            if (pin.equals(mCurrentPin)) {
                getPinCallback().onPinAuthSuccess();
            } else {
                getPinCallback().onPinAuthError();
            }

        }

        @Override
        public String name() {
            return "PinVerification";
        }
    }

    /**
     * callback between uI and PinStateMachine
     */
    public interface IPinCallback {
        /**
         * Receives the PIN exactly as it was confirmed.
         */
        void onPinSetupComplete(String pin, PinMode mode);

        void onPinAuthError();

        void onPinAuthSuccess();

        void onPinEntryStart(PinMode mode);

        void onPinConfirmStart(PinMode mode);

        void onMismatchPIN(PinMode mode);
    }
}
