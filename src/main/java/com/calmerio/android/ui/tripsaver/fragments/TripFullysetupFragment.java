/*
 * Displays the final trip-saver screen by inflating its layout and binding the views through its
 * ViewBinder when the view is created, then unbinding them when the view is destroyed. The bound
 * fields are valid only between onViewCreated and onDestroyView, because unbinding sets them to
 * null. Clicks on the action button reach onButtonAction through the binder's listener.
 */
package com.calmerio.android.ui.tripsaver.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.ui.views.TiltRelativeLayout;

public class TripFullysetupFragment extends FragmentTripSaverBase {

    @Bind(R.id.content)
    RelativeLayout content;
    @Bind(R.id.imageView1)
    ImageView imageView1;
    @Bind(R.id.tiltContainer)
    TiltRelativeLayout tiltContainer;
    @Bind(R.id.textViewHeader)
    TextViewSemiBold textViewHeader;
    @Bind(R.id.whiteline)
    View whiteline;
    @Bind(R.id.tiltContainerBellow)
    TiltRelativeLayout tiltContainerBellow;
    @Bind(R.id.imageViewItem1)
    ImageView imageViewItem1;
    @Bind(R.id.textViewLabel1)
    TextViewLight textViewLabel1;
    @Bind(R.id.textViewAmountPerMonth)
    TextViewSemiBold textViewAmountPerMonth;
    @Bind(R.id.imageViewItem2)
    ImageView imageViewItem2;
    @Bind(R.id.textViewEveryDateOfMonth)
    TextViewLight textViewEveryDateOfMonth;
    @Bind(R.id.textViewDate)
    TextViewSemiBold textViewDate;
    @Bind(R.id.imageViewItem3)
    ImageView imageViewItem3;
    @Bind(R.id.textViewUtil)
    TextViewLight textViewUtil;
    @Bind(R.id.textViewDateLimit)
    TextViewSemiBold textViewDateLimit;
    @Bind(R.id.imageView)
    ImageView imageView;
    @Bind(R.id.buttonAction)
    BottomButton buttonAction;

    public TripFullysetupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent. The fragment machinery attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.trip_fullysetup_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding after the base class's onViewCreated gives the fields their views, so any code
        // that reads them must run after this line.
        ButterKnife.bind(this, view);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the base teardown clears the view fields, so the fragment no longer
        // points at the old hierarchy.
        ButterKnife.unbind(this);
    }


    @OnClick(R.id.buttonAction)
    void onButtonAction(){

    }
}
