/*
 * Invite-a-friend screen that shows a personal share link and lets the user copy it or send it
 * through an app picked from a bottom sheet. onCreateView picks one of two layouts by a preference
 * flag and binds the views. It fills them once user data with a load reference is available, and
 * subscribes to home-currency changes so the reward text follows the current currency. The link
 * and share message are built from the user's load reference. Sharing records a visited flag and
 * an analytics event before starting the chosen app.
 */
package com.calmerio.android.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.Reward;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.views.AppListView;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.util.Utils;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class InviteFragment extends HomeFragmentBase {

    @Bind(R.id.bottomsheet)
    BottomSheetLayout bottomsheet;

    @Bind(R.id.textView1)
    TextView textViewReward;

    @Bind(R.id.textViewInviteFriendsDescription)
    TextViewLight inviteFriendsDescription;

    @Bind(R.id.textViewLink)
    TextView textViewLink;

    @Bind(R.id.relativeLayoutContainer)
    View relativeLayoutContainer;

    @Nullable @Bind(R.id.imageViewLogo)
    ImageView imageViewLogo;

    /**
     * Object returned by the currency subscription; set to null in onDestroyView.
     */
    RxSharedPreferences rxSharedPreferences;

    /**
     * Set in onCreateView when the updated layout is used; initViews then skips the logo scaling.
     */
    boolean newShareTheLove = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        if(getAppPreferences().isNewShareTheLoveEnabled()) {
            newShareTheLove = true;
            view = inflater.inflate(R.layout.fragment_invite_updated, container, false);
        }
        else {
            view = inflater.inflate(R.layout.fragment_invite, container, false);
        }
        ButterKnife.bind(this, view);
        initViewsAsync();
        // The reward text is set only from this consumer; nothing else in the fragment calls
        // updateRewardValue.
        rxSharedPreferences = getAppPreferences().subscribeHomeCurrencyCodeChanges(new Consumer<String>() {
            @Override
            public void accept(String newCode) {
                updateRewardValue();
            }
        });

        return view;
    }

    private void initViewsAsync() {
        User user = appPreferences.getUser();
        // A missing user or an empty load reference triggers a refresh whose listener fills the
        // views afterwards; otherwise the views are filled right away.
        if((user == null) || TextUtils.isEmpty(user.getLoadReference())) {
            getAppPreferences().refreshUserData(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    initViews();
                }
            });
        } else {
            initViews();
        }
    }

    private void initViews(){
        try {
            User user = appPreferences.getUser();
            // Any exception while filling, such as from a null user, is logged and dropped,
            // leaving the views unfilled.
            textViewLink.setText(getString(R.string.invite_friends_share_link, user.getLoadReference()));

            if(!newShareTheLove) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Screen height in dp. For example, 1184 px at density 2.0 gives 592, which is
                // below 640 and shrinks the logo; 1920 px at 3.0 gives 640 and leaves it as is.
                int dens = (int) (metrics.heightPixels / metrics.density);
                if (dens < 640) {
                    /*
                    Shrink the logo and its margins on short screens
                     */

                    imageViewLogo.setScaleX(.6f);
                    imageViewLogo.setScaleY(.6f);

                    RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) imageViewLogo.getLayoutParams();
                    // Converts 16 dp to pixels; at density 2.0 the top and bottom margins become
                    // 32 px.
                    buttonLayoutParams.setMargins(0, (int) (16 * metrics.density), 0, (int) (metrics.density * 16));
                    imageViewLogo.setLayoutParams(buttonLayoutParams);
                }
            }
        } catch(Exception e){
            Timber.d("Exception while getting load ref");
        }
    }

    @OnClick(R.id.relativeLayoutCopy)
    public void copyLinkClick() {
        // Concatenating with "" turns the CharSequence into a String.
        Utils.copyToClipBoard(getActivity().getApplicationContext(),"" + textViewLink.getText());
        Snackbar.make(relativeLayoutContainer, getString(R.string.msg_copied_to_clipboard), Snackbar.LENGTH_SHORT).show();
    }

    @OnClick(R.id.buttonInvite)
    public void inviteFriendsButtonClick() {
        final User user = appPreferences.getUser();
        if (user == null) {
            return;
        }
        String title = getString(R.string.invite_friends_share_title, user.getFirstName(), user.getLastName());
        // This prefix and a space go in front of the message.
        String emoji = "\u2708"+"\uD83D\uDCB8"+"\uD83C\uDF79";
        StringBuilder sb = new StringBuilder();
        sb.append(emoji).append(" ");
        String description;
        // UK users get a different message resource; both insert the user's load reference.
        if (CalmeRioApp.getInstance().getAppPreferences().isUKUser()) {
            description = getString(R.string.invite_friends_new_uk_share_msg, user.getLoadReference());
        } else {
            description = getString(R.string.invite_friends_share_msg, user.getLoadReference());
        }
        sb.append(description);
        String message = sb.toString();
        // The sheet is shown before the share intent is built, but item clicks can only arrive
        // after this method has finished.
        AppListView listView = new AppListView(getContext());
        bottomsheet.showWithSheetView(listView);
        final Intent shareIntent = Utils.newShareIntent(getActivity(), title, message);
        listView.setOnClickListenerItem(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getAppPreferences().setInviteFriendsPageWasVisited(true);
                bottomsheet.dismissSheet();
                // Each list item's tag holds the package name of an app; setPackage sends the
                // intent straight to it.
                String launchPackageName = (String) v.getTag();
                CalmeRioApp.getInstance().getAnalyticsManager().event(getActivity(), "InviteLinkShared");
                // For this one package, the text extra is replaced by the bare invite link.
                if("com.facebook.katana".equals(launchPackageName)){
                    String message = getString(R.string.invite_friends_share_link, user.getLoadReference());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message); // Facebook gets only the invite link
                }
                shareIntent.setPackage(launchPackageName);
                startActivity(shareIntent);
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    private void updateRewardValue() {
        try {
            // UK users see fixed texts. Others see a currency symbol and value from a new Reward.
            // Any exception is swallowed, leaving the previous text.
            if(CalmeRioApp.getInstance().getAppPreferences().isUKUser()) {
                textViewReward.setText(getString(R.string.earn_up_to_10_when_your_friend_sign_up));
                inviteFriendsDescription.setText(getString(R.string.invite_friends_new_uk_description));
            } else {
                Reward reward = new Reward();
                textViewReward.setText(getString(R.string.earn_5_when_your_friend_sign_up, reward.getCurrencySymbol(), reward.getInviteRewardValue()));
            }
        } catch (Exception ignore) {}

    }

    @Override
    public void onDestroyView() {
        // Unbinds before calling super, and the subscription reference is cleared afterwards.
        ButterKnife.unbind(this);
        super.onDestroyView();
        rxSharedPreferences = null;
    }

    @Override
    public String getScreenName() {
        // Name this fragment reports as its screen.
        return "inviteFriends";
    }
}
