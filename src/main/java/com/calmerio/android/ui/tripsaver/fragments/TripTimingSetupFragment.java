/*
 * Shows one step of a trip saver flow: labels and images, a text view that opens a popup of
 * month-year choices, and a continue button. The view is inflated in onCreateView, its fields are
 * filled by ButterKnife in onViewCreated and released in onDestroyView, so the bound fields are
 * usable only between those two calls. Picking a popup entry writes its title into the tapped text
 * view, and the continue button hands page 3 to the swap callback.
 */
package com.calmerio.android.ui.tripsaver.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.LightTypeFace;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.ui.views.TiltRelativeLayout;
import com.calmerio.android.util.DateTimeUtil;

import java.util.List;

public class TripTimingSetupFragment extends FragmentTripSaverBase {

    @Bind(R.id.buttonContinue)
    BottomButton buttonContinue;
    @Bind(R.id.content)
    RelativeLayout content;
    @Bind(R.id.imageView1)
    ImageView imageView1;
    @Bind(R.id.tiltContainer)
    TiltRelativeLayout tiltContainer;
    @Bind(R.id.leftLayout)
    LinearLayout leftLayout;
    @Bind(R.id.texViewLabel1)
    TextViewLight texViewLabel1;
    @Bind(R.id.texViewLabelMonthsValue)
    TextViewSemiBold texViewLabelMonthsValue;
    @Bind(R.id.texViewLabelMonths)
    TextViewLight texViewLabelMonths;
    @Bind(R.id.viewMiddle)
    View viewMiddle;
    @Bind(R.id.rightLayout)
    LinearLayout rightLayout;
    @Bind(R.id.texViewLabel2)
    TextViewLight texViewLabel2;
    @Bind(R.id.texViewLabelAMonthValue)
    TextViewSemiBold texViewLabelAMonthValue;
    @Bind(R.id.texViewLabelAMonth)
    TextViewLight texViewLabelAMonth;
    @Bind(R.id.tiltContainerBellow)
    TiltRelativeLayout tiltContainerBellow;
    @Bind(R.id.textViewMessage)
    TextViewSemiBold textViewMessage;
    @Bind(R.id.imageView2)
    ImageView imageView2;
    /**
     * Bound to id textViewGoingTo; the month popup writes the chosen entry into this view.
     */
    @Bind(R.id.textViewGoingTo)
    TextViewLight textViewDayOfEachMonth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root inflates the layout without attaching it and without layout parameters from
        // a parent; the fragment framework attaches the returned view.
        return inflater.inflate(R.layout.trip_timing_setup_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields stay null until this line runs, so no code before it may touch them.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.textViewGoingTo)
    void onEveryDayOfMoth() {
        onDayOfMonth(textViewDayOfEachMonth);
    }

    /**
     * Builds a new popup anchored to view and loads the font on every call.
     */
    private void onDayOfMonth(final TextViewLight view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf");
        List<String> list = DateTimeUtil.getMonthYears();
        for (int i = 0; i < list.size(); i++) {
            // Each item's id is its index i, and getItem(i) finds the item just added because the
            // menu starts empty and items are added in list order.
            popup.getMenu().add(Menu.NONE, i, Menu.NONE, list.get(i));
            MenuItem item = popup.getMenu().getItem(i);
            SpannableString styledString = new SpannableString(item.getTitle());
            // The span runs from 0 to the title's length, so the whole entry is drawn in the light
            // font.
            styledString.setSpan(new LightTypeFace("", type), 0, styledString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            item.setTitle(styledString);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menu) {
                int id = menu.getItemId();
                // Copies the chosen title, span included, into the anchor view; returning true
                // marks the click as handled.
                view.setText(menu.getTitle());
                return true;
            }
        });
        popup.show();
    }

    @OnClick(R.id.buttonContinue)
    void onButtonAction() {
        // Page index 3 is passed as is; what it selects is up to the callback getSwapCallback
        // returns.
        getSwapCallback().onMoveTo(3);
    }
}
