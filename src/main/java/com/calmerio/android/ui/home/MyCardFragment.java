/*
 * Card tab built with data binding. The layout receives a MyCardViewModel and an EventHandler,
 * whose methods forward taps either to this fragment or to the view model. Blocking the card first
 * asks for confirmation in an alert dialog; on a positive answer it plays the shrink animation and
 * tells the view model. Unblocking animates and tells the view model directly. onResume and
 * onVisibleToUser both refresh the view model and rebuild the contact text, whose link phrase is
 * made bold and clickable and opens contact-us in HomeActivity.
 */
package com.calmerio.android.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.databinding.MyCardLayoutBinding;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.home.viewmodel.MyCardViewModel;
import com.calmerio.android.ui.shared.dialog.AlertDialogFragment;

public class MyCardFragment extends HomeFragmentBase implements AlertDialogFragment.AlertDialogCallbacks {

    MyCardViewModel myCardViewModel;
    MyCardLayoutBinding mMyCardLayoutBinding;
    RelativeLayout relayout;
    ImageView cardShadow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMyCardLayoutBinding = MyCardLayoutBinding.inflate(inflater, container, false);
        // A new view model is created for each created view, so its state lasts only as long as
        // that view.
        myCardViewModel = new MyCardViewModel(getContext());

        mMyCardLayoutBinding.setVm(myCardViewModel);
        mMyCardLayoutBinding.setHandler(new EventHandler());
        return mMyCardLayoutBinding.getRoot();
    }


    @Override public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views are searched from the activity, not from view. If either id is not found
        // there, the field is null and the card animations would throw.
        relayout = (RelativeLayout)getActivity().findViewById(R.id.imageViewMyCard);
        cardShadow = (ImageView)getActivity().findViewById(R.id.imageViewCardShadow);

        // A card that is already blocked starts in the shrunk, faded state, because fillAfter
        // holds the end of the animation.
        if(myCardViewModel.cardBlocked.get()) blockCardAnimation();
        setContactUsLinks();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCardState();
    }

    private void refreshCardState() {
        myCardViewModel.resume();
        User user = CalmeRioApp.getInstance().getAppPreferences().getUser();
        if (user != null) {
            // UK users get phone numbers linkified and everyone else gets e-mail addresses.
            // setContactUsLinks then sets the text again, so the new mask takes effect.
            mMyCardLayoutBinding.textViewContactOrPhone.setAutoLinkMask(user.isUKUser() ? Linkify.PHONE_NUMBERS : Linkify.EMAIL_ADDRESSES);
            setContactUsLinks();
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        refreshCardState();
    }

    @Override
    public void onNegative(int dialogId) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myCardViewModel = null;
    }

    public void blockCardAnimation(){
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.shrink_fade);
        Animation shadowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        // fillAfter keeps the final frame, so the card stays shrunk instead of snapping back when
        // the animation ends.
        anim.setFillAfter(true);
        shadowAnimation.setFillAfter(true);
        relayout.startAnimation(anim);
        cardShadow.startAnimation(shadowAnimation);
    }

    public void unblockCardAnimation(){
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.grow_increase);
        Animation shadowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        anim.setFillAfter(true);
        shadowAnimation.setFillAfter(true);
        relayout.startAnimation(anim);
        cardShadow.startAnimation(shadowAnimation);
    }

    /**
     * dialogId is not checked, so any positive answer delivered here blocks the card and animates
     * it.
     */
    @Override
    public void onPositive(int dialogId) {
        blockCardAnimation();
        myCardViewModel.onClickCardOperations();
    }

    public void cardOperations(){
        // Blocking needs confirmation through dialog id 1221 and continues in onPositive.
        // Unblocking runs at once, without a dialog.
        if(!myCardViewModel.cardBlocked.get()) {
            AlertDialogFragment.show(getFragmentManager(), R.string.confirm, R.string.once_blocked, R.string.block_card, R.string.cancel, true, 1221);
        }else {
            unblockCardAnimation();
            myCardViewModel.onClickCardOperations();
        }
    }

    public void setContactUsLinks() {
        SpannableString s;
        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
        if(myCardViewModel.isUKUser.get()) {
            s = new SpannableString(getText(R.string.to_order_a_replacement_card_uk));
        } else {
            s = new SpannableString(getText(R.string.to_order_a_replacement_card_non_uk));
        }

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((HomeActivity) getActivity()).contactUs();
            }
        };
        // The offset is searched in the text currently shown, not in s, and the span runs from
        // start to start plus the phrase length. For example, a phrase starting at 40 with 10
        // characters spans 40 to 50. If the phrase is absent, start is -1 and setSpan throws
        // IndexOutOfBoundsException.
        String text = mMyCardLayoutBinding.textViewContactOrPhone.getText().toString();
        int start = text.indexOf(getString(R.string.contact_us_link));
        int endPoint =  getString(R.string.contact_us_link).length() + start;
        s.setSpan(clickableSpan, start, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(boldStyle, start, endPoint, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mMyCardLayoutBinding.textViewContactOrPhone.setText(s);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        mMyCardLayoutBinding.textViewContactOrPhone.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 together with RESULT_OK reloads the view model; every other result
        // is ignored.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            myCardViewModel.refreshOnBack();
        }
    }

    /**
     * Attached to the layout through setHandler. Each method receives the tapped view but does not
     * use it.
     */
    public class EventHandler {
        public void onClickCardOperations(View v) {
            cardOperations();
        }

        public void onClickSendPIN(View v) {
            myCardViewModel.onClickSendPIN();
        }

        public void onClickInActiveCardOp(View v) {
            myCardViewModel.onClickInActiveCardOp();
        }

        public void onClickSeeMyFeesAndLimits(View v) {
            myCardViewModel.onClickSeeMyFeesAndLimits();
        }
    }
}
