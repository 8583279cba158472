/*
 * Keeps the home screen's tab badges and the swap-and-load flag in step with the user's card. The
 * constructor subscribes to user changes, which call refreshManaged, asks for a user data refresh
 * and fetches the card list. The first card returned is kept in cardStatus and refresh runs. In
 * refresh the stored user's card takes precedence, and cardStatus is read only when the user or
 * that card is null.
 */
package com.calmerio.android.ui.home.viewmodel;

import android.content.Context;
import android.databinding.ObservableField;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.UserCard;
import com.calmerio.android.ui.viewmodel.ViewModel;

import java.util.List;

public class HomeActivityModel extends ViewModel {

    public ObservableField<Boolean> myCardTabUnread = new ObservableField<>(false);
    public ObservableField<Boolean> walletTabUnread = new ObservableField<>(false);
    public ObservableField<Boolean> canDoSwapAndLoad = new ObservableField<>(false);
    RxSharedPreferences rxSharedPreferences;
    UserCard cardStatus;

    public HomeActivityModel(Context context) {
        super(context);
        // The subscription handle is kept in rxSharedPreferences. Every user change then routes
        // through refreshManaged.
        rxSharedPreferences = getAppPreferences().subscribeUserChanges(s -> {
            HomeActivityModel.this.refreshManaged();
        });
        getAppPreferences().refreshUserData(null);

        getApiManager().getCards(getSessionToken(), new CalmeRioCallback<List<UserCard>>() {
            @Override
            public void onSuccess(List<UserCard> ListResult) {
                // An empty list or an error leaves cardStatus null, so refresh's fallback branch
                // stays inert.
                if(ListResult.size() >0 )
                {
                    UserCard c = ListResult.get(0);
                    cardStatus = c;
                    try{refresh();}catch (Exception e){}
                }

            }
            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    @Override
    protected void refresh() {
        super.refresh();

        User user = getAppPreferences().getUser();

        if (user != null && user.getCard() != null) {
            boolean isBlocked = user.getCard().isBlocked();
            boolean isActive = user.getCard().isInactive();

            // The badge shows when the card is blocked or inactive, and is hidden once tab 2 has
            // been read.
            boolean showCardBadge = isBlocked || isActive;

            // Swap-and-load follows only the blocked state; an inactive but unblocked card gives
            // false.
            canDoSwapAndLoad.set(isBlocked);

            // tab index 2 is the "My card" tab (TabbarView marks it read under 2)
            myCardTabUnread.set(
                    !getAppPreferences().isTabRead(2)
                            && showCardBadge

            );

            walletTabUnread.set(false);
            // When there is no reason for a badge, tab 2 is passed to markTabRead with false.
            if (showCardBadge == false) {
                getAppPreferences().markTabRead(2, false);
            }
        } else if (cardStatus != null) {
            myCardTabUnread.set(
            !getAppPreferences().isTabRead(2)
            && (cardStatus.getStatus().startsWith("cancelled")
                        || cardStatus.getStatus().startsWith("replace_a")
                        || cardStatus.getStatus().startsWith("replaced"))
            );
        }

    }

}
