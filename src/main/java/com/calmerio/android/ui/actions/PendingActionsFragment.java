/*
 * Shows a bar summarising the user's pending account tasks, with an expandable list of one
 * ActionView per task. On view creation and on each resume, refresh reloads user data, fetches the
 * cards, stores the first card on the user and then redraws. Redrawing calls initActions to show
 * only the ActionViews whose preference condition holds. getTopAction then picks the
 * highest-ranked unread visible one for the bar's text, icon and background, and
 * getActionUnreadCount supplies the badge number from the same conditions. The bar's left half
 * runs the top action's handler and its right half toggles the list panel.
 */
package com.calmerio.android.ui.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.UserCard;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.mycard.MycardNumcheckActivity;
import com.calmerio.android.ui.pin.PinActivity;
import com.calmerio.android.ui.shared.BaseFragment;
import com.calmerio.android.ui.shared.dialog.EmailAlertDialog;
import com.calmerio.android.ui.verification.CardActivationActivity;
import com.calmerio.android.ui.views.ActionView;
import com.calmerio.android.ui.views.PendingActionBarButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment responsible for handling Pending Action data and rendering them.
 */
public class PendingActionsFragment extends BaseFragment {

    /**
     * Each bound field below is set when onViewCreated binds the view and is null again after
     * onDestroyView.
     */
    @Bind(R.id.actionActivateCard)
    ActionView actionActivateCard;

    @Bind(R.id.actionVerifyEmail)
    ActionView actionVerifyEmail;

    @Bind(R.id.actionGTMNotification)
    ActionView actionGTMNotification;

    @Bind(R.id.actionVerifyPhone)
    ActionView actionVerifyPhone;

    @Bind(R.id.actionPinSetup)
    ActionView actionPinSetup;

    @Bind(R.id.actionExpired)
    ActionView actionExpired;

    @Bind(R.id.actionExpiringSoon)
    ActionView actionExpiringSoon;

    /**
     * The bar carries the top action's title and icon, the unread badge and the list toggle.
     */
    @Bind(R.id.buttonAction)
    PendingActionBarButton buttonAction;

    /**
     * The list panel; it starts hidden and only buttonPendingActions opens it.
     */
    @Bind(R.id.actionContainer)
    ViewGroup actionContainer;

    /**
     * Only direct ActionView children of this group are scanned by getActionItemCount and
     * getTopAction.
     */
    @Bind(R.id.actionListContainer)
    ViewGroup actionListContainer;

