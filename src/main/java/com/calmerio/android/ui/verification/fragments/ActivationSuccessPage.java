/*
 * Shows the last page of the flow in one of two variants, chosen by the cardVerification argument.
 * With the flag, it shows the stored user's name on card beside the card images; without it, it
 * hides the card views and shows textGetHeader, the ping image, different text and a different
 * button label. The flag is read in onCreate, so an instance without arguments, unlike those built
 * by getActivationSuccessPage, throws there. Views are bound after inflation and unbound in
 * onDestroyView, and initUI runs again on resume and on refresh.
 */
package com.calmerio.android.ui.verification.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.TextViewSemiBold;

import java.util.Locale;

public class ActivationSuccessPage extends VerificationFragmentBase {

    boolean mCardVerification;

    @Bind(R.id.actionButton)
    AppCompatButtonStandard actionButton;

    @Bind(R.id.cardholderName)
    TextViewSemiBold cardholderName;

    @Bind(R.id.tex1)
    TextViewSemiBold tex1;

    @Bind(R.id.textViewHeader)
    TextViewSemiBold textViewHeader;

    @Bind(R.id.textGetHeader)
    TextViewSemiBold textGetHeader;

    @Bind(R.id.top_tick)
    ImageView tickt;

    @Bind(R.id.cardDraw)
    ImageView cardd;

    @Bind(R.id.cardDrawShadow)
    ImageView cardDrawShadow;

    @Bind(R.id.pinGet)
    ImageView ping;

    public ActivationSuccessPage() {
    }

    public static ActivationSuccessPage getActivationSuccessPage(boolean verification){
        ActivationSuccessPage successPage=new ActivationSuccessPage();
        Bundle bundle=new Bundle();
        bundle.putBoolean("cardVerification", verification);
        successPage.setArguments(bundle);
        return successPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCardVerification=getArguments().getBoolean("cardVerification", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cloned inflater themed with BlueToolBarWhiteText applies that style to this page's
        // views only, leaving the activity's theme unchanged.
        LayoutInflater localInflater=inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.BlueToolBarWhiteText));
        return localInflater.inflate(R.layout.phone_verification_success_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initUI();
    }

    private void initUI(){
        if(mCardVerification) {
            User user = getAppPreferences().getUser();
            cardholderName.setText(user.getNameOnCard());
            // The spans use fixed offsets from 67 to 71 in the current text, each one character
            // wide, with scale rising by 0.05 from 1.05 to 1.20. The text must be at least 71
            // characters long, or setSpan throws IndexOutOfBoundsException.
            if (Locale.getDefault().getDisplayLanguage().equals("English")){
                SpannableString spannableString = new SpannableString(tex1.getText());
                spannableString.setSpan(new RelativeSizeSpan(1.05f),67, 68,0);
                spannableString.setSpan(new RelativeSizeSpan(1.10f),68, 69,0);
                spannableString.setSpan(new RelativeSizeSpan(1.15f),69, 70,0);
                spannableString.setSpan(new RelativeSizeSpan(1.20f),70, 71,0);
                tex1.setText(spannableString);
            }
        } else if (!mCardVerification) {
            textViewHeader.setVisibility(View.GONE);
            textGetHeader.setVisibility(View.VISIBLE);
            cardholderName.setVisibility(View.GONE);
            cardd.setVisibility(View.INVISIBLE);
            cardDrawShadow.setVisibility(View.GONE);
            tickt.setVisibility(View.GONE);
            actionButton.setText(R.string.back_to_mycard);
            tex1.setText(R.string.check_your_text_for_ping);
            // Top padding is set from the category_logo_rect_size dimension, and the other three
            // sides are set to 0.
            tex1.setPadding(0,getResources().getDimensionPixelSize(R.dimen.category_logo_rect_size),0,0);
            ping.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.actionButton)
    void onActionButton(){
        // Ends the host activity directly, without going through its onBackPressed.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initUI has already run in onViewCreated, so its steps must be safe to repeat. In the
        // card variant, tex1 is re-spanned from its current text each time.
        initUI();
    }

    @Override
    public void refresh() {
        super.refresh();
        // initUI runs right after the refresh request, so it reads whatever user is stored at that
        // moment.
        if(getAppPreferences()!=null){
            getAppPreferences().refreshUserData(null);
        }
        initUI();
    }
}
