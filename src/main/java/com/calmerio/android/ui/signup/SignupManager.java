/*
 * Runs the signup network calls through the app-wide API manager and turns each asynchronous
 * result into a narrower callback for the signup screens. Both signup overloads first fetch an app
 * token with authApp and then register. On success they fetch the user to store its load
 * reference. Stage 1, stage 2, resume and that user fetch all read the session token from
 * AppPreferences at call time rather than keeping one. The only fields are the preferences and the
 * details helper.
 */
package com.calmerio.android.ui.signup;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.onesignal.OneSignal;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.signup.Address;
import com.calmerio.android.events.SystemBusEvents;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * A manager that takes care of all three stages of a new user signing up
 * This is NOT part of a fragment, as we need to remember state between fragment changes and have a single point for exception
 * handling
 */
public class SignupManager
        {
        /**
         * Stage names matched case-insensitively by isStage1 and isStage2, for example against the
         * stage string resume passes to onSignupResume.
         */
        public static final String STAGE1      = "stage1";
        public static final String STAGE1_SOCIAL      = "stage1-social";
        public static final String STAGE2 = "stage2";
        public static final String INVALID_SESSION = "invalid-session";
        public static final String DUPLICATE_USER = "Duplicate user";

        SignupDetailsHelper                         signupHelper;
        /**
         * Supplies the session token to every server call after the initial signup, and stores the
         * user's load reference.
         */
        AppPreferences appPreferences;

        /*
         * Initializing AppPreferences. We need this to load the user reference after signup.
         */
        public SignupManager(AppPreferences appPreferences) {
                this.appPreferences = appPreferences;
        }


        public void setSignupHelper(SignupDetailsHelper signupHelper)
                {
                this.signupHelper = signupHelper;
                }

        /**
         * Free account signup
         *

         * @param inviteCode - the signup invitation code
         * @param callback
         */
        public void signup(@NonNull final String username,  @NonNull final String password, final String inviteCode, final String promoCode,
                           @NonNull final SignupAuthicateCallback callback)
                {
                Timber.d("Manual Signup");

                // The signup request needs an app token, so authApp runs first and signup starts
                // only inside its success. A failure at either step reaches onSignupAuthError with
                // the server's code and message, without saying which step failed.
                CalmeRioApp.getInstance().getApiManager().authApp(new CalmeRioCallback<String>()
                        {
                        @Override
                        public void onSuccess(String appToken)
                                {
                                // Username and password go out together with the fresh app token
                                // and the optional invite and promo codes.
                                CalmeRioApp.getInstance().getApiManager().signup(username, password, appToken, inviteCode, promoCode, new CalmeRioCallback<String>()
                                        {
                                        @Override
                                        public void onSuccess(String result)
                                                {
                                                // The caller hears of success before the load
                                                // reference is fetched. That fetch reports nothing
                                                // back and only logs its errors.
                                                callback.onSignupAuthComplete(result, username);
                                                // getUserLoadReference does nothing unless a session
                                                // token is already stored in AppPreferences at this
                                                // point.
                                                getUserLoadReference();
                                                }

                                        @Override
                                        public void onError(int code, String error)
                                                {
                                                callback.onSignupAuthError(code, error);
                                                }
                                        });
                                }

                        @Override
                        public void onError(int code, String error)
                                {
                                callback.onSignupAuthError(code, error);
                                }
                        });
                }

        /**
         * Social network signup
         *
         *
         * @param callback
         */
        public void signup(@NonNull final String authToken, @NonNull final String userId, final String authTokenSecret, @NonNull final String network, final String inviteCode,
                           @NonNull final SignupAuthicateCallback callback)
                {
                Timber.d("Social Signup");

                CalmeRioApp.getInstance().getApiManager().authApp(new CalmeRioCallback<String>()
                        {
                        @Override
                        public void onSuccess(String appToken)
                                {
                                // signupSocial takes network before authTokenSecret, the reverse
                                // of this method's own parameter order.
                                CalmeRioApp.getInstance().getApiManager().signupSocial(authToken, userId, network, authTokenSecret, appToken, inviteCode, new CalmeRioCallback<String>()
                                        {
                                        @Override
                                        public void onSuccess(String result)
                                                {
                                                // the network name is passed in place of the email
                                                callback.onSignupAuthComplete(result, network);
                                                // Same load-reference fetch as after manual signup.
                                                getUserLoadReference();
                                                }

                                        @Override
                                        public void onError(int code, String error)
                                                {
                                                callback.onSignupAuthError(code, error);
                                                }
                                        });
                                }

                        @Override
                        public void onError(int code, String error)
                                {
                                callback.onSignupAuthError(code, error);
                                }
                        });
                }

        /**
         * Sends the personal details of signup stage 1
         *
         * @param callback - the signup step 1 callback
         */
        public void signupStep1(String title,
                                final String firstName, final String middleName, final String lastName, String genderId, String dob, final String email,
                                final String addressLine1, final String addressLine2, final String addressLine3, final String city, String postcode,
                                final String nationality, @NonNull final SignupStage1Callback callback)
                {

                /*
                 * mapping the localised user title to its short form
                 */
                if (!TextUtils.isEmpty(title)) {
                        // Only the exact localised spellings listed are shortened, e.g.
                        // "Professeur" becomes "Prof" and "Señora" becomes "Senora". Any other
                        // title, such as "Mr", is sent unchanged. The isEmpty guard above also
                        // keeps a null title out of the switch, where it would throw.
                        switch (title) {
                                case "Madame":
                                        title = "Mme";
                                        break;
                                case "Mademoiselle":
                                        title = "Mlle";
                                        break;
                                case "Monsieur":
                                        title = "M";
                                        break;
                                case "Professor":
                                case "Professeur":
                                case "Professore":
                                case "Profesor":
                                        title = "Prof";
                                        break;
                                case "Señor":
                                        title = "Senor";
                                        break;
                                case "Señorita":
                                        title = "Senorita";
                                        break;
                                case "Señora":
                                        title = "Senora";
                                        break;
                        }
                }

                Timber.d("signupStep1 with user details");

                // genderId is parsed before the request is sent, so a null or non-numeric value
                // throws NumberFormatException here and neither callback runs. A value of "2" is
                // sent as 2.
                CalmeRioApp.getInstance().getApiManager().signupStep1(appPreferences.getSessionToken(), title, firstName, middleName, lastName, Integer.parseInt(genderId), dob, email, addressLine1, addressLine2, addressLine3, city, postcode,
                        new CalmeRioCallback<String>()
                                {
                                @Override
                                public void onSuccess(String stage)
                                        {
                                        // A success without a stage string is still reported as an
                                        // error, code -4. A non-empty stage only signals
                                        // completion, and its value is not passed on.
                                        if (TextUtils.isEmpty(stage)) {
                                                callback.onStage1Error(-4, "Stage not returned");
                                                }
                                        else {
                                                callback.onStage1Complete();
                                                }
                                        }

                                @Override
                                 public void onError(int code, String error) {
                                        callback.onStage1Error(code, error);
                                }
                        });
                }

        public void signupStep2(@NonNull final Address address, @NonNull final SignupStage2Callback callback)
                {
                Timber.d("signupStep2 with address:" + address);

                // The address is saved against the stored session token, and the non-empty reply
                // string selects the outcome below.
                CalmeRioApp.getInstance().getApiManager().signupKnowYourCustomerAddAddress(appPreferences.getSessionToken(), address, new CalmeRioCallback<String>()
                        {
                        @Override
                        public void onSuccess(String result)
                                {
                                if (!TextUtils.isEmpty(result)) {
                                        Timber.d("KYC address saved ok,  result:" + result);
                                        // Matches are exact and case-sensitive. "documents" needs
                                        // one more verificationDelay call before completion,
                                        // "alert" goes to onAlert, and any other non-empty reply
                                        // completes at once.
                                        if (result.equals("documents")) {
                                                // The address is already saved by now, yet a failure
                                                // of this call is still reported through
                                                // onStage2Error.
                                                CalmeRioApp.getInstance().getApiManager().verificationDelay(appPreferences.getSessionToken(), new CalmeRioCallback<String>()
                                                        {
                                                        @Override
                                                        public void onSuccess(String result)
                                                                {
                                                                // Completion waits for verificationDelay to succeed,
                                                                // and its own result string is ignored.
                                                                callback.onStage2Complete();
                                                                }

                                                        @Override
                                                        public void onError(int code, String error)
                                                                {
                                                                callback.onStage2Error(code, error);
                                                                }

                                                        });
                                                }
                                        else if (result.equals("alert")) {
                                                callback.onAlert();
                                                }
                                        else {
                                                callback.onStage2Complete();
                                                }
                                        }
                                else {
                                        // Routes an empty reply through this callback's own
                                        // onError, so the screen gets onStage2Error with code -1.
                                        onError(-1, "Address not saved.");
                                        }
                                }

                        @Override
                        public void onError(int code, String error)
                                {
                                callback.onStage2Error(code, error);
                                }
                        });
                }

        /**
         * Resume the signup state from the server
         *
         * @param validateUserResumeCallback - the callback for resume
         */
        public void resume(final ValidateUserResumeCallback validateUserResumeCallback)
                {
                // Fetches the user first. Its status decides whether a second signupResume call is
                // needed, which happens only for new users.
                CalmeRioApp.getInstance().getApiManager().getUser(appPreferences.getSessionToken(), new CalmeRioCallback<User>()
                        {
                        @Override
                        public void onSuccess(final User user)
                                {
                                Timber.d("Resume found user: " + user);

                                // Checks run in this order, so a status that passes more than one
                                // test takes the first branch. Verification is looked at only when
                                // the status is neither new, duplicate nor full.
                                if (User.isNew(user.getStatus())) {

                                        /*
                                         * Call signup resume API
                                         */
                                        CalmeRioApp.getInstance().getApiManager().signupResume(appPreferences.getSessionToken(), new CalmeRioCallback<String>()
                                                {
                                                @Override
                                                public void onSuccess(String stage)
                                                        {
                                                        Timber.d("Resume signup stage:" + stage);
                                                        // An empty stage means signup cannot be resumed and
                                                        // is reported as error -1.
                                                        if (!TextUtils.isEmpty(stage)) {
                                                                validateUserResumeCallback.onSignupResume(stage, user);
                                                                }
                                                        else {
                                                                validateUserResumeCallback.onValidateUserError(-1, "Could not resume signup");
                                                                }
                                                        }

                                                @Override
                                                public void onError(int code, String error)
                                                        {
                                                        validateUserResumeCallback.onValidateUserError(code, error);
                                                        }
                                                });
                                        }
                                else if (User.isDuplicate(user.getStatus())) {
                                        // Duplicate accounts come back as error code 400 with the
                                        // message "duplicate".
                                        validateUserResumeCallback.onValidateUserError(400, "duplicate");
                                        }
                                else if (User.isFull(user.getStatus())) {
                                        // Full users are handed over without a resume stage.
                                        validateUserResumeCallback.onUserFull(user);
                                        }
                                else if (user.isVerified()) { // verified user
                                        // isVerified is a flag on the user, not a status check
                                        // like the branches above.
                                        validateUserResumeCallback.onVerifiedUser(user);
                                        }
                                else {
                                        validateUserResumeCallback.onUserPendingVerification(user);
                                        }

                                // Runs for every status. For a new user it runs before
                                // signupResume has answered, since that call completes
                                // asynchronously.
                                sendLoadRefTag(user);
                                }

                        @Override
                        public void onError(int code, String error)
                                {
                                validateUserResumeCallback.onValidateUserError(code, error);
                                }
                        });
                }

        public static boolean isStage2(String stage) {
                // Case-insensitive, so "STAGE2" and "Stage2" both match; null or empty gives
                // false.
                return !TextUtils.isEmpty(stage) && STAGE2.equalsIgnoreCase(stage);
                }

        public static boolean isStage1(String stage) {
                // Both the plain and the social stage 1 names count as stage 1.
                return !TextUtils.isEmpty(stage) && (STAGE1.equalsIgnoreCase(stage) || STAGE1_SOCIAL.equalsIgnoreCase(stage));
                }

        /**
         * The signup steps forward callback
         */
        public interface SignupStage1Callback
                {
                /**
                 * Called only after the server returned a non-empty stage.
                 */
                void onStage1Complete();

                /**
                 * Code is the server's, or -4 when no stage came back.
                 */
                void onStage1Error(int code, String error);
                }

        /**
         * The signup steps forward callback
         */
        public interface SignupStage2Callback
                {
                /**
                 * Called once the address is saved, either directly or after verificationDelay for
                 * a "documents" reply.
                 */
                void onStage2Complete();

                /**
                 * Code is the server's, or -1 when the address reply was empty.
                 */
                void onStage2Error(int code, String error);

                /**
                 * Called when the address reply is exactly "alert".
                 */
                void onAlert();
                }

        public interface SignupAuthicateCallback
                {
                /**
                 * The second argument holds the username for manual signup and the network name
                 * for social signup.
                 */
                void onSignupAuthComplete(String token, String originalNetwork);

                void onSignupAuthError(int code, String error);
                }

        public interface ValidateUserResumeCallback
                {
                /**
                 * The stage is never empty here; an empty stage is reported as an error instead.
                 */
                void onSignupResume(String stage, User user);

                /**
                 * Codes come from the server, or are -1 for an unresumable signup and 400 for a
                 * duplicate user.
                 */
                void onValidateUserError(int code, String message);

                void onVerifiedUser(User user);

                /**
                 * Used for users that are not new, duplicate or full and not verified.
                 */
                void onUserPendingVerification(User user);

                /**
                 * Used when the user's status counts as full.
                 */
                void onUserFull(User user);
                }

        /*
         * Loads the user and stores its load reference
         */
        public void getUserLoadReference() {

                String token = appPreferences.getSessionToken();

                // Without a session token no request is made and nothing is reported.
                if(token != null) {

                        CalmeRioApp.getInstance().getApiManager().getUser(token, new CalmeRioCallback<User>() {
                                @Override
                                public void onSuccess(User user) {
                                        // A null user is ignored, leaving the stored reference
                                        // unchanged.
                                        if(user != null) {
                                                // The reference is saved before LoadRef is posted,
                                                // so subscribers reading AppPreferences see the new
                                                // value.
                                                appPreferences.setUserLoadRef(user.getLoadReference());
                                                // The same reference becomes the analytics user id.
                                                CalmeRioApp.getInstance().getAnalyticsManager().setCustomUserID(user.getLoadReference());
                                                EventBus.getDefault().post(new SystemBusEvents.LoadRef());

                                                // Also tags the device in OneSignal through
                                                // sendLoadRefTag.
                                                sendLoadRefTag(user);
                                        }
                                }

                                @Override
                                public void onError(int errorCode, String message) {
                                        // Errors are only logged; no caller is told.
                                        Timber.e("Could not load user reference, code: " + errorCode + ", message: " + message);
                                }
                        });
                }
        }

        public static void sendLoadRefTag(User user) {
                /*
                 * Send the user reference as a OneSignal tag
                 */
                try {
                        // Skips a null user or an empty reference. The subscription is turned on
                        // before the tag is sent.
                        if (user != null && !TextUtils.isEmpty(user.getLoadReference())) {
                                OneSignal.setSubscription(true);
                                OneSignal.sendTag("userReference", user.getLoadReference());
                                Timber.d("OneSignal tag sent");
                        }
                } catch (Exception e) {
                        // Any exception from OneSignal is swallowed and logged, so tagging
                        // failures never reach the caller.
                        Timber.d("Exception while sending user ref");
                }
        }
        }