    /**
     * Adds one for each pending condition, so the result ranges from 0 to 6. Preferences come from
     * the app singleton, and the context is used only for the PIN checks. For example, an expired
     * card with expiry enabled, plus a PIN never set up or prompted, gives 2. These conditions
     * mirror initActions and must stay in step with it, or the badge will disagree with the list.
     */
    public static int getActionUnreadCount(Context context) {
        int count = 0;

        AppPreferences preferences = CalmeRioApp.getInstance().getAppPreferences();

        if (preferences != null && preferences.isCardExpired() && preferences.isCardExpiryEnabled()) {
            count++;
        }

        if (preferences != null && preferences.isCardExpiringSoon() && preferences.isCardExpiryEnabled()) {
            count++;
        }

        if (preferences != null && preferences.isVerificationPending()) {
            count++;
        }

        if (preferences != null && preferences.canShowCardActivation()) {
            count++;
        }

        if (preferences != null && preferences.canUpdatePhone() && preferences.getUser().isPhoneUnVerified()) {
            count++;
        }

        // A null context skips the PIN check. Once onActionPinSetup marks the prompt as shown,
        // this item stops counting even if no PIN was set.
        if (context != null && (!PinActivity.isPinSetup(context) && !PinActivity.isPinSetupDialogShown(context))) {
            count++;
        }

        return count;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pending_notifications_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Starts with the list collapsed, because the bar's content only arrives after the
        // asynchronous refresh completes.
        actionContainer.setVisibility(View.GONE);
        refresh();

        // The right half opens or closes the list, and the left half performs the top action.
        buttonAction.setButtonRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonPendingActions();
            }
        });

        buttonAction.setButtonLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonTopActionAction();
            }
        });
    }

    /**
     * Any exception from starting the reload is swallowed, which leaves the current view as it
     * was.
     */
    public void refresh() {
        try {
            // The listener interface only serves as a completion callback here. Cards are fetched
            // after the user data has been reloaded.
            getAppPreferences().refreshUserData(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshCards();
                }
            });
        } catch (Exception e) {
            //DO NOTHING
        }
    }

    private void refreshCards() {
        // An empty card list or a missing user changes nothing. Otherwise only the first card is
        // kept. The user is saved and the view redrawn before CardStateChecked is posted, so bus
        // subscribers read the updated card.
        getApiManager().getCards(getSessionToken(), new CalmeRioCallback<List<UserCard>>() {
            @Override
            public void onSuccess(List<UserCard> object) {
                if (!object.isEmpty()) {
                    User user = getAppPreferences().getUser();
                    if (user != null) {
                        user.setCard(object.get(0));
                        getAppPreferences().setUser(user);
                        refreshView();

                        EventBus.getDefault().post(new SystemBusEvents.CardStateChecked());
                    }
                }
            }

            // On failure nothing is updated, and the previous view stays on screen.
            @Override
            public void onError(int status, String message) {
            }
        });
    }

    /**
     * Repopulate content based on changed data
     */
    private void refreshView() {
        // initActions must run before the visible actions are collected, since it decides
        // visibility. A NullPointerException, such as bound fields being null after onDestroyView,
        // aborts the redraw silently.
        try {
            buttonAction.setBatchCount(getActionUnreadCount(getContext()));
            initActions();

            List<ActionView> actions = getActionItemCount();
            // When no action is visible the whole bar is hidden.
            buttonAction.setVisibility(actions.size() == 0 ? View.GONE : View.VISIBLE);
            if (actions.size() > 0) {
                // getTopAction cannot return null here, because at least one action is visible.
                buttonAction.setText(getTopAction().getTitleText());
                buttonAction.setLeftDrawable(getResources().getDrawable(getTopAction().getActionIconResId()));

                // Each redraw collapses the list and shows the badge, matching the closed state of
                // buttonPendingActions.
                actionContainer.setVisibility(View.GONE);
                buttonAction.showBatchCount(true);

                addBannerBasedOnPriority(buttonAction);

                // With a single action the bar already shows it, so the list button is made
                // INVISIBLE; unlike GONE, this keeps its space in the layout.
                buttonAction.setVisibilityListButton(actions.size() <= 1 ? View.INVISIBLE : View.VISIBLE);

                buttonAction.setRightDrawable(getResources().getDrawable(R.drawable.action_pending_icon));
            }

        } catch (NullPointerException e) {

        }
    }

    /**
     * Priority 1 and priority 2 each get a dedicated background, and every other priority falls
     * back to the default.
     */
    private void addBannerBasedOnPriority(PendingActionBarButton buttonAction) {
        int priority = getTopAction().getPriority();
        if (priority == 1) {
            buttonAction.setBackground(getResources().getDrawable(R.drawable.banner_button_background_expired));
        } else if (priority == 2) {
            buttonAction.setBackground(getResources().getDrawable(R.drawable.banner_button_background_expiring_soon));
        } else {
            buttonAction.setBackground(getResources().getDrawable(R.drawable.bottom_button_background));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Despite its name, this returns the visible ActionView children in layout order rather than a
     * number.
     */
    public List<ActionView> getActionItemCount() {
        List<ActionView> actions = new ArrayList<>();
        for (int i = 0; i < actionListContainer.getChildCount(); i++) {
            View v = actionListContainer.getChildAt(i);
            if (v instanceof ActionView) {
                if (v.getVisibility() == View.VISIBLE) {
                    actions.add(((ActionView) v));
                }
            }
        }

        return actions;
    }

    /**
     * Sorts the visible actions by ascending priority and returns the first unread one, otherwise
     * the first one, or null if none is visible. Collections.sort is stable, so ties keep their
     * layout order. For example, if priority 1 is read and priority 3 is unread, the priority 3
     * action is returned.
     */
    public ActionView getTopAction() {

        List<ActionView> actions = new ArrayList<>();
        for (int i = 0; i < actionListContainer.getChildCount(); i++) {
            View v = actionListContainer.getChildAt(i);
            if (v instanceof ActionView) {
                if (v.getVisibility() == View.VISIBLE) {
                    actions.add(((ActionView) v));
                }
            }
        }

        Collections.sort(actions, new PriorityComparator());

        for (ActionView action : actions) {
            if (action.isUnRead()) {
                return action;
            }
        }

        if (actions.size() > 0) {
            return actions.get(0);
        }

        return null;
    }

    /**
     * Hiding every action first clears items left from an earlier refresh before each condition is
     * re-checked.
     */
    private void initActions() {
        actionActivateCard.setVisibility(View.GONE);
        actionVerifyEmail.setVisibility(View.GONE);
        actionGTMNotification.setVisibility(View.GONE);
        actionPinSetup.setVisibility(View.GONE);
        actionVerifyPhone.setVisibility(View.GONE);
        actionExpired.setVisibility(View.GONE);
        actionExpiringSoon.setVisibility(View.GONE);

        if (getAppPreferences().isVerificationPending()) {
            actionVerifyEmail.setVisibility(View.VISIBLE);
            actionVerifyEmail.setRead(false);
        }

        if (getAppPreferences().canShowCardActivation()) {
            actionActivateCard.setVisibility(View.VISIBLE);
            actionActivateCard.setRead(false);
        }

        if (getAppPreferences().canUpdatePhone() && getAppPreferences().getUser().isPhoneUnVerified()) {
            actionVerifyPhone.setVisibility(View.VISIBLE);
            actionVerifyPhone.setRead(false);
        }
        // Needs an attached activity. Its read flag follows whether the setup prompt was already
        // shown.
        if (getActivity() != null && (!PinActivity.isPinSetup(getActivity()) && !PinActivity.isPinSetupDialogShown(getActivity()))) {
            actionPinSetup.setVisibility(View.VISIBLE);
            actionPinSetup.setRead(PinActivity.isPinSetupDialogShown(getActivity()));
        }

        if (getAppPreferences().isCardExpired() && getAppPreferences().isCardExpiryEnabled()) {
            actionExpired.setVisibility(View.VISIBLE);
            actionExpired.setRead(false);
        }

        if (getAppPreferences().isCardExpiringSoon() && getAppPreferences().isCardExpiryEnabled()) {
            actionExpiringSoon.setVisibility(View.VISIBLE);
            actionExpiringSoon.setRead(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @OnClick(R.id.actionPinSetup)
    void onActionPinSetup() {
        // The prompt is marked as shown after the setup screen starts, so the next refresh drops
        // this action and its count.
        startActivity(PinActivity.getSetupIntent(getActivity()));
        PinActivity.markPinSetupDialogAsShown(getActivity());
    }

    @OnClick(R.id.actionActivateCard)
    void onActionActivateCard() {
        CardActivationActivity.startActivity(getActivity(), false);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.actionVerifyEmail)
    void onActionVerifyEmail() {
        EmailAlertDialog dialog = new EmailAlertDialog();
        dialog.show(getFragmentManager(), "alertEmail");
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.actionVerifyPhone)
    void onActionVerifyPhone() {
        startActivity(new Intent(getActivity(), MycardNumcheckActivity.class));
    }

    @OnClick(R.id.actionExpired)
    void onActionCardExpired() {
        // This handler only posts the event; bus subscribers decide what happens next.
        EventBus.getDefault().post(new SystemBusEvents.ExpiredBannerPressed());
    }

    @OnClick(R.id.actionExpiringSoon)
    void onActionCardExpiringSoon() {
        EventBus.getDefault().post(new SystemBusEvents.ExpiringSoonBannerPressed());
    }

    /**
     * Dispatches on the top action's view id. A null top action, or an id without a case, does
     * nothing.
     */
    void buttonTopActionAction() {
        ActionView topAction = getTopAction();

        if (topAction != null) {
            switch (topAction.getId()) {
                case R.id.actionActivateCard:
                    onActionActivateCard();
                    break;
                case R.id.actionVerifyEmail:
                    onActionVerifyEmail();
                    break;
                case R.id.actionVerifyPhone:
                    onActionVerifyPhone();
                    break;
                case R.id.actionPinSetup:
                    onActionPinSetup();
                    break;
                case R.id.actionExpired:
                    onActionCardExpired();
                    break;
                case R.id.actionExpiringSoon:
                    onActionCardExpiringSoon();
                    break;
            }
        }
    }

    /**
     * Opening the panel swaps in a close icon and hides the badge, and closing it restores both.
     */
    void buttonPendingActions() {
        if (actionContainer.getVisibility() == View.VISIBLE) {
            actionContainer.setVisibility(View.GONE);
            buttonAction.setRightDrawable(getResources().getDrawable(R.drawable.action_pending_icon));
            buttonAction.showBatchCount(true);
        } else {
            actionContainer.setVisibility(View.VISIBLE);
            buttonAction.setRightDrawable(getResources().getDrawable(R.drawable.ic_clear_white_24dp));

            buttonAction.showBatchCount(false);
        }
    }

    /**
     * Orders actions by ascending priority, so a lower number ranks higher.
     */
    public class PriorityComparator implements Comparator<ActionView> {

        @Override
        public int compare(ActionView first, ActionView second) {
            return Integer.valueOf(first.getPriority()).compareTo(second.getPriority());
        }
    }
}
