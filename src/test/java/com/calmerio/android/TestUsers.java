package com.calmerio.android;

import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.domain.User;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.State;

/**
 * Users made on the replacement server for tests that start past sign-up: an open account
 * (status full, UK, GBP home wallet, inactive card), and the app holding its session and user as
 * after a log-in, fetched through the app's own API client, with the app data a log-in loads.
 */
public class TestUsers {
    public static final String PASSWORD = "secret123";

    public static State.User openAccount(String email) {
        State state = TestApp.server.state;
        synchronized (state) {
            State.User u = state.newUser(email);
            u.password = State.sha256(PASSWORD);
            u.title = "Mr";
            u.firstName = "Sam";
            u.lastName = "Jones";
            u.dateOfBirth = "1990-01-01";
            u.gender = "M";
            u.phone = "447700900123";
            u.countryId = "826";
            u.nationality = "GB";
            u.addressLine1 = "1 High Street";
            u.town = "London";
            u.postcode = "SW1A 1AA";
            u.emailVerified = true;
            u.showSwapInterstitial = false;
            state.openAccount(u);
            return u;
        }
    }

    /** Opens an account and signs the app in to it; returns the server's user. */
    public static State.User signedIn(String email) throws Exception {
        State.User u = openAccount(email);
        String token;
        synchronized (TestApp.server.state) {
            token = TestApp.server.state.openSession(u);
        }
        final AppPreferences prefs = CalmeRioApp.getInstance().getAppPreferences();
        prefs.setSessionToken(token);
        final AtomicReference<User> user = new AtomicReference<>();
        CalmeRioApp.getInstance().getApiManager().getUser(token, new CalmeRioCallback<User>() {
            @Override
            public void onSuccess(User result) {
                user.set(result);
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        TestApp.await(() -> user.get() != null);
        prefs.setUser(user.get());
        // then the app data a log-in loads
        CalmeRioApp.getInstance().populateAppData();
        TestApp.await(() -> prefs.getFeaturesToggle() != null && prefs.hasCurrencies() && prefs.hasCountries()
                && prefs.getRates() != null);
        return u;
    }
}
