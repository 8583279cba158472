/*
 * Decides when the app-rating prompt may appear, and which kind, by posting a sticky event on the
 * default EventBus, and stores the user's "later" or "never" choice in AppPreferences. Before
 * posting, showAppRatingPrompt checks three things: the app is not already promoted, the prompt is
 * not hidden forever, and at least seven calendar days have passed since the stored hidden date.
 * showAppRatingPromptLater stores today as that hidden date, which starts a new seven-day window.
 */
package com.calmerio.android.util;

import android.content.Context;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.events.SystemBusEvents;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class AppRaterManager {
    private final AppPreferences appPreferences = CalmeRioApp.getInstance()
            .getAppPreferences();
    /**
     * Number of calendar days, counted by DateTimeUtil.daysBetween, during which the prompt stays
     * hidden after the stored hidden date.
     */
    private static final int DAYS_TO_HIDE_RATING_PROMPT_FOR = 7;

    public void showAppRatingPrompt(Context context) {
        if (!canAppRatingPromptBeShown()) {
            return;
        }

        // The swap-count path is checked first. With 4 swaps the swap prompt is posted even if the
        // invite page was visited; with 3 swaps the invite-page flag decides.
        if (isNumberEven(appPreferences.getNumberOfSwapEvents())) {
            // A sticky post keeps the last event on the bus, so a subscriber that registers after
            // this call still receives it.
            EventBus.getDefault().postSticky(
                    new SystemBusEvents.ShowAppRating(
                            APP_RATE_TYPES.ReviewAfterEvery2Swaps,
                            context.getString(R.string.msg_app_rating_default)));

        } else if (appPreferences.getWasInviteFriendsPageVisited()) {
            // The flag is cleared before posting so that one visit to the invite page yields at
            // most one link-shared prompt.
            appPreferences.setInviteFriendsPageWasVisited(false);
            EventBus.getDefault().postSticky(
                    new SystemBusEvents.ShowAppRating(
                            APP_RATE_TYPES.ReviewAfterLinkShared, context
                            .getString(R.string.msg_app_rating_default)));
        }
    }

    /**
     * Zero returns false, so a user with no swaps never gets the swap-based prompt.
     */
    private boolean isNumberEven(int n) {
        return n > 0 && n % 2 == 0;
    }

    private boolean canAppRatingPromptBeShown() {
        return !shouldAppRatingPromptBeHidden()
                && !appPreferences.isAlreadyPromoted()
                && !appPreferences.isAppRatingPromptHiddenForever();
    }

    public void showAppRatingPromptLater() {
        appPreferences.hideAppRatingPromptTemporarily(DateTimeUtil
                .getTodayDate());
    }

    public void neverShowAppRatingPromptAgain() {
        appPreferences.hideAppRatingPromptForever();
    }

    private boolean shouldAppRatingPromptBeHidden() {
        Calendar hiddenDate = Calendar.getInstance();
        hiddenDate.setTime(appPreferences.getAppRatingPromptHiddenDate());
        // daysBetween returns an absolute day distance. A hidden date 3 days away gives 3 and
        // keeps the prompt hidden; 7 or more lets it show.
        long daysBetween = DateTimeUtil.daysBetween(
                DateTimeUtil.getTodayDate(), hiddenDate);
        return daysBetween < DAYS_TO_HIDE_RATING_PROMPT_FOR;
    }

    public enum APP_RATE_TYPES {
        ReviewAfterEvery2Swaps,
        ReviewAfterLinkShared
    }
}
