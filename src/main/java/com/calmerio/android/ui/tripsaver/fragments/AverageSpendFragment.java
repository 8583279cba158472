/*
 * Shows step 1 of the trip-saver flow, where the user types a spend amount that is parsed and
 * stored in the shared TripSaverSelector. The continue button is enabled only while the selector's
 * screen-two check passes. After the view is created, the fields are bound, the button state is
 * set once from the stored values, and the amount field is watched; each edit stores the new
 * amount and runs the check again. Continue asks the host, through SwapCallback, to move to the
 * timings page.
 */
package com.calmerio.android.ui.tripsaver.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.tripsaver.TripSaverActivity;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.ui.views.ExpenseView;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.ui.views.TiltRelativeLayout;

public class AverageSpendFragment extends FragmentTripSaverBase implements TextWatcher {


    @Bind(R.id.content)
    RelativeLayout content;
    @Bind(R.id.imageView1)
    ImageView imageView1;
    @Bind(R.id.tiltContainer)
    TiltRelativeLayout tiltContainer;
    @Bind(R.id.textViewHeader)
    TextViewLight textViewHeader;
    @Bind(R.id.textViewNumbers)
    TextViewLight textViewNumbers;
    @Bind(R.id.textViewHeaderLight)
    TextViewLight textViewHeaderLight;
    @Bind(R.id.expense1)
    ExpenseView expense1;
    @Bind(R.id.expense2)
    ExpenseView expense2;
    @Bind(R.id.expense3)
    ExpenseView expense3;
    @Bind(R.id.tiltContainerBellow)
    TiltRelativeLayout tiltContainerBellow;
    @Bind(R.id.textViewMessage)
    TextViewSemiBold textViewMessage;
    @Bind(R.id.textViewWhichis)
    TextViewSemiBold textViewWhichis;
    @Bind(R.id.textViewToCurrency)
    TextViewSemiBold textViewToCurrency;
    @Bind(R.id.textViewAmountEdit)
    EditTextLight textViewAmountEdit;
    @Bind(R.id.imageView)
    ImageView imageView;
    @Bind(R.id.buttonContinue)
    BottomButton buttonContinue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the container does not apply the root's layout params
        // from the XML.
        return inflater.inflate(R.layout.average_spend_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding comes before checkFormValidation and the listener, because both use bound
        // fields.
        ButterKnife.bind(this, view);

        checkFormValidation();

        textViewAmountEdit.addTextChangedListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After unbind the view fields stay null until the next onViewCreated binds them again.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.buttonContinue)
    void onButtonContinue() {
        // Needs the fragment attached to a host that implements SwapCallback; otherwise
        // getSwapCallback returns null.
        getSwapCallback().onMoveTo(TripSaverActivity.INDEX_SAVER_TIMINGS);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty or partial entry counts as no amount
        float amount = 0;
        try {
            // For example "12.5" stores 12.5, while "" or "." throws and stores 0.
            amount = Float.parseFloat(s.toString());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        TripSaverSelector.get().setSpendAmount(amount);
        // Validation runs after the new amount is stored, so the button follows this edit.
        checkFormValidation();
    }

    private void checkFormValidation() {
        // validateScreenTwo reads the selector's stored state, so the result reflects whatever
        // setSpendAmount last stored.
        buttonContinue.setEnable(TripSaverSelector.get().validateScreenTwo());
    }
}
