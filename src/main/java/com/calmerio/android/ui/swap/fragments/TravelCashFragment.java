/*
 * Swap-flow page that offers ordering cash after a swap. When its view is created it wires the
 * order button, reports the screen name to Firebase, and appends an emoji to the label text from
 * the layout. Tapping the button logs an analytics event, opens the order URL with an ACTION_VIEW
 * intent and then finishes the hosting activity, which ends the swap flow.
 */
package com.calmerio.android.ui.swap.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.helper.AppConstants;

public class TravelCashFragment extends FragmentSwapBase {

    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.TRAVEL_CASH;
    private final String CALMERIO_TRAVEL_CASH_URL = "https://orders.example/page-6";
    /**
     * This code point lies above 0xFFFF, so it needs two UTF-16 chars; getEmoji converts it with
     * Character.toChars.
     */
    private final int unicodeEmoji = 0x1F69A;

    private AppCompatButtonStandard btnOrderCash;
    private TextViewSemiBold cashToDoorText;

    public TravelCashFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_travel_cash, container, false);
    }

    @Override
    public void onViewCreated(View itemView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);

        setOrderCashBtnFunctionality(itemView);
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

        cashToDoorText = (TextViewSemiBold) itemView.findViewById(R.id.textViewCashToDoor);
        // The view is freshly inflated on each onCreateView, so the emoji is appended once to the
        // layout's original text rather than piling up.
        cashToDoorText.setText(cashToDoorText.getText().toString().concat(" " + getEmoji(unicodeEmoji)));
    }

    private void setOrderCashBtnFunctionality(View itemView) {

        btnOrderCash = (AppCompatButtonStandard) itemView.findViewById(R.id.btnOrderCash);
        btnOrderCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalmeRioApp.getInstance().getAnalyticsManager().event(getActivity(), "OrderCashTapped");

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CALMERIO_TRAVEL_CASH_URL));
                startActivity(intent);
                // The host activity finishes right after the browser intent starts, so returning
                // from the browser does not land back in the swap flow.
                getActivity().finish();
            }
        });
    }

    private String getEmoji(int unicode) {
        // toChars returns one char for a code point up to 0xFFFF and a surrogate pair for anything
        // above it.
        return new String(Character.toChars(unicode));
    }
}
